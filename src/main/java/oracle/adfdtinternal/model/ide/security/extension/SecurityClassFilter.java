package oracle.adfdtinternal.model.ide.security.extension;

import java.util.Collection;

import javax.swing.Icon;
import javax.xml.namespace.QName;

import oracle.ide.model.Displayable;

// Implementations should provide a method of identifying security
// classes which are to be excluded from use in ADF Security panels.
public abstract class SecurityClassFilter implements Displayable {
    // Will be called with a Collection of QNames for each security class
    // defined by the implementing model.
    public abstract Collection<QName> filter(Collection<QName> qNames);

    /**
     * Long label and tooltip fall back in turn to the short label, so a subclass needs only
     * getShortLabel.
     */
    public String getLongLabel() {
        return getShortLabel();
    }

    /**
     * Filters have no icon unless a subclass overrides this.
     */
    public Icon getIcon() {
        return null;
    }

    public String getToolTipText() {
        return getLongLabel();
    }

}

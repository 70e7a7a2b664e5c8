/* Stand-in for the IDE's displayable item: something with labels, a tooltip and an icon. */
package oracle.ide.model;

import javax.swing.Icon;

public interface Displayable {
    String getShortLabel();

    String getLongLabel();

    String getToolTipText();

    Icon getIcon();
}

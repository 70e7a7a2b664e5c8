/* Stand-in for the IDE's server web descriptor security-role-assignment: a live view of its DOM element. */
package oracle.jdeveloper.xml.wl;

import oracle.bali.xml.dom.util.ElementView;
import oracle.javatools.xml.bind.ElementList;

import org.w3c.dom.Element;

public class SecurityRoleAssignment extends ElementView {
    private static final String[] ORDER = { "role-name", "principal-name", "externally-defined" };

    public SecurityRoleAssignment(Element element) {
        super(element);
    }

    protected String[] childOrder() {
        return ORDER;
    }

    public String getRoleName() {
        return text("role-name");
    }

    public void setRoleName(String name) {
        setText("role-name", name);
    }

    public ElementList getPrincipalNames() {
        return ElementList.ofTexts(getElement(), "principal-name", ORDER);
    }
}

/* Stand-in for the IDE's descriptor security-role: a live view of its DOM element. */
package oracle.jdeveloper.xml.j2ee;

import oracle.bali.xml.dom.util.ElementView;

import org.w3c.dom.Element;

public class SecurityRole extends ElementView {
    public SecurityRole(Element element) {
        super(element);
    }

    public String getRoleName() {
        return text("role-name");
    }
}

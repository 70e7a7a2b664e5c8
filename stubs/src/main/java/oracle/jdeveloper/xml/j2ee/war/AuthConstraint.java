/* Stand-in for the IDE's web.xml auth-constraint: a live view of its DOM element. */
package oracle.jdeveloper.xml.j2ee.war;

import oracle.bali.xml.dom.util.ElementView;
import oracle.javatools.xml.bind.ElementList;

import org.w3c.dom.Element;

public class AuthConstraint extends ElementView {
    private static final String[] ORDER = { "description", "role-name" };

    AuthConstraint(Element element) {
        super(element);
    }

    public ElementList getRoleNames() {
        return ElementList.ofTexts(getElement(), "role-name", ORDER);
    }
}

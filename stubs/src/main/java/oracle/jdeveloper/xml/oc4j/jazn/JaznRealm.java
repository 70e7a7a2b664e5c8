/* Stand-in for the IDE's jazn-data.xml jazn-realm: a live view of its DOM element. */
package oracle.jdeveloper.xml.oc4j.jazn;

import oracle.bali.xml.dom.util.ElementView;
import oracle.javatools.xml.bind.ElementList;

import org.w3c.dom.Element;

public class JaznRealm extends ElementView {
    JaznRealm(Element element) {
        super(element);
    }

    public ElementList getRealms() {
        return ElementList.ofViews(getElement(), "realm", null, Realm::new);
    }

    /** A new, not yet added, realm. */
    public Realm createRealm() {
        return new Realm(newChild("realm"));
    }

    /** Sets the name of the default realm (the default attribute). */
    public void setDefault(String realmName) {
        getElement().setAttribute("default", realmName);
    }
}

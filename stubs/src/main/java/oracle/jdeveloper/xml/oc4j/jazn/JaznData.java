/* Stand-in for the IDE's jazn-data.xml object model: a live view of the jazn-data element. */
package oracle.jdeveloper.xml.oc4j.jazn;

import oracle.bali.xml.dom.util.DomUtils;
import oracle.bali.xml.dom.util.ElementView;

import org.w3c.dom.Element;

public class JaznData extends ElementView {
    private static final String[] ORDER = { "jazn-realm", "policy-store", "jazn-policy", "jazn-permission-sets",
                                            "jazn-principal-classes", "jazn-loginconfig" };

    JaznData(Element element) {
        super(element);
    }

    public JaznRealm getOrCreateJaznRealm() {
        Element e = child("jazn-realm");
        if (e == null) {
            e = newChild("jazn-realm");
            DomUtils.insertOrdered(getElement(), e, ORDER);
        }
        return new JaznRealm(e);
    }
}

/* Stand-in for the IDE's jazn-data.xml realm: a live view of its DOM element. */
package oracle.jdeveloper.xml.oc4j.jazn;

import oracle.bali.xml.dom.util.ElementView;

import org.w3c.dom.Element;

public class Realm extends ElementView {
    private static final String[] ORDER = { "name", "users", "roles" };

    Realm(Element element) {
        super(element);
    }

    protected String[] childOrder() {
        return ORDER;
    }

    public String getName() {
        return text("name");
    }

    public void setName(String name) {
        setText("name", name);
    }
}

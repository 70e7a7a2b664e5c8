/* Stand-in for the IDE's web.xml web-resource-collection: a live view of its DOM element. */
package oracle.jdeveloper.xml.j2ee.war;

import oracle.bali.xml.dom.util.ElementView;
import oracle.javatools.xml.bind.ElementList;

import org.w3c.dom.Element;

public class WebResourceCollection extends ElementView {
    private static final String[] ORDER = { "web-resource-name", "description", "url-pattern", "http-method",
                                            "http-method-omission" };

    WebResourceCollection(Element element) {
        super(element);
    }

    protected String[] childOrder() {
        return ORDER;
    }

    public String getWebResourceName() {
        return text("web-resource-name");
    }

    public void setWebResourceName(String name) {
        setText("web-resource-name", name);
    }

    public ElementList getUrlPatterns() {
        return ElementList.ofTexts(getElement(), "url-pattern", ORDER);
    }
}

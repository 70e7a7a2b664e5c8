/* Stand-in for the IDE's web.xml servlet-mapping: a live view of its DOM element. */
package oracle.jdeveloper.xml.j2ee.war;

import oracle.bali.xml.dom.util.ElementView;

import org.w3c.dom.Element;

public class ServletMapping extends ElementView {
    private static final String[] ORDER = { "servlet-name", "url-pattern" };

    ServletMapping(Element element) {
        super(element);
    }

    protected String[] childOrder() {
        return ORDER;
    }

    public String getServletName() {
        return text("servlet-name");
    }

    /** The first url-pattern. */
    public String getUrlPattern() {
        return text("url-pattern");
    }

    public void setUrlPattern(String pattern) {
        setText("url-pattern", pattern);
    }
}

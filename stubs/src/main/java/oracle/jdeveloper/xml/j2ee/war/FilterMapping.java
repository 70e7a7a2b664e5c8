/* Stand-in for the IDE's web.xml filter-mapping: a live view of its DOM element. */
package oracle.jdeveloper.xml.j2ee.war;

import oracle.bali.xml.dom.util.ElementView;
import oracle.javatools.xml.bind.ElementList;

import org.w3c.dom.Element;

public class FilterMapping extends ElementView {
    static final String[] ORDER = { "filter-name", "url-pattern", "servlet-name", "dispatcher" };

    FilterMapping(Element element) {
        super(element);
    }

    public String getUrlPattern() {
        return text("url-pattern");
    }

    public String getServletName() {
        return text("servlet-name");
    }

    /** The dispatcher names (REQUEST, FORWARD, ...). */
    public ElementList getDispatchers() {
        return ElementList.ofTexts(getElement(), "dispatcher", ORDER);
    }
}

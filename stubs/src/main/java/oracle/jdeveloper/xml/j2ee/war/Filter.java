/* Stand-in for the IDE's web.xml filter: a live view of its DOM element. */
package oracle.jdeveloper.xml.j2ee.war;

import oracle.bali.xml.dom.util.ElementView;
import oracle.javatools.xml.bind.ElementList;
import oracle.jdeveloper.xml.j2ee.Param;

import org.w3c.dom.Element;

public class Filter extends ElementView {
    static final String[] ORDER = { "description", "display-name", "icon", "filter-name", "filter-class",
                                    "async-supported", "init-param" };

    Filter(Element element) {
        super(element);
    }

    protected String[] childOrder() {
        return ORDER;
    }

    String getFilterName() {
        return text("filter-name");
    }

    public ElementList getInitParams() {
        return ElementList.ofViews(getElement(), "init-param", ORDER, Param::new);
    }

    public Param findInitParam(String name) {
        return WebApp.findParam(getInitParams(), name);
    }

    /** Adds a parameter with this name and value after the others. */
    public void addInitParam(String name, String value) {
        WebApp.addParam(getElement(), getInitParams(), name, value);
    }
}

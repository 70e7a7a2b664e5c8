/* Stand-in for the IDE's web.xml servlet: a live view of its DOM element. */
package oracle.jdeveloper.xml.j2ee.war;

import oracle.bali.xml.dom.util.ElementView;
import oracle.javatools.xml.bind.ElementList;
import oracle.jdeveloper.xml.j2ee.Param;

import org.w3c.dom.Element;

public class Servlet extends ElementView {
    static final String[] ORDER = { "description", "display-name", "icon", "servlet-name", "servlet-class",
                                    "jsp-file", "init-param", "load-on-startup", "enabled", "async-supported",
                                    "run-as", "security-role-ref", "multipart-config" };

    Servlet(Element element) {
        super(element);
    }

    public String getServletName() {
        return text("servlet-name");
    }

    public ElementList getInitParams() {
        return ElementList.ofViews(getElement(), "init-param", ORDER, Param::new);
    }

    /** Adds a parameter with this name and value after the others. */
    public void addInitParam(String name, String value) {
        WebApp.addParam(getElement(), getInitParams(), name, value);
    }
}

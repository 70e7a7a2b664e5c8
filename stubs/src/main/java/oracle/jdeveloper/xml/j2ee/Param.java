/* Stand-in for the IDE's descriptor parameter (init-param): a live view of its DOM element. */
package oracle.jdeveloper.xml.j2ee;

import oracle.bali.xml.dom.util.ElementView;

import org.w3c.dom.Element;

public class Param extends ElementView {
    private static final String[] ORDER = { "description", "param-name", "param-value" };

    public Param(Element element) {
        super(element);
    }

    protected String[] childOrder() {
        return ORDER;
    }

    public String getParamName() {
        return text("param-name");
    }

    public String getParamValue() {
        return text("param-value");
    }

    public void setParamValue(String value) {
        setText("param-value", value);
    }
}

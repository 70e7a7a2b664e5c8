/* Stand-in for the IDE's web.xml form-login-config: a live view of its DOM element. */
package oracle.jdeveloper.xml.j2ee.war;

import oracle.bali.xml.dom.util.ElementView;

import org.w3c.dom.Element;

public class FormLoginConfig extends ElementView {
    private static final String[] ORDER = { "form-login-page", "form-error-page" };

    FormLoginConfig(Element element) {
        super(element);
    }

    protected String[] childOrder() {
        return ORDER;
    }

    public String getFormLoginPage() {
        return text("form-login-page");
    }

    public void setFormLoginPage(String page) {
        setText("form-login-page", page);
    }

    public String getFormErrorPage() {
        return text("form-error-page");
    }

    public void setFormErrorPage(String page) {
        setText("form-error-page", page);
    }
}

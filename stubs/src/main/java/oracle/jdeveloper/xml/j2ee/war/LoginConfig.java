/* Stand-in for the IDE's web.xml login-config: a live view of its DOM element. */
package oracle.jdeveloper.xml.j2ee.war;

import oracle.bali.xml.dom.util.ElementView;

import org.w3c.dom.Element;

public class LoginConfig extends ElementView {
    private static final String[] ORDER = { "auth-method", "realm-name", "form-login-config" };

    LoginConfig(Element element) {
        super(element);
    }

    protected String[] childOrder() {
        return ORDER;
    }

    public String getAuthMethod() {
        return text("auth-method");
    }

    public void setAuthMethod(String method) {
        setText("auth-method", method);
    }

    public String getRealmName() {
        return text("realm-name");
    }

    /** null removes the realm-name. */
    public void setRealmName(String name) {
        setText("realm-name", name);
    }

    public FormLoginConfig getFormLoginConfig() {
        Element e = child("form-login-config");
        return e == null ? null : new FormLoginConfig(e);
    }

    /** A new, not yet set, form-login-config. */
    public FormLoginConfig createFormLoginConfig() {
        return new FormLoginConfig(newChild("form-login-config"));
    }

    /** null removes the form-login-config. */
    public void setFormLoginConfig(FormLoginConfig config) {
        setChild("form-login-config", config);
    }
}

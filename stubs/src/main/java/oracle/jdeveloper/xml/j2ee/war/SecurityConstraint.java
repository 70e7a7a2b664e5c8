/* Stand-in for the IDE's web.xml security-constraint: a live view of its DOM element. */
package oracle.jdeveloper.xml.j2ee.war;

import oracle.bali.xml.dom.util.ElementView;
import oracle.javatools.xml.bind.ElementList;

import org.w3c.dom.Element;

public class SecurityConstraint extends ElementView {
    private static final String[] ORDER = { "display-name", "web-resource-collection", "auth-constraint",
                                            "user-data-constraint" };

    SecurityConstraint(Element element) {
        super(element);
    }

    protected String[] childOrder() {
        return ORDER;
    }

    public ElementList getWebResourceCollections() {
        return ElementList.ofViews(getElement(), "web-resource-collection", ORDER, WebResourceCollection::new);
    }

    /** A new, not yet added, collection. */
    public WebResourceCollection createWebResourceCollection() {
        return new WebResourceCollection(newChild("web-resource-collection"));
    }

    public AuthConstraint getAuthConstraint() {
        Element e = child("auth-constraint");
        return e == null ? null : new AuthConstraint(e);
    }

    /** A new, not yet set, auth-constraint. */
    public AuthConstraint createAuthConstraint() {
        return new AuthConstraint(newChild("auth-constraint"));
    }

    public void setAuthConstraint(AuthConstraint auth) {
        setChild("auth-constraint", auth);
    }

    public AuthConstraint getOrCreateAuthConstraint() {
        AuthConstraint auth = getAuthConstraint();
        if (auth == null) {
            auth = createAuthConstraint();
            setAuthConstraint(auth);
        }
        return auth;
    }
}

/* Stand-in for the IDE's server web descriptor object model: a live view of its root element. */
package oracle.jdeveloper.xml.wl.war;

import oracle.bali.xml.dom.util.ElementView;
import oracle.javatools.xml.bind.ElementList;
import oracle.jdeveloper.xml.wl.SecurityRoleAssignment;

import org.w3c.dom.Element;

public class WeblogicWebApp extends ElementView {
    private static final String[] ORDER = { "description", "weblogic-version", "security-role-assignment",
                                            "run-as-role-assignment", "resource-description",
                                            "resource-env-description", "ejb-reference-description",
                                            "service-reference-description", "message-destination-descriptor",
                                            "session-descriptor", "jsp-descriptor", "auth-filter",
                                            "container-descriptor", "charset-params", "virtual-directory-mapping",
                                            "url-match-map", "security-permission", "context-root" };

    WeblogicWebApp(Element element) {
        super(element);
    }

    public ElementList getSecurityRoleAssignments() {
        return ElementList.ofViews(getElement(), "security-role-assignment", ORDER, SecurityRoleAssignment::new);
    }

    /** A new, not yet added, assignment. */
    public SecurityRoleAssignment createSecurityRoleAssignment() {
        return new SecurityRoleAssignment(newChild("security-role-assignment"));
    }
}

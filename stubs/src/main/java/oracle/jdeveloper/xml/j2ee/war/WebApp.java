/*
 * Stand-in for the IDE's web.xml object model: a live view of the web-app element, so what is changed
 * here is what the node saves.
 */
package oracle.jdeveloper.xml.j2ee.war;

import java.util.Iterator;

import oracle.bali.xml.dom.util.DomUtils;
import oracle.bali.xml.dom.util.ElementView;
import oracle.javatools.xml.bind.ElementList;
import oracle.jdeveloper.xml.j2ee.Param;
import oracle.jdeveloper.xml.j2ee.SecurityRole;

import org.w3c.dom.Element;

public class WebApp extends ElementView {
    static final String[] ORDER = { "icon", "display-name", "description", "distributable", "context-param",
                                    "filter", "filter-mapping", "listener", "servlet", "servlet-mapping",
                                    "session-config", "mime-mapping", "welcome-file-list", "error-page", "taglib",
                                    "jsp-config", "security-constraint", "login-config", "security-role",
                                    "env-entry", "ejb-ref", "ejb-local-ref", "service-ref", "resource-ref",
                                    "resource-env-ref", "message-destination-ref", "persistence-context-ref",
                                    "persistence-unit-ref", "post-construct", "pre-destroy",
                                    "message-destination", "locale-encoding-mapping-list" };

    WebApp(Element element) {
        super(element);
    }

    protected String[] childOrder() {
        return ORDER;
    }

    // filters

    public ElementList getFilters() {
        return ElementList.ofViews(getElement(), "filter", ORDER, Filter::new);
    }

    public Filter findFilter(String name) {
        for (Object o : getFilters()) {
            Filter filter = (Filter) o;
            if (name.equals(filter.getFilterName())) {
                return filter;
            }
        }
        return null;
    }

    /** A new, not yet added, filter. */
    public Filter createFilter(String name, String className) {
        Element e = newChild("filter");
        e.appendChild(DomUtils.createTextChild(e, "filter-name", name));
        e.appendChild(DomUtils.createTextChild(e, "filter-class", className));
        return new Filter(e);
    }

    public ElementList getFilterMappings() {
        return ElementList.ofViews(getElement(), "filter-mapping", ORDER, FilterMapping::new);
    }

    /** The mappings of the named filter; removing from this list removes them from web.xml. */
    public ElementList findFilterMappings(String filterName) {
        return ElementList.ofViews(getElement(), "filter-mapping", ORDER, FilterMapping::new)
            .filtered(e -> filterName.equals(DomUtils.getChildText(e, "filter-name")));
    }

    /** A new, not yet added, mapping of the filter to a URL pattern. */
    public FilterMapping createFilterMappingUrlPattern(String filterName, String urlPattern) {
        return createFilterMapping(filterName, "url-pattern", urlPattern);
    }

    /** A new, not yet added, mapping of the filter to a servlet. */
    public FilterMapping createFilterMappingServletName(String filterName, String servletName) {
        return createFilterMapping(filterName, "servlet-name", servletName);
    }

    private FilterMapping createFilterMapping(String filterName, String kind, String value) {
        Element e = newChild("filter-mapping");
        e.appendChild(DomUtils.createTextChild(e, "filter-name", filterName));
        e.appendChild(DomUtils.createTextChild(e, kind, value));
        return new FilterMapping(e);
    }

    // servlets

    public ElementList getServlets() {
        return ElementList.ofViews(getElement(), "servlet", ORDER, Servlet::new);
    }

    /** Adds a servlet at the end of the servlets; loadOnStartup gives it load-on-startup 1. */
    public Servlet addServlet(String name, String className, boolean loadOnStartup) {
        Element e = newChild("servlet");
        e.appendChild(DomUtils.createTextChild(e, "servlet-name", name));
        e.appendChild(DomUtils.createTextChild(e, "servlet-class", className));
        if (loadOnStartup) {
            e.appendChild(DomUtils.createTextChild(e, "load-on-startup", "1"));
        }
        Servlet servlet = new Servlet(e);
        getServlets().add(servlet);
        return servlet;
    }

    public ElementList getServletMappings() {
        return ElementList.ofViews(getElement(), "servlet-mapping", ORDER, ServletMapping::new);
    }

    /** Adds a mapping at the end of the servlet mappings. */
    public ServletMapping addServletMapping(String servletName, String urlPattern) {
        Element e = newChild("servlet-mapping");
        e.appendChild(DomUtils.createTextChild(e, "servlet-name", servletName));
        e.appendChild(DomUtils.createTextChild(e, "url-pattern", urlPattern));
        ServletMapping mapping = new ServletMapping(e);
        getServletMappings().add(mapping);
        return mapping;
    }

    // security

    public ElementList getSecurityConstraints() {
        return ElementList.ofViews(getElement(), "security-constraint", ORDER, SecurityConstraint::new);
    }

    /** A new, not yet added, constraint. */
    public SecurityConstraint createSecurityConstraint() {
        return new SecurityConstraint(newChild("security-constraint"));
    }

    public LoginConfig getLoginConfig() {
        Element e = child("login-config");
        return e == null ? null : new LoginConfig(e);
    }

    /** A new, not yet set, login-config. */
    public LoginConfig createLoginConfig() {
        return new LoginConfig(newChild("login-config"));
    }

    /** null removes the login-config. */
    public void setLoginConfig(LoginConfig config) {
        setChild("login-config", config);
    }

    public ElementList getSecurityRoles() {
        return ElementList.ofViews(getElement(), "security-role", ORDER, SecurityRole::new);
    }

    /** Adds a security-role with this role-name at the end of the roles. */
    public SecurityRole addSecurityRole(String roleName) {
        Element e = newChild("security-role");
        e.appendChild(DomUtils.createTextChild(e, "role-name", roleName));
        SecurityRole role = new SecurityRole(e);
        getSecurityRoles().add(role);
        return role;
    }

    // parameters, shared by filters and servlets

    static Param findParam(ElementList params, String name) {
        for (Iterator it = params.iterator(); it.hasNext();) {
            Param p = (Param) it.next();
            if (name.equals(p.getParamName())) {
                return p;
            }
        }
        return null;
    }

    static void addParam(Element owner, ElementList params, String name, String value) {
        Element e = DomUtils.createChild(owner, "init-param");
        e.appendChild(DomUtils.createTextChild(e, "param-name", name));
        e.appendChild(DomUtils.createTextChild(e, "param-value", value));
        params.add(new Param(e));
    }
}

package oracle.adfdtinternal.model.ide.security.objects;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

import oracle.adfdtinternal.model.ide.security.SecurityPolicies;
import oracle.adfdtinternal.model.ide.security.jps.JpsFilterUtils;
import oracle.adfdtinternal.model.ide.security.wizard.LogicalRole;
import oracle.adfdtinternal.model.ide.security.wizard.WebResource;
import oracle.bali.xml.addin.XMLSourceNode;
import oracle.ide.Ide;
import oracle.ide.config.EnvironOptions;
import oracle.ide.controller.CommandProcessor;
import oracle.ide.model.Node;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.Project;
import oracle.ide.model.Workspace;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;
import oracle.javatools.util.ModelUtil;
import oracle.javatools.xml.bind.ElementList;
import oracle.jdeveloper.library.JLibraryManager;
import oracle.jdeveloper.model.J2eeSettings;
import oracle.jdeveloper.model.JProjectLibraries;
import oracle.jdeveloper.xml.j2ee.Param;
import oracle.jdeveloper.xml.j2ee.SecurityRole;
import oracle.jdeveloper.xml.j2ee.war.AuthConstraint;
import oracle.jdeveloper.xml.j2ee.war.Filter;
import oracle.jdeveloper.xml.j2ee.war.FilterMapping;
import oracle.jdeveloper.xml.j2ee.war.FormLoginConfig;
import oracle.jdeveloper.xml.j2ee.war.LoginConfig;
import oracle.jdeveloper.xml.j2ee.war.SecurityConstraint;
import oracle.jdeveloper.xml.j2ee.war.Servlet;
import oracle.jdeveloper.xml.j2ee.war.ServletMapping;
import oracle.jdeveloper.xml.j2ee.war.WebApp;
import oracle.jdeveloper.xml.j2ee.war.WebAppNode;
import oracle.jdeveloper.xml.j2ee.war.WebResourceCollection;
import oracle.jdeveloper.xml.wl.war.WeblogicWebAppNode;

import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.Velocity;
import org.apache.velocity.exception.MethodInvocationException;
import org.apache.velocity.runtime.RuntimeServices;
import org.apache.velocity.runtime.log.LogSystem;

public class SecurityProjectModel {
	// ################################ DEFAULT VALUES
    // #####################################

    // login types
    final static int LOGIN_UNDEFINED = -1;
    
    /**
     * Default role name; it is given to the ADF authentication resources.
     */
    final static String DEFAULT_VALID_USERS = "valid-users";
    
    /**
     * Default user group written to the weblogic file together with the
     * default role.
     */
    final static String DEFAULT_USERS = "users";
    
    /**
     * Authenticated role name.
     */
    final static String DEFAULT_ROLE = "authenticated-role";
    
    /**
     * XS authenticated role name.
     */
    final static String DEFAULT_XS_ROLE = "xsauthenticated";

    // constants
    public final static String DEFAULT_SUCCESS_URL = "welcome.jsp";
    final static String DEFAULT_LOGIN = "/login.html";
    final static String DEFAULT_ERROR = "/error.html";
    public final static String FACES_PREFIX = "/faces/";
    public final static String FACES_PREFIX2 = "faces/";
    final static String ADF_SERVLET = "adfAuthentication";
    /**
     * The servlet mapping pattern and the constraint URL pattern are both "/adfAuthentication".
     */
    final static String ADF_SERVLET_PATTERN = "/" + ADF_SERVLET;
    final static String ADF_SERVLET_CONSTRAINT = "/" + ADF_SERVLET;
    final static String ALLPAGES_CONSTRAINT = "allPages";
    final static String ALLPAGES_PATTERN = "/*";

    // libs
    private final static String SECURITY_LIB = "BC4J Security";
    private final static String JSP_LIB = "JSP Runtime";

    private static final String ADF_SERVLET_CLASS =
        "oracle.adf.share.security.authentication.AuthenticationServlet";
    private static final String ADF_SUCCESS_URL = "success_url";
    private static final String ADFBINDINGSFILTER = "adfBindings";
    private static final String ADFBINDINGSFILTERCLASS =
            "oracle.adf.model.servlet.ADFBindingFilter";
    private static final String DISPATCHER_FORWARD = "FORWARD";
    private static final String DISPATCHER_REQUEST = "REQUEST";
    
    // ############################ INSTANCE VARIABLES
    // #################################
    private SecurityModel _model;
    private Project _project;
    private WebAppNode _webAppNode = null;
    private WebApp _webApp = null;

    // project elements

    // ### redirect parameter stored in the java servlet #####
    /** AuthenticationServlet successPath parameter */
    private String _redirectPath;
    private boolean _generateDefaultRedirect;

    // ### login element stored in the web application #####
    private int _login = LOGIN_UNDEFINED;
    /** basic realm */
    private String _basicRealm = null;
    private String _digestRealm;
    private String _loginPath;
    private String _errorPath;
    private boolean _generateDefaultLogin;

    // ### files
    private boolean _generateDefaultLoginPage = true;
    private boolean _generateDefaultErrorPage = true;
    private boolean _generateDefaultWelcomePage = true;
    
    // ### roles and resources
    private ArrayList _roles = new ArrayList();
    private ArrayList _resources = new ArrayList();
    
    // ### notifications
    private ArrayList _affectedNodes = new ArrayList();
    
    // ### data
    private String _realmName = null;
    
    /**************************** INTERFACE **********************************/
    
    /**
     * Creates a security model for a given project.
     *
     * @param model security model
     * @param project project
     */
    public SecurityProjectModel(SecurityModel model, Project project) {
        _model = model;
        _project = project;
        
        init();
    }
    
    /**
     * Initializes the principal model elements from resources.
     */
    private void init() {
        // JClient projects are never read from web.xml. Their web-app fields stay null, and commit
        // then writes nothing to a web app.
        if (!isJClientProject(_project)) {
            try {
                // A project without a web app node leaves the model at its defaults. Any failure
                // while reading is printed and leaves a partly read model.
                _webAppNode = WebAppNode.findInElement(_project);
                _webApp = (_webAppNode != null) ? _webAppNode.getWebApp() : null;

                if (_webApp != null) {
                    // Constraints are read before security roles. Roles named only in
                    // auth-constraints are created first, and findOrCreateLogicalRole then reuses
                    // them, so a role declared in both places gives a single LogicalRole.
                    readServlet(_webApp);
                    readSecurityConstraint(_webApp);
                    readLoginConfig(_project, _webApp);
                    readSecurityRole(_webApp);
                }
            } catch (Exception reason) {
                reason.printStackTrace();
            }
        }
    }
    
    /**
     * Commits all changes in this project.
     * If isAuthenticated is false, removes web.xml data. If it is set to true,
     * writes out all security data.
     **/
    public void commit() {
       
        // Every step runs inside one catch. An exception stops the remaining writers and is only
        // printed; the web.xml changes made so far are not committed here.
        try {

            // config web resources
            configureWebResources();        
                
            
            if (_model.isAuthenticated()) {
                // Find and add "BC4J Security" library
                JProjectLibraries libs =
                        JProjectLibraries.getInstance(_project);
                if (libs.addLibrary(JLibraryManager.findLibrary(SECURITY_LIB))) {
                    nodeAffected(_project);
                }
            }

            if (!isJClientProject(_project) && (_webAppNode != null) && (_webApp != null)) {

                // writeWebLogic adds the default role to _roles when security is on. It has to run
                // before writeSecurityRole, which declares every role in _roles.
                writeWebLogic(_project);
                
                writeServlet(_webAppNode, _webApp, _project);
                writeServletMapping(_webAppNode, _webApp);

                writeSecurityConstraint(_webAppNode, _webApp);
                writeLoginConfig(_webAppNode, _webApp, _project);
                writeSecurityRole(_webAppNode, _webApp);
                writeJpsFilter(_model, _webAppNode);
                writeAdfBindingsFilter(_webAppNode, _webApp);

                // Commit and save changes
                _webAppNode.commit();
                nodeAffected(_webAppNode);

                // The JSP Runtime library is added only when a redirect page may be generated.
                if (_model.isAuthenticated() && isGenerateDefaultRedirect()) {
                    JProjectLibraries libs =
                            JProjectLibraries.getInstance(_project);
                    if (libs.addLibrary(JLibraryManager.findLibrary(JSP_LIB))) {
                        nodeAffected(_project);
                    }
                }

                // Saved here only when web.xml does not exist on disk yet. The node is otherwise
                // only committed, and it is listed in the affected nodes.
                if ((_webAppNode != null) &&
                    !URLFileSystem.exists(_webAppNode.getURL())) {
                   
                    _webAppNode.save();
                  }

            }          
        } catch (Exception reason) {
            reason.printStackTrace();
        }
    }
    
    /**
     * Returns the node (project) associated with this model.
     * @return current project
     */
    public Project getProject() {
        return _project;
    }

    /**
     * Returns true if the project corresponds to a JClient project.
     * The JClientUtil class is looked up by reflection; if it cannot be
     * found or invoked, the project is not considered a JClient project.
     * @param prj project
     * @return true if prj is JClient project
     */
    public static boolean isJClientProject(Project prj) {
        try {
            Class cls = Class.forName(
                    "oracle.adfdtinternal.model.ide.dbpanel.jclient.JClientUtil");
            // Any reflection failure, including a missing class, a missing method or a non-Boolean
            // result, is treated as "not JClient".
            return ((Boolean) cls.getMethod("isJClientProject",
                                        new Class[] { Project.class })
                          .invoke(null, new Object[] { prj })
                    ).booleanValue();
        } catch (Exception ignore) {
            return false;
        }
    }

     // ##################### TAB ACCESS ######################
     // These methods are used to feed the security model before performing
     // an update: the tabs have the responsibility of invoking the correct
     // methods.
     // These methods modify only the model; they do not change anything
     // on the project node.

     // ### Controller OR Redirect for authenticated urls #####

     /**
      * Sets the controller command url parameter for the
      * AuthenticationServlet.
      * This parameter controls the redirection after a successful login.
      * @param redirectPath redirect path
      */
    void setRedirectPath(String redirectPath) {
         // Empty input is stored as null, so writeServlet removes the success_url parameter
         // instead of writing an empty value.
         _redirectPath =
                 (redirectPath != null && redirectPath.length() > 0) ?
                 redirectPath : null;
    }

     /**
      * Returns the command path used in the AuthenticationServlet.
      * @return redirect path
      */
     public String getRedirectPath() {
         return _redirectPath;
     }

     /**
      * Indicates if a redirection page must be generated if necessary.
      * @param generate true if redirection page generated
      */
     void setGenerateDefaultRedirect(boolean generate) {
         _generateDefaultRedirect = generate;
     }

     /**
      * Returns true if a redirection page must be generated if necessary.
      * @return true if redirection page generated.
      */
     public boolean isGenerateDefaultRedirect() {
         return _generateDefaultRedirect;
     }

     // ### Login and error pages #####

     /**
      * Sets the login file path for login via File or Form.
      * @param login login file path
      */
     void setLoginPath(String login) {
         _loginPath = (login != null && login.length() > 0) ? login : null;
     }

     /**
      * Returns the login file path for login via File or Form.
      * @return login file path
      */
     public String getLoginPath() {
         return _loginPath;
     }

     /**
      * Sets the error page path for errors via File or Form.
      * @param error error file path
      */
     void setErrorPath(String error) {
         _errorPath = (error != null && error.length() > 0) ? error : null;
     }

     /**
      * Returns the error page path for errors via File or Form.
      * @return error file path
      */
     public String getErrorPath() {
         return _errorPath;
     }

     // ################### LOGIN ####################

     /**
      * Sets the login option: 0 for BASIC, 1 for DIGEST, 2 for FORM and
      * 3 for CLIENT-CERT.
      * @param login login option
      */
     void setLogin(int login) {
         _login = login;
     }

     /**
      * Returns the basic, digest, form or certificate login option.
      * @return login option
      */
     public int getLogin() {
         return _login;
     }

     /**
      * Indicates if a login page must be generated if necessary.
      * @param generate true if login page must be generated
      */
     void setGenerateDefaultLogin(boolean generate) {
         _generateDefaultLogin = generate;
     }

     /**
      * Returns true if a login page must be generated if necessary.
      * @return true if login page will be generated.
      */
     public boolean isGenerateDefaultLogin() {
         return _generateDefaultLogin;
     }

    /**
     * Sets the basic login realm name.
     *
     * @param basicRealm new basic realm; if null or empty, no realm is used
     */
    void setBasicRealm(String basicRealm) {
        _basicRealm =
                (basicRealm != null && basicRealm.length() > 0) ? basicRealm :
                null;
    }

    /**
     * Returns the basic login realm name.
     *
     * @return basic realm; may be null
     */
    String getBasicRealm() {
        return _basicRealm;
    }

    /**
     * Sets the digest login realm name.
     *
     * @param digestRealm new digest realm; if null or empty, no realm is used
     */
    void setDigestRealm(String digestRealm) {
        _digestRealm =
                (digestRealm != null && digestRealm.length() > 0) ? digestRealm :
                null;
    }

    /**
     * Returns the digest login realm name.
     *
     * @return digest realm; may be null
     */
    String getDigestRealm() {
        return _digestRealm;
    }

    // ################### CONSTRAINT ####################

    /**
     * Sets the web resource options.
     *
     * @param resources security constraints
     */
    void setWebResources(WebResource[] resources) {
        _resources.clear();

        if (resources != null) {
            for (int i = 0; i < resources.length; i++) {
                _resources.add(resources[i]);
            }
        }
    }

    /**
     * Returns an iterator on the web resources that are used in this project.
     * @return web resource iterator
     */
    Iterator getWebResources() {
        return _resources.iterator();
    }

    /**
     * Returns the web resource data with a given name.
     * @return web resource data or null if not found
     */
    WebResource getWebResource(String name) {
        Iterator i = getWebResources();

        if (i != null && name != null) {
            while (i.hasNext()) {
                WebResource resource =
                    (WebResource) i.next();
                String candidate =  resource.getName();

                if (name.equals(candidate)) {
                    return resource;
                }
            }
        }

        return null;
    }

    // ################### ROLES ####################

    /**
     * Sets the user roles.
     * @param roles role array
     */
    void setRoles(LogicalRole[] roles) {
        _roles.clear();

        if (roles != null) {
            for (int i = 0; i < roles.length; i++) {
                _roles.add(roles[i]);
            }
        }
    }

    /**
     * Returns an iterator on the wanted roles.
     * @return role iterator
     */
    Iterator getRoles() {
        return _roles.iterator();
    }

    /**
     * Returns the HTML root directory of the project.
     * @return HTML root directory of the project
     */
    public URL getHTMLRootDir() {
        J2eeSettings j2ee = J2eeSettings.getInstance(_project);

        return (j2ee != null) ? j2ee.getHtmlRootDirectory() : null;
    }    
    
    // ###################### PRIVATE METHODS ###########################

    /**
     * Writes the weblogic file.
     * @param prj project on which the weblogic node is added
     */
    private void writeWebLogic(Project prj) throws Exception {
        // mode is MODE_DELETE only when the model is neither authenticated nor authorized, and
        // MODE_ADD otherwise. writeJpsFilter and writeAdfBindingsFilter use the same test.
        int mode = JpsFilterUtils.MODE_ADD;

        if ((!_model.isAuthenticated()) && (!_model.isAuthorized())) {
            mode = JpsFilterUtils.MODE_DELETE;
        }
        
        // add the default role when security is enabled
        if (mode != JpsFilterUtils.MODE_DELETE) {
            LogicalRole dflt = findOrCreateDefaultRole();
            
            // findOrCreateDefaultRole already adds a newly created role to _roles. The check only
            // matters when the role was found.
            if (!_roles.contains(dflt)) {
                _roles.add(dflt);
            }
        }

        if (JpsFilterUtils.writeWebLogic(prj, mode, DEFAULT_VALID_USERS, DEFAULT_USERS)) {
            WeblogicWebAppNode node = WeblogicWebAppNode.findInElement(prj);
            if(node!=null)
            {
                nodeAffected(node);
                node.commit();                
                node.save();
            }
        }
    }

    /**
     * Retrieves the login element data.
     * @param prj project
     * @param app web app project content
     */
    private void readLoginConfig(Project prj, WebApp app) {
        LoginConfig config = (app != null) ? app.getLoginConfig() : null;

        if (config != null) {
            String authMethod = config.getAuthMethod();

            if (authMethod != null) {
                // CLIENT-CERT and any other method are not mapped, so _login keeps LOGIN_UNDEFINED
                // (-1) for them.
                if (authMethod.equals("BASIC")) {
                    _login = 0;
                    _basicRealm = config.getRealmName();
                } else if (authMethod.equals("DIGEST")) {
                    _login = 1;
                    _digestRealm = config.getRealmName();
                } else if (authMethod.equals("FORM")) {
                    _login = 2;

                    FormLoginConfig fconfig = config.getFormLoginConfig();

                    if (fconfig != null) {
                        _loginPath = fconfig.getFormLoginPage();
                        _errorPath = fconfig.getFormErrorPage();
                        _generateDefaultLogin = false;
                    } else {
                        _loginPath = DEFAULT_LOGIN;
                        _errorPath = DEFAULT_ERROR;
                        _generateDefaultLogin = true;
                    }
                }
            }
        }
    }

    /**
     * Reads the AuthenticationServlet success_url initial parameter.
     * @param app web application project node
     */
    private void readServlet(WebApp app) {
        ElementList servlets = (app != null) ? app.getServlets() : null;
        Iterator servletIter = (servlets != null) ? servlets.iterator() : null;

        if (servletIter != null) {
            while (servletIter.hasNext()) {
                Servlet servlet = (Servlet) servletIter.next();
                String name =
                    (servlet != null) ? servlet.getServletName() : null;

                if (name != null) {
                    if (name.equals(ADF_SERVLET)) {
                        ElementList params = servlet.getInitParams();
                        Iterator paramIter =
                            (params != null) ? params.iterator() : null;

                        if (paramIter != null) {
                            while (paramIter.hasNext()) {
                                Param param = (Param) paramIter.next();
                                String paramName =
                                    (param != null) ? param.getParamName() :
                                    null;

                                if (paramName != null) {
                                    if (paramName.equals(ADF_SUCCESS_URL)) {
                                        _redirectPath = param.getParamValue();
                                        // Only the first adfAuthentication servlet is read. The
                                        // method returns whether or not it has a success_url
                                        // parameter.
                                        return;
                                    }
                                }
                            }
                        }

                        return;
                    }
                }
            }
        }
    }

    /**
     * Retrieves the security roles.
     *
     * @param app web application node
     */
    private void readSecurityRole(WebApp app) {
        ElementList elems = (app != null) ? app.getSecurityRoles() : null;
        Iterator iter = (elems != null) ? elems.iterator() : null;

        if (iter != null) {
            while (iter.hasNext()) {
                SecurityRole role = (SecurityRole) iter.next();

                findOrCreateLogicalRole(role.getRoleName());
            }
        }
    }

    /**
     * Retrieves the security constraints: role list and web resources.
     *
     * @param app web application project content
     */
    private void readSecurityConstraint(WebApp app) {
        ElementList elems =
            (app != null) ? app.getSecurityConstraints() : null;
        Iterator iter = (elems != null) ? elems.iterator() : null;

        if (iter != null) {
            while (iter.hasNext()) {
                SecurityConstraint constraint = (SecurityConstraint) iter.next();
                AuthConstraint auth = constraint.getAuthConstraint();
                Iterator roles = null;
                ArrayList list = new ArrayList();

                // elems is reused for other lists. This is harmless because the outer constraint
                // iterator was already taken from the original list.
                elems = (auth != null) ? auth.getRoleNames() : null;
                roles = (elems != null) ? elems.iterator() : null;

                if (roles != null) {
                    while (roles.hasNext()) {
                        LogicalRole logical =
                                findOrCreateLogicalRole((String) roles.next());

                        if (!list.contains(logical)) {
                            list.add(logical);
                        }
                    }
                }

                // The roles are copied into an array before list is cleared and reused for URL
                // patterns. Every named collection of this constraint then shares the same roles
                // array.
                LogicalRole[] logicals = new LogicalRole[list.size()];

                list.toArray(logicals);

                elems = constraint.getWebResourceCollections();

                Iterator resources = (elems != null) ? elems.iterator() : null;

                if (resources != null) {
                    while (resources.hasNext()) {
                        WebResourceCollection resource =
                            (WebResourceCollection) resources.next();
                        String name =
                            (resource != null) ? resource.getWebResourceName() :
                            null;

                        // Collections without a name are skipped and produce no WebResource.
                        if (name != null) {
                            list.clear();
                            elems = resource.getUrlPatterns();
                            roles = (elems != null) ? elems.iterator() : null;

                            if (roles != null) {
                                while (roles.hasNext()) {
                                    list.add(roles.next());
                                }
                            }
                            
                            WebResource model = new WebResource(name, null);
                            String[] array = new String[list.size()];
                            
                            model.setRoles(logicals);

                            list.toArray(array);
                            model.setPatterns(array);
                            _resources.add(model);
                        }
                    }
                }
            }
        }
    }    
    
    // ###################### WRITER METHODS ###########################

    // Sets the security data in the different project nodes    
   
    private void writeServlet(WebAppNode node, WebApp app, Project prj)
                       throws Exception {
        ElementList servlets = (app != null) ? app.getServlets() : null;
        Iterator servletIter = (servlets != null) ? servlets.iterator() : null;
        Servlet securityServlet = null;

        if (servletIter != null) {
            while (servletIter.hasNext()) {
                Servlet servlet = (Servlet) servletIter.next();
                String servletName =
                    (servlet != null) ? servlet.getServletName() : null;

                if (servletName != null) {
                    // Only the first adfAuthentication servlet is handled. It is removed when the
                    // model is not authenticated, and securityServlet then stays null, so no
                    // parameter work follows.
                    if (servletName.equals(ADF_SERVLET)) {
                        if (!_model.isAuthenticated()) {
                            servletIter.remove();
                            nodeAffected(node);
                        } else {
                            securityServlet = servlet;
                        }

                        break;
                    }
                }
            }
        }

        if (securityServlet == null && _model.isAuthenticated()) {
            if (app != null) {
                securityServlet =
                        app.addServlet(ADF_SERVLET, ADF_SERVLET_CLASS, true);
                nodeAffected(node);
            }
        }

        if (securityServlet != null) {
            ElementList params = securityServlet.getInitParams();
            Iterator paramIter = (params != null) ? params.iterator() : null;
            boolean found = false;

            if (paramIter != null) {
                while (paramIter.hasNext()) {
                    Param param = (Param) paramIter.next();
                    String paramName =
                        (param != null) ? param.getParamName() : null;

                    if (paramName != null) {
                        if (paramName.equals(ADF_SUCCESS_URL)) {
                            String paramValue = param.getParamValue();

                            if (getRedirectPath() != null) {
                                if (paramValue == null ||
                                    !paramValue.equals(getRedirectPath())) {
                                    param.setParamValue(getRedirectPath());
                                    nodeAffected(node);
                                }

                                // The redirect page check runs even when the parameter already
                                // matched. Whether an existing file is rewritten is decided by
                                // generateFromTemplate.
                                checkDefaultRedirect(prj);
                            } else {
                                // A null redirect path, which includes an empty string given to
                                // setRedirectPath, removes success_url.
                                paramIter.remove();
                                nodeAffected(node);
                            }

                            found = true;

                            break;
                        }
                    }
                }
            }

            if (!found) {
                if (getRedirectPath() != null) {
                    securityServlet.addInitParam(ADF_SUCCESS_URL,
                                                 getRedirectPath());

                    checkDefaultRedirect(prj);
                    nodeAffected(node);
                }
            }
        }
    }

    
    /**
     * Adds or removes the web servlet mapping for the ADF authentication
     * servlet. All other web servlet mappings are left untouched.
     * @param node web application node
     * @param app application node
     */
    private void writeServletMapping(WebAppNode node, WebApp app)
                              throws Exception {
        ElementList mappings =
            (app != null) ? app.getServletMappings() : null;
        Iterator mappingIter =
            (mappings != null) ? mappings.iterator() : null;
        ServletMapping securityMapping = null;

        // looking for the mapping
        if (mappingIter != null) {
            while (mappingIter.hasNext()) {
                ServletMapping mapping =
                    (ServletMapping) mappingIter.next();
                String servletName =
                    (mapping != null) ? mapping.getServletName() : null;

                if (servletName != null) {
                    // Same rule as for the servlet: the first mapping to adfAuthentication is
                    // removed when not authenticated, or kept and forced to "/adfAuthentication".
                    if (servletName.equals(ADF_SERVLET)) {
                        if (!_model.isAuthenticated()) {
                            mappingIter.remove();
                            nodeAffected(node);
                        } else {
                            securityMapping = mapping;
                        }

                        break;
                    }
                }
            }
        }

        // If not found: create
        if (securityMapping == null && _model.isAuthenticated()) {
            if (app != null) {
                securityMapping =
                        app.addServletMapping(ADF_SERVLET, ADF_SERVLET_PATTERN);
                nodeAffected(node);
            }
        }

        // If found: update
        if (securityMapping != null) {
            String pattern = securityMapping.getUrlPattern();

            if (pattern == null || !pattern.equals(ADF_SERVLET_PATTERN)) {
                securityMapping.setUrlPattern(ADF_SERVLET_PATTERN);
                nodeAffected(node);
            }
        }
    }  
    

    /**
     * Adds or removes the security constraint data from the web.xml file.
     *
     * @param node web application node
     * @param app application node
     */
    private void writeSecurityConstraint(WebAppNode node, WebApp app)
                                  throws Exception {
        // remove web resource of the authentication servlet
        if (!_model.isAuthenticated()) {
            _resources.remove(ADF_SERVLET);
        }

        ElementList constraints =
            (app != null) ? app.getSecurityConstraints() : null;
        Iterator constraintIter =
            (constraints != null) ? constraints.iterator() : null;
        // Collects web resource names already present in web.xml. Any model resource whose name is
        // not listed here gets a new security constraint after the scan.
        ArrayList handled = new ArrayList();

        if (constraintIter != null) {
            while (constraintIter.hasNext()) {
                SecurityConstraint constraint = (SecurityConstraint) constraintIter.next();

                // remove servlet element for ADF application
                if (_model.isRemoveADFSecurity()) {
                    // remove adfAuthentication servlet element
                    if (removeADFServlet(constraintIter, constraint,
                                         ADF_SERVLET)) {
                        nodeAffected(node);
                    }

                    // remove allPages element
                    if (removeADFServlet(constraintIter, constraint,
                                         ALLPAGES_CONSTRAINT)) {
                        nodeAffected(node);
                    }
                } else {
                    // remove allPages when authorization is set
                    if (_model.isAuthorized()) {
                        if (removeADFServlet(constraintIter, constraint,
                                             ALLPAGES_CONSTRAINT)) {
                            nodeAffected(node);
                        }
                    }
                    
                    // update the constraint holding the authentication servlet
                    if (hasAdfServlet(constraint, handled)) {
                        ElementList resources =
                            constraint.getWebResourceCollections();
                        Iterator resourceIter =
                            (resources != null) ? resources.iterator() : null;

                        if (resourceIter != null) {
                            while (resourceIter.hasNext()) {
                                WebResourceCollection resource = (WebResourceCollection) 
                                    resourceIter.next();
                                String name =
                                    (resource != null) ?
                                    resource.getWebResourceName() : null;

                                if (name != null) {
                                    WebResource model = getWebResource(name);

                                    // Within a constraint that holds the adfAuthentication
                                    // collection, every collection except the last one is removed.
                                    // Only the last one is checked against the model and updated,
                                    // so such a constraint ends with at most one collection.
                                    if (resourceIter.hasNext()) {
                                        resourceIter.remove();
                                        nodeAffected(node);
                                        continue;
                                    }

                                    // When the model has no resource named like the last
                                    // collection, the whole constraint goes. The break is required
                                    // because the collection iterator belongs to the constraint
                                    // just removed.
                                    if (model == null) {
                                        constraintIter.remove();
                                        nodeAffected(node);

                                        break;
                                    }

                                    if (updateWebResource(resource, constraint)) {
                                        nodeAffected(node);
                                    }

                                    handled.add(name);
                                }
                            }
                        }
                    }
                }
            }
        }

        // Creation pass. Each model resource not found in web.xml becomes one new constraint with
        // one collection, which carries all of the resource's patterns and role names. The
        // adfAuthentication resource is added to the model first if it is missing.
        if (_model.isAuthenticated() && app != null) {
            if (findWebResource(ADF_SERVLET) == null) {
                WebResource resource =
                    new WebResource(ADF_SERVLET,
                                    new String[] { ADF_SERVLET_CONSTRAINT });

                resource.addRole(findOrCreateDefaultRole());

                _resources.add(resource);
            }

            Iterator iter = _resources.iterator();

            if (iter != null) {
                while (iter.hasNext()) {
                    WebResource resource =
                        (WebResource) iter.next();

                    if (!handled.contains(resource.getName())) {
                        SecurityConstraint constraint =
                                app.createSecurityConstraint();
                        AuthConstraint auth =
                                constraint.getOrCreateAuthConstraint();
                        ElementList roles = auth.getRoleNames();
                        Iterator contentIter = resource.getRoles();

                        if (contentIter != null) {
                            while (contentIter.hasNext()) {
                                roles.add(((LogicalRole) contentIter.next()).getName());
                            }
                        }

                        ElementList resources =
                            constraint.getWebResourceCollections();
                        WebResourceCollection res =
                            constraint.createWebResourceCollection();
                        ElementList patterns = res.getUrlPatterns();

                        contentIter = resource.getPatterns();

                        if (contentIter != null) {
                            while (contentIter.hasNext()) {
                                patterns.add(contentIter.next());
                            }
                        }

                        res.setWebResourceName(resource.getName());

                        resources.add(res);
                        constraints.add(constraint);
                        nodeAffected(node);
                    }
                }
            }
        }
    }


    /**
     * Removes the constraint for one element of a SecurityConstraint node.
     *
     * @param constraintIter constraint iterator node
     * @param constraint security constraint node
     * @param constraintName name of the web resource collection to remove
     * @return true is <code>constraint</code> has been modified
     */
    private boolean removeADFServlet(Iterator constraintIter,
                                     SecurityConstraint constraint,
                                     String constraintName) {
        ElementList resources = constraint.getWebResourceCollections();
        int count = (resources != null) ? resources.size() : 0;

        // Walks backward and stops at the first match from the end. When that collection is the
        // constraint's only one, the whole constraint is removed through the caller's iterator
        // instead of leaving it empty.
        for (int i = count - 1; i >= 0; i--) {
            WebResourceCollection resource =
                (WebResourceCollection) resources.get(i);
            String name =
                (resource != null) ? resource.getWebResourceName() :  null;

            if (constraintName.equals(name)) {
                _resources.remove(name);

                if (count == 1) {
                    constraintIter.remove();
                } else {
                    resources.remove(i);
                }

                return true;
            }
        }

        return false;
    }


    /**
     * Returns true when the constraint has a collection named adfAuthentication. Otherwise it
     * appends all of the constraint's collection names to handled, so the creation pass at the end
     * of writeSecurityConstraint leaves those resources alone and does not add a duplicate
     * constraint for them.
     */
    private boolean hasAdfServlet(SecurityConstraint constraint,
                                                     ArrayList handled) {
        ElementList resources = constraint.getWebResourceCollections();
        Iterator resourceIter =
            (resources != null) ? resources.iterator() : null;
        ArrayList myHandled = new ArrayList();
        boolean hasServlet = false;

        while (resourceIter.hasNext()) {
            WebResourceCollection resource = (WebResourceCollection) resourceIter.next();
            String name =
                (resource != null) ? resource.getWebResourceName() :  null;

            myHandled.add(name);

            if (ADF_SERVLET.equals(name)) {
                hasServlet = true;

                break;
            }
        }

        if (!hasServlet) {
            handled.addAll(myHandled);
        }

        return hasServlet;
    }


    /**
     * Names must not be null on stored resources. A null argument never matches.
     */
    private WebResource findWebResource(String name) {
        Iterator iter = _resources.iterator();

        if (iter != null) {
            while (iter.hasNext()) {
                WebResource candidate =
                    (WebResource) iter.next();

                if (candidate.getName().equals(name)) {
                    return candidate;
                }
            }
        }

        return null;
    }


    private LogicalRole findLogicalRole(String name) {
        Iterator iter = _roles.iterator();

        if (iter != null) {
            while (iter.hasNext()) {
                LogicalRole candidate =
                    (LogicalRole) iter.next();
                String cName = candidate.getName();

                // Two null names count as a match, so a role read with no name can still be found.
                if (((cName == null) && (name == null)) ||
                    ((cName != null) && cName.equals(name))) {
                    return candidate;
                }
            }
        }

        return null;
    }


    /**
     * Brings one web.xml collection, and the auth constraint of its enclosing constraint, in line
     * with the model resource of the same name. Returns true if anything was changed. Returns
     * false when no model resource has that name.
     */
    private boolean updateWebResource(WebResourceCollection collection,
                             SecurityConstraint constraint) {
        WebResource resource =  findWebResource((collection != null) ?
                collection.getWebResourceName() : null);
        boolean modified = false;

        if (resource == null) {
            return modified;
        }
        
        // Role update
        Iterator iterator = resource.getRoles();
        AuthConstraint auth = constraint.getAuthConstraint();

        if (iterator != null && iterator.hasNext()) {
            if (auth == null) {
                auth = constraint.createAuthConstraint();
                constraint.setAuthConstraint(auth);
                modified = true;
            }

            ElementList roles = auth.getRoleNames();
            ArrayList working = new ArrayList();

            while (iterator.hasNext()) {
                working.add(iterator.next());
            }

            // Browse elements
            for (int i = roles.size() - 1; i >= 0; i--) {
                LogicalRole logical =
                    findLogicalRole((String) roles.get(i));

                if (logical == null || !resource.hasRole(logical)) {
                    roles.remove(i);
                    modified = true;
                } else {
                    working.remove(logical);
                }
            }

            // Add rest
            iterator = working.iterator();

            if (iterator != null && iterator.hasNext()) {
                while (iterator.hasNext()) {
                    LogicalRole logical = (LogicalRole) iterator.next();

                    roles.add(logical.getName());
                }

                modified = true;
            }
        } else {
            if (auth != null) {
                ElementList roles = auth.getRoleNames();

                if (roles.size() > 0) {
                    roles.clear();
                    modified = true;
                }
            }
        }

        // Pattern update
        iterator = resource.getPatterns();
        
        // collection is not null at this point. A null collection yields a null name,
        // findWebResource finds nothing for it, and the method has already returned.
        ElementList patterns = collection.getUrlPatterns();
        
        if (iterator != null && iterator.hasNext()) {
            ArrayList working = new ArrayList();

            while (iterator.hasNext()) {
                working.add(iterator.next());
            }

            // Browse elements
            for (int i = patterns.size() - 1; i >= 0; i--) {
                Object pattern = patterns.get(i);

                if (!working.contains(pattern)) {
                    patterns.remove(i);
                    modified = true;
                } else {
                    working.remove(pattern);
                }
            }

            // Add rest
            iterator = working.iterator();

            if (iterator != null && iterator.hasNext()) {
                while (iterator.hasNext()) {
                    Object pattern = iterator.next();

                    patterns.add(pattern);
                }

                modified = true;
            }
        } else {
            if (patterns != null && patterns.size() > 0 ) {
                patterns.clear();
                modified = true;
            }
        }

        return modified;
    }   

    

    /**
     * Writes the login config data
     */
    private void writeLoginConfig(WebAppNode node, WebApp app, Project prj)
                           throws Exception {
        LoginConfig config =
            (app != null) ? app.getLoginConfig() : null;

        // remove login config and related form login data
        if (!_model.isAuthenticated()) {
            if (config != null) {
                app.setLoginConfig(null);
                nodeAffected(node);
            }
        } else {
            // create login config and related form login data
            if (config == null) {
                config = app.createLoginConfig();
                app.setLoginConfig(config);
                nodeAffected(node);
            }
            
            String authMethod = config.getAuthMethod();
            String realmName = config.getRealmName();
            FormLoginConfig fconfig = config.getFormLoginConfig();

            // Login values: 0 BASIC, 1 DIGEST, 2 FORM, 3 CLIENT-CERT. Any other value, including
            // LOGIN_UNDEFINED, leaves the config as it is, apart from creating it if missing.
            switch (getLogin()) {
            case 0:

                if (authMethod == null ||
                    !authMethod.equals("BASIC")) {
                    config.setAuthMethod("BASIC");
                    nodeAffected(node);
                }

                if (getBasicRealm() != null) {
                    if (realmName == null ||
                        !realmName.equals(getBasicRealm())) {
                        config.setRealmName(getBasicRealm());
                        nodeAffected(node);
                    }
                } else {
                    if (realmName != null) {
                        config.setRealmName(null);
                        nodeAffected(node);
                    }
                }

                if (fconfig != null) {
                    config.setFormLoginConfig(null);
                    nodeAffected(node);
                }

                break;

            case 1:

                if (authMethod == null ||
                    !authMethod.equals("DIGEST")) {
                    config.setAuthMethod("DIGEST");
                    nodeAffected(node);
                }

                if (getDigestRealm() != null) {
                    if (realmName == null ||
                        !realmName.equals(getDigestRealm())) {
                        config.setRealmName(getDigestRealm());
                        nodeAffected(node);
                    }
                } else {
                    if (realmName != null) {
                        config.setRealmName(null);
                        nodeAffected(node);
                    }
                }

                if (fconfig != null) {
                    config.setFormLoginConfig(null);
                    nodeAffected(node);
                }

                break;

            case 3:

                if (authMethod == null ||
                    !authMethod.equals("CLIENT-CERT")) {
                    config.setAuthMethod("CLIENT-CERT");
                    nodeAffected(node);
                }

                if (realmName != null) {
                    config.setRealmName(null);
                    nodeAffected(node);
                }

                if (fconfig != null) {
                    config.setFormLoginConfig(null);
                    nodeAffected(node);
                }

                break;

            case 2:

                if (authMethod == null ||
                    !authMethod.equals("FORM")) {
                    config.setAuthMethod("FORM");
                    nodeAffected(node);
                }

                if (realmName != null) {
                    config.setRealmName(null);
                    nodeAffected(node);
                }

                if (fconfig == null) {
                    fconfig = config.createFormLoginConfig();
                    config.setFormLoginConfig(fconfig);
                    nodeAffected(node);
                }
                
                // Collects only login and error paths that changed. Only those are granted to
                // anonymous users, and no grant is made when both already match.
                ArrayList<String> paths = new ArrayList<String>();
                                    
                String page = fconfig.getFormLoginPage();
                String path = getLoginPath();

                if (page == null || !page.equals(path)) {
                    fconfig.setFormLoginPage(path);
                    nodeAffected(node);
                    
                    paths.add(path);
                }

                // Runs after the login page path is set, and runs even when the path did not
                // change.
                checkDefaultLogin(prj);

                page = fconfig.getFormErrorPage();
                path = getErrorPath();

                if (page == null || !page.equals(path)) {
                    fconfig.setFormErrorPage(path);
                    nodeAffected(node);
                    
                    paths.add(path);
                }

                if (paths.size() > 0) {
                    Workspace wsp = _model.getWorkspace();
                    
                    SecurityPolicies.grantViewPageToAnonymous(wsp, prj, paths.toArray(new String[paths.size()]));
                }

                checkDefaultError(prj);

                break;
            }
        }
    }

    
    
    /**
     * Adds or removes the security roles of the web.xml file according to
     * the logical roles of this model.
     *
     * @param node web application node
     * @param app application node
     */
    private void writeSecurityRole(WebAppNode node, WebApp app)
                        throws Exception {
        ElementList roles = (app != null) ?  app.getSecurityRoles() : null;
        ArrayList workingList = new ArrayList();
        Iterator iter = null;

        // Get working list
        if (!_model.isAuthenticated()) {
            // Only one valid-users entry is removed, the last one, searching backward. When not
            // authenticated, workingList stays empty, so the loop below only removes roles and
            // never adds any.
            if (roles != null) {
                for (int i = roles.size() - 1; i >= 0; i--) {
                    SecurityRole role = (SecurityRole) roles.get(i);

                    if (ModelUtil.areEqual(role.getRoleName(), DEFAULT_VALID_USERS)) {
                        roles.remove(i);

                        break;
                    }
                }
            }
        } else {
            iter = getRoles();

            if (iter != null) {
                while (iter.hasNext()) {
                    workingList.add(iter.next());
                }
            }
        }

        iter = (roles != null) ? roles.iterator() : null;

        if (iter != null) {
            while (iter.hasNext()) {
                SecurityRole role = (SecurityRole) iter.next();
                LogicalRole logical = findLogicalRole(role.getRoleName());

                // A web.xml role with no logical role of the same name is dropped. Roles found are
                // struck from workingList so that they are not added a second time.
                if (logical == null) {
                    iter.remove();
                    nodeAffected(node);
                } else {
                    workingList.remove(logical);
                }
            }
        }

        iter = workingList.iterator();

        if (app != null && iter != null && iter.hasNext()) {
            while (iter.hasNext()) {
                LogicalRole logical = (LogicalRole) iter.next();

                app.addSecurityRole(logical.getName());
            }

            // Marked affected once for all of the roles added.
            nodeAffected(node);
        }
    }

    
    
    /**
     * Adds or removes the jps filter that uses the jps parameters.
     */
    private void writeJpsFilter(SecurityModel model, WebAppNode node)
                         throws Exception {
        if ((!model.isAuthenticated()) && (!model.isAuthorized())) {
            if (JpsFilterUtils.removeJpsFilterParam(node)) {
                nodeAffected(node);
            }
        } else {
            if (JpsFilterUtils.addJpsServlet(node, true, model.getWorkspace())) {
                nodeAffected(node);
            }
        }
    }

    /**
     * Adds the ADF bindings filter for the ADF authentication servlet when
     * security is enabled, or removes its mapping otherwise.
     **/
    private void writeAdfBindingsFilter(WebAppNode webAppNode, WebApp webApp)
                                 throws Exception {
        if ((!_model.isAuthenticated()) && (!_model.isAuthorized())) {
            if (removeAdfBindingsFilterMapping(webAppNode, webApp)) {
                nodeAffected(webAppNode);
            }
        } else {
            if (addAdfBindingsFilter(webApp)) {
                nodeAffected(webAppNode);
            }
        }
    }

    /**
     * Removes the ADF bindings filter mapping for the ADF authentication
     * servlet, then commits and saves the web application node.
     */
    private boolean removeAdfBindingsFilterMapping(WebAppNode webAppNode,
                                                   WebApp webApp) {
        try {
            ElementList mappings =
                (webApp != null) ? webApp.findFilterMappings(ADFBINDINGSFILTER) :
                null;

            if (mappings != null) {
                Iterator<FilterMapping> iter = mappings.iterator();

                while (iter.hasNext()) {
                    FilterMapping mapping = iter.next();

                    // Only the first mapping of the filter to adfAuthentication is removed. The
                    // filter itself stays. The node is committed and saved right here.
                    if (ADF_SERVLET.equals(mapping.getServletName())) {
                        iter.remove();
                        webAppNode.commit();
                        webAppNode.save();

                        return true;
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return false;
    }

    /**
     * Adds the ADF bindings filter if it is missing, and maps it to the ADF
     * authentication servlet with the FORWARD and REQUEST dispatchers if
     * no such mapping exists.
     */
    public static boolean addAdfBindingsFilter(WebApp webApp) {
        boolean modified = false;

        try {
            if (webApp != null) {
                Filter filter = webApp.findFilter(ADFBINDINGSFILTER);

                if (filter == null) {
                    ElementList filterList = webApp.getFilters();
                    
                    filter = webApp.createFilter(ADFBINDINGSFILTER,
                                                 ADFBINDINGSFILTERCLASS);
                    filterList.add(filter);   
                    modified = true;
                }

                // look for a mapping to the authentication servlet
                boolean servletExists = false;
                // The mapping lists are assumed non-null. An exception is printed, and the method
                // returns whatever modified held at that point.
                ElementList mappings = webApp.findFilterMappings(ADFBINDINGSFILTER);
                Iterator<FilterMapping> iter = mappings.iterator();
    
                while (iter.hasNext()) {
                    FilterMapping mapping = iter.next();
    
                    if (ADF_SERVLET.equals(mapping.getServletName())) {
                        servletExists = true;
                    }
                }                

                if (!servletExists) {
                    mappings = webApp.getFilterMappings();
                
                    FilterMapping mapping =
                        webApp.createFilterMappingServletName(ADFBINDINGSFILTER,
                                                              ADF_SERVLET);
                    ElementList dispatchers = mapping.getDispatchers();
    
                    // The filter applies to both forwarded and direct requests to the servlet.
                    dispatchers.add(DISPATCHER_FORWARD);
                    dispatchers.add(DISPATCHER_REQUEST);
    
                    mappings.add(mapping);
                    
                    modified = true;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        
        return modified;
    }

    /**
     * Indicates if a login page must be generated if necessary.
     * @param generate true if login page must be generated
     */
    public void setGenerateDefaultLoginPage( boolean generate )
    {
        _generateDefaultLoginPage = generate;
    }

    /**
     * Creates the default login web page from its template.
     *
     * @param prj project node
     */
    private void checkDefaultLogin( Project prj )
    {
        try
        {
            if (isGenerateDefaultLogin())
            {
                URL    url     = URLFactory.newURL( getHTMLRootDir(), getLoginPath() );
                Hashtable   params  = new Hashtable();

                params.put( "Title", Res.getString( Res.LOGIN_TITLE ) );
                params.put( "Username", Res.getString( Res.LOGIN_USER ) );
                params.put( "Password", Res.getString( Res.LOGIN_PASSWORD ) );
                params.put( "Login", Res.getString( Res.LOGIN_SUBMIT ) );

                generateFromTemplate(
                    url, prj, "templates/login.vm", params, _generateDefaultLoginPage );
            }
        }
        catch( Exception reason )
        {
            reason.printStackTrace();
        }
    }

    /**
     * Indicates if an error page must be generated if necessary.
     * @param generate true if error page must be generated
     */
    public void setGenerateDefaultErrorPage( boolean generate )
    {
        _generateDefaultErrorPage = generate;
    }
    

    /**
     * Creates the default error web page from its template.
     *
     * @param prj project node
     */
    private void checkDefaultError( Project prj )
    {
        try
        {
            // The error page is governed by the login generation flag. setAuthenticationType sets
            // that one flag for both pages.
            if (isGenerateDefaultLogin())
            {
                URL  url     = URLFactory.newURL( getHTMLRootDir(), getErrorPath() );
                Hashtable params  = new Hashtable();

                params.put( "Title", Res.getString( Res.ERROR_TITLE ) );
                params.put( "Message", Res.getString( Res.LOGIN_ERROR ) );

                generateFromTemplate(
                    url, prj, "templates/error.vm", params, _generateDefaultErrorPage );
            }
        }
        catch( Exception reason )
        {
            reason.printStackTrace();
        }
    }    
    

    /**
     * Indicates if a welcome page must be generated if necessary.
     * @param generate true if welcome page must be generated
     */
    public void setGenerateDefaultWelcomePage( boolean generate )
    {
        _generateDefaultWelcomePage = generate;
    }    
    
    
    /**
     * Creates the default redirect page for an authenticated user
     *
     * @param prj project node
     */
    private void checkDefaultRedirect( Project prj )
    {
        try
        {
            if (isGenerateDefaultRedirect())
            {
                URL  url     = URLFactory.newURL( getHTMLRootDir(), getRedirectPath() );
                Hashtable params  = new Hashtable();

                params.put( "Title", Res.getString( Res.WELCOME_TITLE ) );
                params.put( "Message", Res.getString( Res.WELCOME_MESSAGE ) );

                generateFromTemplate(
                    url, prj, "templates/welcome.vm", params, _generateDefaultWelcomePage );
            }
        }
        catch( Exception reason )
        {
            reason.printStackTrace();
        }
    }     
    
    
    /**
     * General method to generate a file from a template.
     *
     * @param url target file
     * @param prj project node
     * @param template template resource path
     * @param velocityHash hashtable of parameters
     * @param overwriteExistingFile if false, then existing file is not rewritten
     */
    private void generateFromTemplate( URL    url,
                                       Project   prj,
                                       String    template,
                                       Hashtable velocityHash,
                                       boolean   overwriteExistingFile )
                               throws Exception
    {
        Node node = NodeFactory.find( url );
            
        // Writes only when overwriting is allowed, or when neither an open node nor a file exists
        // at the URL. Otherwise an existing page is left untouched.
        if ((overwriteExistingFile) || (node == null && !URLFileSystem.exists( url )))
        {
            InputStreamReader reader = null; 
            OutputStreamWriter writer = null;
            
            InputStream                in;
            OutputStream               out;
   
            try
            {
                in = SecurityModel.class.getResourceAsStream( template );
               
                URI fileUri = null;
                
                try
                {
                  
                  fileUri  = url.toURI();
                
                }
                catch (URISyntaxException e)
                {
                  //This is done to address the scenario when creation of URI fails due to
                  //presence of spaces in the file path.
                  String file = url.getFile().replace(" ", "%20");
                  // Fallback for a path that toURI rejects because of spaces. Example: "/my
                  // app/login.html" becomes "/my%20app/login.html" before the URI is built again.
                  URL newUrl = new URL(url.getProtocol(), url.getHost(), url.getPort(), file);
                  fileUri = newUrl.toURI();
                  
                }
                File file     = new File( fileUri );
                out      = new FileOutputStream( file, false );
                String encoding = getEncoding();
                // The template is read in the IDE encoding, but the page is always written as
                // UTF-8. If the template resource is absent, the stream is null and this
                // constructor throws; the check* callers catch and print that exception.
                reader   = new InputStreamReader( in, encoding );
                writer   = new OutputStreamWriter( out, "UTF-8" );
                
                if (!processVelocityTemplate( reader, writer, velocityHash ))
                {
                    System.out.println(
                        "*** Generation from template " + template + " failed." );
                }
               
                writer.flush();
                in.close();
                out.close();
                
                // Reformat and save the generated file through its node
                try
                {
                    // Reformatting goes through the IDE node for the file. Any failure here,
                    // including a node that is not an XMLSourceNode, is ignored, and the file
                    // stays as the template wrote it.
                    XMLSourceNode xmlNode = (XMLSourceNode) NodeFactory.findOrCreate( url );
                    xmlNode.getModel( prj ).getDomModel().reformatSubtree( "Initial Reformat", null );
                    xmlNode.save();
                    CommandProcessor.getInstance().flush( xmlNode );
                } catch (Exception ignore) {}
                               
            }
            finally
            { 
                // reader and writer may already be closed through their streams. Errors from
                // closing them again are ignored.
                try
                {
                    if (reader != null) reader.close();
                    if (writer != null) writer.close();
                } catch (Exception ignore) {}
            }
        }
    }

    private boolean _velocityInitialized = false;
	
	
	/**
	 * Evaluates the Velocity template read from <code>reader</code> with the
	 * given parameters and writes the result to <code>writer</code>.
	 * */
    private boolean processVelocityTemplate( Reader reader, Writer writer, Hashtable velocityHash )
	{
		boolean bRes = false;
    	initializeVelocity();
        VelocityContext context = new VelocityContext( velocityHash );
		try
        {
        	// Returns false when evaluation fails. The exception from a template method call is
        	// unwrapped so its own stack trace is printed.
        	bRes = Velocity.evaluate( context, writer, "ADF_Template", reader );
		}
        catch( MethodInvocationException mie )
        {
            Throwable realCause = mie.getWrappedThrowable();
            realCause.printStackTrace();
        }
        catch( Exception ex )
        {
            ex.printStackTrace();
        }
		return bRes;
	}

	/**
	 * Initializes Velocity once, with its log messages suppressed.
	 * */
    private void initializeVelocity()
	{
		// The flag is per instance, but Velocity is a static singleton, so each new model instance
		// configures and initializes it again. A failed init leaves the flag false, so the next
		// call retries.
		if( _velocityInitialized ) 
    		return;
    	
    	try
        {
    		Velocity.setProperty( "runtime.log.logsystem", new VelocityLogger() );
    		// Makes the foreach loop counter in the templates start at 0.
    		Velocity.setProperty( "directive.foreach.counter.initial.value", "0" );
    		Velocity.init();
    	}
    	catch( Exception ex )
    	{
    		return;
    	}
    	
    	// Velocity has now been initialized
    	_velocityInitialized = true;
	}
	
	/**
	 * Discards all Velocity log output.
	 */
	class VelocityLogger implements LogSystem
	{
	    public void init(RuntimeServices rs)
	        throws Exception
	    {
	        // Do nothing
	    }
	
	    public void logVelocityMessage( int level, String message )
	    {
	        // Do nothing - suppress all messages
	    }		
	}

    /**
     * Returns the default encoding taken from the preferences.
     * @return encoding
     */
    private static String getEncoding() {
        String encoding = null;
        
        EnvironOptions options = Ide.getEnvironOptions();
        
        if (options != null) {
            encoding = options.getEncoding();
        }
        
        // Falls back to windows-1252 when the IDE options are unavailable or give no encoding.
        if (encoding == null || encoding.length() == 0) {
            encoding = "windows-1252"; //$NON-NLS-1$
        }
        
        return encoding;
    }    

    // ############################### TOOL #########################

    /**
     * Stores a modified node in the list of modified
     * elements.
     * @param node modified node
     */
    private synchronized void nodeAffected(Node node) {
        // Null nodes are ignored, and a node already listed (by equals) is not added twice.
        if (node != null) {
            if (!_affectedNodes.contains(node)) {
                _affectedNodes.add(node);
            }
        }
    }

    /**
     * Returns the nodes where something changed and thus a save has
     * to be done.
     * @return a list of Node
     */
    public ArrayList getAffectedNodes() {
        // Returns the live list, not a copy.
        return _affectedNodes;
    }
    
    
    // ############################### ROLES ########################
    
    /**
     * Returns the default Logical Role.
     * @return default logical role
     */
    LogicalRole findOrCreateDefaultRole() {
        Iterator i = getRoles();
        LogicalRole role = null;
        String dfltRole = DEFAULT_VALID_USERS;
        
        if (i != null) {
            while (i.hasNext()) {
                role = (LogicalRole) i.next();
                
                if (role.getName().equals(dfltRole)) {
                    return role;
                }
            }
        }
        
        role = new LogicalRole(dfltRole);
        _roles.add(role);
        
        return role;
    }
    
     /**
     * Returns a logical role with the given name. If not found, the logical role
     * is created then returned.
     *
     * @param name logical role name
     * @return logical role
     */
    private LogicalRole findOrCreateLogicalRole(String name) {
        LogicalRole role = findLogicalRole(name);

        if (role == null) {
            role = new LogicalRole(name);
            _roles.add(role);
        }

        return role;
    }  

    /**
     * Sets the realm name (BASIC or DIGEST).
     *
     * @param realm realm
     */
    void setRealmName(String realm) {
        _realmName = realm;
    }

    /**
     * Returns the realm (BASIC or DIGEST).
     *
     * @return realm
     */
    String getRealmName() {
        return _realmName;
    }   
    
 
    // ############################### RESOURCES ########################
    
    
    /**
     * Standardizes the resources taking into account the chosen security levels.
     */
    private void configureWebResources() {
        // Load resources and roles
        WebResourcesModel resModel =  new WebResourcesModel(this);
        WebResource adfResource = resModel.getAdfResource();
        WebResource dfltResource = resModel.getDefaultResource();

        // 1) Enforcing adfAuthentication
        if (_model.isAuthorized()) {
            if (adfResource == null) {
                adfResource = resModel.createAdfResource();
            }

            if (dfltResource == null) {
                dfltResource = adfResource;
            }
        } else {
            if (adfResource != null) {
                resModel.removeResource(adfResource);
                adfResource = null;
            }
        }

        // 2) Enforce default resource
        if (_model.isAuthenticated() && !_model.isAuthorized()) {
            if (dfltResource == null) {
                dfltResource = resModel.createDefaultResource();
            }
        } else {
            if (dfltResource != null && dfltResource != adfResource) {
                resModel.removeResource(dfltResource);
            }
        }
        
        setWebResources(resModel.getResources());
        setRoles(resModel.getRoles());
    }    
    
    /////////////////////////////////////////////////////////////////////////////
    ///////////////////////// HELPER CLASS  /////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////

    /**
     * Model class for the web resources.
     *
     */
    private  class WebResourcesModel {

        private SecurityProjectModel _model;
        private ArrayList<LogicalRole> _roles = new ArrayList<LogicalRole>();
        private ArrayList<WebResource> _resources = new ArrayList<WebResource>();

        WebResourcesModel(SecurityProjectModel model) {
            _model = model;

            Iterator iter = model.getRoles();

            if (iter != null) {
                while (iter.hasNext()) {
                    _roles.add((LogicalRole) iter.next());
                }
            }

            iter = model.getWebResources();

            if (iter != null) {
                while (iter.hasNext()) {
                    WebResource resource = (WebResource) iter.next();
                    _resources.add(resource);
                }
            }
        }

        WebResource getAdfResource() {
            for(WebResource res : _resources) {
                if (res.getName().equals(ADF_SERVLET)) {
                    return res;
                }
            }
            return null;
        }

        WebResource createAdfResource() {
            LogicalRole dflt = _model.findOrCreateDefaultRole();
            WebResource adfResource =
                new WebResource(ADF_SERVLET, new String[] { ADF_SERVLET_CONSTRAINT });
            adfResource.addRole(dflt);

            _resources.add(adfResource);

            if (!_roles.contains(dflt)) {
                _roles.add(dflt);
            }

            return adfResource;
        }

        /**
         * The resource must be in the list. indexOf returns -1 otherwise, and remove then throws.
         */
        void removeResource(WebResource resource) {
            _resources.remove(_resources.indexOf(resource));
        }

        /**
         * Returns the first resource other than the first adfAuthentication resource. Example:
         * [adfAuthentication, allPages] gives allPages, and [x, adfAuthentication] gives x.
         */
        WebResource getDefaultResource() {
            WebResource adfResource = null;

            for(WebResource res : _resources) {
                if (adfResource == null && res.getName().equals(ADF_SERVLET)) {
                    adfResource = res;
                } else {
                    return res;
                }
            }

            return null;
        }

        WebResource createDefaultResource() {
            LogicalRole dflt = _model.findOrCreateDefaultRole();
            WebResource dfltResource =
                new WebResource(ALLPAGES_CONSTRAINT, new String[] { ALLPAGES_PATTERN });
            dfltResource.addRole(dflt);

            _resources.add(dfltResource);

            if (!_roles.contains(dflt)) {
                _roles.add(dflt);
            }

            return dfltResource;
        }

        WebResource[] getResources() {
            return _resources.toArray(new WebResource[_resources.size()]);
        }

        LogicalRole[] getRoles() {
            return _roles.toArray(new LogicalRole[_roles.size()]);
        }
    }

    
    public void setAuthenticationType(int authTypeOption, 
                                        boolean useDefaultPages, 
                                        String loginPage, 
                                        String errorPage) {
        // Options: 0 BASIC and 1 DIGEST, each with a fixed realm name; 2 FORM; 3 CLIENT-CERT.
        // Other values change nothing.
        if (authTypeOption == 0) {
            setLogin(0);            
            setBasicRealm("jazn.com");
        }
        else if (authTypeOption == 1) {       
            setLogin(1);
            setDigestRealm("jazn.com");
        }
        else if (authTypeOption == 2){
            setLogin(2);
            setGenerateDefaultLogin(useDefaultPages);
     
            // Custom pages are normalized by getPath. Defaults use DEFAULT_LOGIN and DEFAULT_ERROR
            // and are marked for generation.
            if (!useDefaultPages) {
                setLoginPath(getPath(loginPage));
                setErrorPath(getPath(errorPage));
            } else {                    
                setLoginPath(DEFAULT_LOGIN);
                setErrorPath(DEFAULT_ERROR);
            }
        }
        else if (authTypeOption == 3){
            setLogin(3);
        }
    }
    
    /**
     * Sets the redirection referenced by the ADF servlet.
     * @param useDefaultWelcomePage true if default page accepted
     * @param welcomePage referenced page
     */
    public void setWelcomePage(boolean useDefaultWelcomePage, String welcomePage) {
        if (useDefaultWelcomePage)
        {
            setGenerateDefaultRedirect(useDefaultWelcomePage);
            setRedirectPath(SecurityProjectModel.DEFAULT_SUCCESS_URL);
        } else {
            setRedirectPath(welcomePage);
        }        
    }    
    
    /**
     * Trims the path and adds a leading slash. Example: " login.jsp " becomes "/login.jsp". Null
     * stays null, and an empty result is later turned into null by the setters.
     */
    private String getPath(String path) {
        if (path != null) {
            path = path.trim();
            
            if (path.length() > 0 && !path.startsWith("/")) {
                path = "/" + path;
            }
        }
        
        return path;
    }    
}

/*
 * Enables or removes JPS-based ADF security for a workspace by editing the workspace's
 * .adf/META-INF/adf-config.xml and the application's jps-config.xml, plus per-project settings
 * held in SecurityProjectModel instances. The constructor reads both files: adf-config into the
 * authentication, authorization and first-time flags, and jps-config into the in-memory _config,
 * or a default config when the file is absent or unreadable. It also records which web projects
 * are selected. Callers then change state through setSecurityOption and the other setters, and
 * finally call commit. commit writes the JaasSecurityContext element, then the jazn realm, the
 * JAAS mode, the login module and the jps-config file, then commits the project models. Every file
 * node created or changed along the way is recorded so getAffectedNodes can report it.
 */
package oracle.adfdtinternal.model.ide.security.objects;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import oracle.adf.share.dt.config.ADFConfigNode;
import oracle.adf.share.dt.jps.JpsConfigReader;
import oracle.adf.share.dt.jps.JpsConfigUtils;
import oracle.adf.share.dt.jps.JpsConfigWriter;
import oracle.adfdt.model.ide.security.wizard.AdfSecurityWizardEvent;
import oracle.adfdt.model.ide.security.wizard.AdfSecurityWizardHelper;
import oracle.adfdt.model.ide.security.wizard.AdfSecurityWizardListener;
import oracle.adfdtinternal.model.ide.security.SecurityPolicies;
import oracle.adfdtinternal.model.ide.security.extension.SecurityPrefs;
import oracle.adfdtinternal.model.ide.security.extension.SecurityPrefsHook;
import oracle.adfdtinternal.model.ide.security.jps.JpsFilterUtils;
import oracle.adfdtinternal.model.ide.security.wizard.JaasConfigUtils;
import oracle.bali.xml.addin.XMLSourceNode;
import oracle.bali.xml.dom.XmlDeclarationInfo;
import oracle.bali.xml.dom.position.DomPositionFactory;
import oracle.bali.xml.dom.util.DomUtils;
import oracle.bali.xml.model.XmlCommitException;
import oracle.bali.xml.model.XmlModel;
import oracle.ide.Context;
import oracle.ide.ExtensionRegistry;
import oracle.ide.model.Node;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.Project;
import oracle.ide.model.Workspace;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;
import oracle.ide.util.IdeUtil;
import oracle.javatools.util.ModelUtil;
import oracle.javatools.xml.bind.ElementList;
import oracle.jdeveloper.model.ApplicationContent;
import oracle.jdeveloper.xml.j2ee.war.WebAppNode;
import oracle.jdeveloper.xml.oc4j.jazn.JaznData;
import oracle.jdeveloper.xml.oc4j.jazn.JaznDataNode;
import oracle.jdeveloper.xml.oc4j.jazn.JaznRealm;
import oracle.jdeveloper.xml.oc4j.jazn.Realm;
import oracle.jdeveloper.xml.oc4j.jps.JpsConfigNode;
import oracle.security.jps.JpsException;
import oracle.security.jps.v11_1.config.jaxb.JpsConfig;
import oracle.security.jps.v11_1.config.jaxb.JpsContextType;
import oracle.security.jps.v11_1.config.jaxb.PropertyType;
import oracle.security.jps.v11_1.config.jaxb.ServiceInstanceType;
import oracle.security.jps.v11_1.config.jaxb.ServiceProviderType;
import oracle.security.jps.v11_1.config.jaxb.ServiceType;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * SecurityModel is the class that is responsible for putting old-style applications
 * into JPS secure mode. This class will read existing ADF-Config and JPS-Config files.
 * It will allow user:
 * 
 * (a) to set authentication/ authorization options
 * (b) using this new setting change old-style applications to JPS by updating
 *     both ADF-Config and JPS Config files
 * (c) allows user to remove ADFSecurity from 
 *       existing web projects
 */
public class SecurityModel {
    /**
     * JAAS modes kept in _jaasMode; getJaasValue maps 1 to "doas", 2 to "doasprivileged" and 0 or
     * anything else to "off" when the mode is written into jps-config.
     */
    public static final int MODE_NULL = 0;
    public static final int MODE_DOAS = 1;
    public static final int MODE_DOASPRIV = 2;

    public static final String DEFAULT_VALID_USERS = "valid-users";
    public static final String DEFAULT_USERS = "users";

    /**
     * Values of the oracle.security.jps.jaas.mode property; readJaasMode compares against the
     * first two ignoring case and treats anything else as MODE_NULL.
     */
    private static final String JAASMODE_DOASPRIVILEGED = "doasprivileged";
    private static final String JAASMODE_DOAS = "doas";
    private static final String JAASMODE_OFF = "off";
  
    static final String DEFAULT_LDAP_REALM = "us";  
    /**
     * Realm used as the subscriber.name of the XML identity store and as the basic realm and jazn
     * realm name set up when security is enabled for the first time.
     */
    static final String DEFAULT_XML_REALM = "jazn.com";
    
    /**
     * Name of the default ADF servlet
     */
    public static final String ADF_SERVLET = "adfAuthentication";

    static final String ADF_SERVLET_PATTERN = "/adfAuthentication";

    static final String ADF_SERVLET_CONSTRAINT = "/adfAuthentication";

    /**
     * Namespace of adf-security-child and JaasSecurityContext; getChildrenByTagName matches only
     * children in this namespace, so same-named elements in another namespace are ignored.
     */
    private static final String XMLNS_SEC = 
        "http://xmlns.oracle.com/adf/security/config";

    /**
     * Name of the top-level jps-config property that readJaasMode and writeJaasMode read and
     * replace.
     */
    private static final String JPS_JAASMODE = "oracle.security.jps.jaas.mode";
    /**
     * Service provider looked up by writeJpsRoleMapping when it has to create the idstore login
     * module instance.
     */
    private static final String JPS_JAASPROVIDER = "jaas.login.provider";
    /**
     * Service instance name that writeJpsRoleMapping adds; configureLoginModules searches for the
     * same literal name.
     */
    private static final String JPS_SI_IDSTORE = "idstore.loginmodule";
  
    /**
     * Phase id passed to the listeners when security is enabled
     * for the first time
     */
    protected static final int PHASE_ENABLE_SECURITY = 0;

    /**
     *  Data security provider class from the security preferences (if any).
     */
    private static String _dsProviderClass = null;

    private Workspace _workspace;
    /**
     * True only when readAdfConfig found a JaasSecurityContext element; isFirstTime negates it,
     * and commit does not update it, so it keeps describing the file as it was read at
     * construction.
     */
    private boolean _hasJaasSecurityContext;
    /**
     * Set by setSecurityOption; when true, commit runs the project-model commit for every web
     * project in the workspace instead of only the selected ones.
     */
    private boolean _removeADFSecurity;
    private boolean _authenticated;    
    /**
     * Starts true so that an adf-config without a JaasSecurityContext, or no adf-config at all,
     * reads as authorization enforced.
     */
    private boolean _authorized = true;
    private int _jaasMode = MODE_NULL;

    /**
     * Nodes created or modified by this model; nodeAffected keeps it free of duplicates and
     * getAffectedNodes returns it as an array.
     */
    private ArrayList _affectedNodes = new ArrayList();
    
    /**
     * Working copy of jps-config; created or read during construction, changed by the configure
     * and write helpers, and written to disk only in writeJpsConfig.
     */
    private JpsConfig _config = null;
    /**
     * Copied from the aclPath attribute in adf-config and written back to the same attribute by
     * writeAdfConfig.
     */
    private String _ACLPath;
    /**
     * Workspace short label cut at its first dot, used as the name of the application's JPS
     * context.
     */
    private String _appName = null;
    /**
     * Gate for writeJaznData; set by setSecurityOption on first enable and by
     * configurePolicyStore.
     */
    private boolean _saveJaznData = false;
    /**
     * True when no jps-config.xml existed at construction; shouldSaveJpsConfig then writes the
     * file only if one of the following four flags is set.
     */
    private boolean _newJpsConfig = false;
    
    /**
     * Each of these four flags is set by a configure step or a setter, and any one being true
     * makes shouldSaveJpsConfig true.
     */
    private boolean _idStoreExists = false;
    private boolean _policyStoreExists = false;
    private boolean _loginModulesExist = false;
    private boolean _anonExists = false;
    private String _realmName = null;
    
    /**
     * Associated projects; there may be several of them, as we want to support
     * selecting several projects in a project navigator, and in some cases
     * you may have several Web projects in the same workspace
     */
    private HashMap<Project,SecurityProjectModel> _projectModels = 
        new HashMap<Project,SecurityProjectModel>();
    /**
     * Models of the currently selected web projects only; rebuilt by setProjects from the
     * _projectModels cache, so a project's edits survive being deselected and selected again.
     */
    private HashMap<Project,SecurityProjectModel> _currProjectModels = 
        new HashMap<Project,SecurityProjectModel>();
    /**
     * Built lazily on the first getWebProjects call and reused afterwards.
     */
    private ArrayList<Project> _webProjects = null;

    /**
     * Reads both configuration files before the projects are set, so project models are created
     * after the workspace-level state has been loaded.
     */
    public SecurityModel(Workspace workspace, List<Project> projects) {
        _workspace = workspace;
        init(projects);
    } 

    /**
     * Any exception from reading the configuration is printed and swallowed, and the selected
     * projects are still recorded.
     */
    private void init(List<Project> projects) {
        // Read ADF Config File, if any
        try {
            readAdfConfig(_workspace);
            readOrCreateJpsConfig(_workspace);
        } catch (Exception e) {
            e.printStackTrace();
        }    
        
        // Set Associated projects
        setProjects (projects);
    }
    
    /**
     * Option 0 removes ADF security: authentication, authorization and JAAS mode are switched off.
     * Any other value enables authentication with mode doasprivileged, and authorization only for
     * 2; for example, option 1 gives authenticated but not authorized.
     * configureDefaultSecuritySettings runs afterwards whatever the option, so even removal adds
     * the policy store, anonymous and login module entries to _config.
     */
    public void setSecurityOption(int option) {
        /*
         * User's option to remove ADF Security?
         */
        if (option == 0) {
            setAuthenticated(false);
            setAuthorized(false);                     
            setRemoveADFSecurity(true);                        
            setJaasMode(MODE_NULL);
        } else {                        
            setRemoveADFSecurity(false);
            setAuthenticated(true);
            setAuthorized(option == 2);                
            setJaasMode(MODE_DOASPRIV);            

            // First enable only: adf-config had no JaasSecurityContext, so default login, realm
            // and identity store values are seeded.
            if (isFirstTime()) {
                for (SecurityProjectModel prjModel: _currProjectModels.values()) {
                    // if Login Page has not been set
                    // set the realm name 
                    if (prjModel.getLogin() == SecurityProjectModel.LOGIN_UNDEFINED) {
                        // Only projects whose login type is still undefined get login type 0 and
                        // basic realm DEFAULT_XML_REALM; projects with a chosen login keep it.
                        prjModel.setLogin(0);  
                        prjModel.setBasicRealm(SecurityModel.DEFAULT_XML_REALM);
                    }
                    
                    // Runs once per selected project with the same value; with no selected
                    // projects the realm name stays null and writeJaznData later does nothing.
                    setRealmName( SecurityModel.DEFAULT_XML_REALM);
                }    
                
                // Both flags make commit write the jps-config file and the jazn realm.
                this.setIDStoreExists (true);
                this.setSaveJaznData (true);
                
                JpsConfig config = this.getJpsConfig();
                /*
                 * Get an entry of identity store for the context. If it doesn't exist,
                 * add an XML identity store.
                 */
                ServiceInstanceType idStore =
                        JaasConfigUtils.getServiceOfType(config,
                                                                              ServiceType.IDENTITY_STORE);
                // No identity store in the config, so an XML identity store instance is added for
                // the subscriber property below.
                if (idStore == null) {                
                    idStore = JpsConfigUtils.addXMLIDStoreInstance(config);
                }                        
                // The property is removed before being added, so the identity store ends up with
                // DEFAULT_XML_REALM whatever subscriber.name it carried before.
                JpsConfigUtils.removeProperty(idStore, "subscriber.name");
                JpsConfigUtils.addProperty(idStore, "subscriber.name", SecurityModel.DEFAULT_XML_REALM);                
            }                           
        }

        /* 
         * Set the rest of the JpsConfig file        
         */
        configureDefaultSecuritySettings();                
    }                
        
    
    /**
     * Configure jps-config file for default settings
     */
    private void configureDefaultSecuritySettings() {
        // Each step sets its own exists flag, so after this call shouldSaveJpsConfig is true even
        // for a config that did not exist on disk.
        configurePolicyStore();
        configureAnonymousProvider();
        configureLoginModules();
    }
    
    /**
     * Adds a policy store only when none exists, but always marks it as existing and turns on jazn
     * data saving.
     */
    private void configurePolicyStore() {
        JpsConfig config = getJpsConfig();
        ServiceInstanceType policyStore = JaasConfigUtils.getServiceOfType(config, ServiceType.POLICY_STORE);
        
        setPolicyStoreExists (true);
        
        if (policyStore == null) {
            JpsConfigUtils.addPolicyStore(config);
        }
        setSaveJaznData (true);
    }
    
    /**
     * When no anonymous service exists, the "anonymous" context is removed and added again before
     * the instance and its login module are added, so the new instance starts from a fresh
     * context.
     */
    private void configureAnonymousProvider() {
        JpsConfig config = getJpsConfig();        
        
        ServiceInstanceType anon = JaasConfigUtils.getServiceOfType(config, ServiceType.ANONYMOUS);
        if (anon == null) {
            
            JpsConfigUtils.removeJpsContext(config, "anonymous");
            JpsConfigUtils.addJpsContext(config, "anonymous", false);
                      
            // Add anonymous instance to config            
            anon = JpsConfigUtils.addAnonymousInstance(config);
            
            // Add service login module
            JpsConfigUtils.addAnonymousLoginModule(config);
        }
        
        // add credential store to the anonymous context
        JpsContextType anonContext = JpsConfigUtils.getJpsContext(config, "anonymous");
    
        // The anonymous service can exist without an "anonymous" context, so the context is
        // created here in that case.
        if (anonContext == null) {
            anonContext = JpsConfigUtils.addJpsContext(config, "anonymous", false);
        }
        
        // The credential store, if the config has one, is added to the anonymous context; without
        // one the context is left as it is.
        ServiceInstanceType credStore = JaasConfigUtils.getServiceOfType(config, ServiceType.CREDENTIAL_STORE);        
        if (credStore != null) {
            JpsConfigUtils.addServiceInstanceToJpsContext(anonContext, credStore);
        }
        
        setAnonExists (true);
    
    }
    
    /**
     * Looks for the "idstore.loginmodule" instance by name. If none exists it is added; if one
     * exists it is attached to the application's JPS context. The exists flag is set in both
     * cases.
     */
    private void configureLoginModules() {
        JpsConfig config = getJpsConfig();        
        String appName = getAppName();
        /*
         * Get all Login Module
         */
        ServiceInstanceType[] allLoginModules = JaasConfigUtils.getAllLoginModules(config);                
        
        /*
         * Find the 'idstore.loginmodule' instance, if any
         */
        ServiceInstanceType idstoreLoginModule = null;
        for (ServiceInstanceType inst : allLoginModules) {
            if (ModelUtil.areEqual(inst.getName(), "idstore.loginmodule")) {
                idstoreLoginModule = inst;
                break;
            }
        }
        
        if (idstoreLoginModule == null) {
            JpsConfigUtils.addIdStoreLoginModule(config);                             
        } else {        
            /*
             * Add 'idStoreLoginModule' to the 'jpsContext' of application if not already present.
             */        
            JpsContextType appContext = JpsConfigUtils.getJpsContext(config, appName);                    
            // When the application has no JPS context of its own, the existing login module is
            // left unattached.
            if (appContext != null) {
                JpsConfigUtils.addServiceInstanceToJpsContext(appContext, idstoreLoginModule);
            }
        }   
        setLoginModulesExist (true);
    }
   
    /**
     * A project counts as a web project when a WebAppNode can be found for it.
     */
    public boolean isWebProject(Project prj) {
        WebAppNode node = WebAppNode.findInElement(prj);
        return node != null;
    }
    
    /**
     * Forwards the same settings to every selected project model; null entries are skipped.
     */
    public void setAuthenticationType (int authTypeOption, boolean useDefaultPages, String loginPage, String errorPage) {
        Collection<SecurityProjectModel> prjModels = getCurrentProjectModels();
        for (SecurityProjectModel prjModel: prjModels) {
            if (prjModel != null) {
                prjModel.setAuthenticationType (authTypeOption, useDefaultPages,
                                                loginPage, errorPage);
            }
        }
    }
    
    /**
     * Forwards the welcome page choice to every selected project model, skipping null entries.
     */
    public void setWelcomePage (boolean useDefaultWelcomePage, String welcomePage) {
        Collection<SecurityProjectModel> prjModels = getCurrentProjectModels();
        for (SecurityProjectModel prjModel: prjModels) {
            if (prjModel != null) {
                prjModel.setWelcomePage (useDefaultWelcomePage, welcomePage);
            }
        }
    }
 
    /**
     * Is there really one (and only one) Web project in given
     * Workspace?
     * @param wsp the workspace
     * @return the only Web project or null if exist none or multiple
     */
    public Project getOnlyWebProjectInWsp(Workspace wsp) {
        // Returns null both when the workspace has no web project and when it has more than one.
        ArrayList<Project> projects = getWebProjects(wsp);
        return projects.size() == 1 ? projects.get(0) : null;
    }
    
    /**
     * Get all web projects within given Workspace
     * @param wsp the workspace with web applications
     * @return the list
     */
    public ArrayList<Project> getWebProjects(Workspace wsp) {
        // The list is computed once; later calls return the cached list even if a different
        // workspace is passed or projects have changed since.
        if (_webProjects == null) {
            _webProjects = new ArrayList<Project>();
            for (Project prj:wsp.projects()) {
                if (isWebProject(prj))
                    _webProjects.add(prj);
            }
        }
        return _webProjects;
    }
    
    public Workspace getWorkspace () {
        return _workspace;
    }

    public boolean hasWebProjects() {
        return getWebProjects(_workspace).size() > 0;
    }
    
    /**
     * Replaces the selection. Non-web projects are dropped, a null list leaves the selection
     * empty, and models come from the per-project cache.
     */
    void setProjects(List<Project> prjs) {
        // clean current project models
        _currProjectModels.clear();

        if (prjs != null) {
            for (Project prj : prjs) {
                if (isWebProject(prj)) {
                    // get project model
                    _currProjectModels.put(prj, getProjectModel(prj));
                }
            }
        }
    }

    /**
     * Wraps the single project in a list, so a non-web project leaves the selection empty.
     */
    public void setProject(Project project) {
        setProjects(Collections.singletonList(project));
    }

    /**
     * Returns the live key set of the selection map, which changes when setProjects runs again.
     */
    public Collection<Project> getProjects() {
        return _currProjectModels.keySet();
    }

    /**
     * "First" is whichever key the HashMap iterates first, so with several selected projects the
     * choice is not tied to selection order.
     */
    public Project getProject() {
        return _currProjectModels.size() > 0 ?
            _currProjectModels.keySet().toArray(new Project[_currProjectModels.size()])[0] :
            null;
    }

    /**
     * Creates each project's model lazily and caches it in _projectModels; a null project yields
     * null.
     */
    private SecurityProjectModel getProjectModel(Project prj) {
        if (prj == null)
            return null;
            
        SecurityProjectModel model = _projectModels.get(prj);
        if (model == null) {
            model = new SecurityProjectModel(this, prj);
            _projectModels.put(prj, model);
        }
        return model;
    }

    public Collection<SecurityProjectModel> getCurrentProjectModels() {
        return _currProjectModels.values();
    }
    
    /**
     * Get the model for the first selected Web project
     * @return the model of the first Web project
     */
    public SecurityProjectModel getCurrentProjectModel() {
        // Uses HashMap iteration order like getProject, so with several selections
        // processListeners sees an arbitrary one of them.
        return  _currProjectModels.size() > 0 ?
            _currProjectModels.values().toArray(new SecurityProjectModel[_currProjectModels.size()])[0] :
            null;

    }
    
    /**
     * Writes adf-config first, then jps-config, which also writes jazn data and notifies listeners
     * on first enable, then commits the project models. Any exception is printed and the remaining
     * steps are skipped.
     */
    public void commit() {
        try {

            writeAdfConfig(_workspace);
            writeJpsConfig(_workspace);
            
            // Removal walks every web project in the workspace, creating models for unselected
            // ones, so security is taken out of each of them. Enabling commits only the selected
            // models and then adds the JPS servlet.
            if (this.isRemoveADFSecurity()) {
                for (Project prj : getWebProjects(_workspace)) {
                    this.getProjectModel(prj).commit();
                }                
            } else {
                if (_currProjectModels != null) {
                    for (SecurityProjectModel model: _currProjectModels.values()) {
                        model.commit();
                    }    
                }
                JpsFilterUtils.addJpsServlet(_workspace, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }        
    }
    
    
    /**
     * True when the adf-config read at construction had no JaasSecurityContext, including when the
     * file or its adf-security-child element is missing.
     */
    public boolean isFirstTime() {
        return !_hasJaasSecurityContext;
    }
    
    private void setRemoveADFSecurity (boolean remove) { 
        _removeADFSecurity = remove;
    }
    
    public boolean isRemoveADFSecurity() { return _removeADFSecurity; }
    
    private void setAuthenticated(boolean authenticated) {
        _authenticated = authenticated;
    }

    public boolean isAuthenticated() {
        return _authenticated;
    }

    private void setAuthorized(boolean authorized) {
        _authorized = authorized;
    }

    public boolean isAuthorized() {
        return _authorized;
    }
    
    /**
     * Returns false as soon as one selected project is not a JClient project; an empty selection
     * returns true.
     */
    public boolean isJClientProject() {
        Collection<SecurityProjectModel> prjModels = getCurrentProjectModels();
        
        for (SecurityProjectModel prjModel: prjModels) {
            if (!SecurityProjectModel.isJClientProject(prjModel.getProject())) {
                return false;                
            }
        }
        return true;
    }
    
    public void setJpsConfig (JpsConfig config) {
        _config = config;
    }
    
    public JpsConfig getJpsConfig () {
        return _config;
    }
        
    /**
     * Values other than the three MODE_ constants are ignored and the current mode is kept.
     */
    private void setJaasMode(int mode) {
        switch (mode) {
            case MODE_NULL:
            case MODE_DOAS:
            case MODE_DOASPRIV:
                _jaasMode = mode;
                break;
            default:
                // just keep the previous mode
        }
    }
    
    /**
     * Sets the auto grant option defined by the users in the wizard panel
     * @param option
     */    
    public void setAutoGrantOption (String option) {
        
        // A null option changes nothing; otherwise the option is stored for each selected project.
        if (option != null) {
            for (Project prj : getProjects()) {
                SecurityPolicies.setAutoGrantOption (_workspace, prj, option);
            }

        }
    }                  
    
    private int getJaasMode() {        
        return _jaasMode;
    }    
    
    /**
     * Get adf config node for workspace
     * @param wsp the workspace or null
     * @return the node or null
     */
    private static ADFConfigNode getAdfConfigNode(Workspace wsp) {          
        // The file is looked for in the directory holding the workspace file, under .adf/META-INF;
        // null is returned when the workspace is null, the file is missing or node creation fails.
        if (wsp != null) {
            URL url = URLFileSystem.getParent(wsp.getURL());
            url = URLFactory.newURL(url, ".adf/META-INF/adf-config.xml");
            if (URLFileSystem.exists(url)) {
                try {
                    return (ADFConfigNode)NodeFactory.findOrCreate(ADFConfigNode.class, url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Read adf config entry
     * @param wsp the workspace
     */
    private void readAdfConfig(Workspace wsp) throws Exception  {
        // Without an adf-config file the flags keep their field defaults: not authenticated,
        // authorized, and first time.
        ADFConfigNode adfConfigNode = getAdfConfigNode(wsp);
        if (adfConfigNode == null)
            return;   

        Context context = new Context(null, wsp, null, adfConfigNode);
        XmlModel model = XMLSourceNode.getXmlContext(context).getModel();

        // The DOM is read under the model's read lock, which the finally block releases even on
        // the early returns.
        try{
            model.getDomModel().acquireReadLock();

            Document doc = model.getDocument();
            Element element = doc.getDocumentElement();
            if (element != null) {                
                ArrayList nodes = getChildrenByTagName(element, "adf-security-child");

                // Only the first adf-security-child and, inside it, the first JaasSecurityContext
                // are used. When adf-security-child is absent, none of the flags below change.
                if (nodes != null && nodes.size() > 0) {
                    element = (Element)nodes.get(0);

                    nodes = getChildrenByTagName(element, "JaasSecurityContext");
                    if (nodes != null && nodes.size() > 0) {
                        element = (Element)nodes.get(0);
                        _hasJaasSecurityContext = true;
                        
                        // Attribute values are compared to "true" ignoring case, so "TRUE" also
                        // enables the flag and any other value disables it.
                        String attr = element.getAttributeNS(null, "authenticationRequire");
                        _authenticated = attr != null && attr.equalsIgnoreCase("true");
                        attr = element.getAttributeNS(null, "authorizationEnforce");
                        _authorized = attr != null && attr.equalsIgnoreCase("true");                
                        _ACLPath = element.getAttributeNS(null, "aclPath");
                    } else {
                        _hasJaasSecurityContext = false;
                        _authorized = true;
                        _authenticated = true;                          
                    }                    
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            return;            
        } finally {
            model.getDomModel().releaseReadLock(); 
        }
    }
    
    /**
     * Nothing is done when the file does not exist and security is not being enabled. Otherwise
     * the node is found or created, given an XML declaration if it lacks one, and edited in a
     * single transaction. The transaction builds any missing adf-config and adf-security-child
     * elements, then either brings the JaasSecurityContext attributes up to date or deletes that
     * element. Every actual change records the node as affected.
     */
    private void writeAdfConfig (Workspace wsp) throws Exception {
        if (wsp == null)
            return;

        URL url = URLFileSystem.getParent(wsp.getURL());
        url = URLFactory.newURL(url, ".adf/META-INF/adf-config.xml");
        // A node already open in the IDE but not yet saved counts as existing, so it is not
        // reported as newly created.
        boolean preExisting = URLFileSystem.exists(url) || NodeFactory.find(url) != null;
        if (!preExisting && !isAuthenticated())
            return;

        XMLSourceNode node = (XMLSourceNode)NodeFactory.findOrCreate(ADFConfigNode.class, url);
        if (!preExisting && node != null)
            nodeAffected(node);

        Context context = new Context(null, wsp, null, node);
        XmlModel model = XMLSourceNode.getXmlContext(context).getModel();

        // The declaration is read under the read lock, and a default one with version 1.0 and the
        // IDE's encoding is set only when none is present.
        XmlDeclarationInfo decl = null;
        try {
            model.getDomModel().acquireReadLock();
            decl = model.getDomModel().getXmlDeclarationInfo();
        } finally {
            model.getDomModel().releaseReadLock();
        }
        if (decl == null) {
            model.getDomModel()
                 .setXmlDeclarationInfo(new XmlDeclarationInfo(XmlDeclarationInfo.VERSION_1_0, 
                                                               IdeUtil.getIdeIanaEncoding(), null));
            nodeAffected(node);
        }

        // Every early exit inside this transaction rolls it back, so an unneeded file edit leaves
        // no partial changes.
        model.startTransaction("ADF Security");
        try {
            Document doc = model.getDocument();
            Element parent = doc.getDocumentElement();
            Element child = null;
            
            if (parent == null) {
                /*
                 * If the node doesn't exist and we should not disable
                 * security then just return. There is nothing to do.
                 */
                if (!isAuthenticated()) {
                    model.rollbackTransaction();
                    return;
                }
                // An empty document gets an adf-config root with its default namespace declared
                // explicitly through the xmlns attribute.
                parent = doc.createElementNS("http://xmlns.oracle.com/adf/config", "adf-config");
                parent.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns", "http://xmlns.oracle.com/adf/config");
                model.insertNode(parent, DomPositionFactory.inside(doc));
                nodeAffected(node);
            }
            ArrayList nodes = getChildrenByTagName(parent, "adf-security-child");

            if (nodes == null || nodes.size() == 0) {
                /*
                 * If the node doesn't exist and we should not disable
                 * security then just return. There is nothing to do.
                 */
                if (!isAuthenticated()) {
                    model.rollbackTransaction();
                    return;
                }
                child = doc.createElementNS(XMLNS_SEC, "adf-security-child");
                child.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns", XMLNS_SEC);
                model.insertNode(child, DomPositionFactory.inside(parent));
                // The new element is appended to the local list so that nodes.get(0) below picks
                // it up; the list is a copy and the DOM insert was already done above.
                nodes.add(child);
                nodeAffected(node);
            }
            parent = (Element)nodes.get(0);
            nodes = getChildrenByTagName(parent, "JaasSecurityContext");

            if (isAuthenticated()) {
                if (nodes == null || nodes.size() == 0) {
                    child = doc.createElementNS(XMLNS_SEC, "JaasSecurityContext");
                    child.setAttributeNS(null,"initialContextFactoryClass",
                        "oracle.adf.share.security.JAASInitialContextFactory");
                    model.insertNode(child, DomPositionFactory.inside(parent));
                    nodes.add(child);
                    nodeAffected(node);
                } else
                    child = (Element)nodes.get(0);

                // jaasProviderClass is forced to the JPS security context class whatever value it
                // had.
                String attr = child.getAttributeNS(null, "jaasProviderClass");
                if (!"oracle.adf.share.security.providers.jps.JpsSecurityContext".equals(attr)) {
                    child.setAttributeNS(null, "jaasProviderClass",
                        "oracle.adf.share.security.providers.jps.JpsSecurityContext");
                    nodeAffected(node);
                }

                attr = child.getAttributeNS(null, "dataSecurityProviderClass");
                String dsProviderClass = getDSProviderClass();
                // With no data security provider in the preferences, an existing attribute is
                // removed; with one, the attribute is set whenever it differs, for example from
                // another class name or from being absent.
                if (dsProviderClass == null && attr != null) {
                    child.removeAttributeNS(null, "dataSecurityProviderClass");
                    nodeAffected(node);
                } else if (dsProviderClass != null &&
                           !dsProviderClass.equals(attr)) {
                    child.setAttributeNS(null, "dataSecurityProviderClass", dsProviderClass);
                    nodeAffected(node);
                } 
                
                // authorizationEnforce is rewritten only when getAttributeNS returns a non-null
                // value that differs from the wanted "true" or "false".
                attr = child.getAttributeNS(null, "authorizationEnforce");
                if (isAuthorized()) {                    
                    if (attr != null && !attr.equals("true")) {
                        child.setAttributeNS(null, "authorizationEnforce", "true");
                        nodeAffected(node);
                    }
                } else {
                    if (attr != null && !attr.equals("false")) {
                        child.setAttributeNS(null, "authorizationEnforce", "false");
                        nodeAffected(node);
                    }                       
                }
                
                // authenticationRequire is always left as "true" when security is enabled.
                attr = child.getAttributeNS(null, "authenticationRequire");
                if (!"true".equals(attr)) {
                    child.setAttributeNS(null, "authenticationRequire", "true");
                    nodeAffected(node);
                } 
                
                // The aclPath attribute is brought in line with _ACLPath. A differing value is
                // replaced, or removed if _ACLPath is null, and a missing attribute is added only
                // when _ACLPath is set.
                attr = child.getAttributeNS(null, "aclPath");
                if (attr != null) {
                    if (!attr.equals(this._ACLPath)) {
                        if (_ACLPath != null)
                            child.setAttributeNS(null, "aclPath", _ACLPath);
                        else
                            child.removeAttributeNS(null, "aclPath");
                        nodeAffected(node);
                    }
                } else if (_ACLPath != null) {
                    child.setAttributeNS(null, "aclPath", _ACLPath);
                    nodeAffected(node);
                }
            } else {
                /*
                 * If we have existing node and we should disable security
                 * delete the node.
                 */
                if (nodes == null || nodes.size() == 0) {               
                    // Security is being turned off and there is no JaasSecurityContext to delete,
                    // so the transaction is discarded.
                    model.rollbackTransaction();
                    return;
                }
                child = (Element)nodes.get(0);
                nodes.remove(child);
                // Only JaasSecurityContext is deleted; the adf-config and adf-security-child
                // elements stay in the file.
                model.deleteNodes("Delete JaasSecurityContext Node",
                                  Collections.singleton(child),
                                  false);
                nodeAffected(node);
            }

            // After committing, the node is saved only when its file is not yet on disk, that is
            // when this call created it.
            model.commitTransaction();
                  
            // save the node if it is created for the dialog
            if (node != null && !URLFileSystem.exists(node.getURL()))
                node.save();
        } catch (XmlCommitException xce) {
            // Commit failures are printed and rolled back; Errors and RuntimeExceptions are rolled
            // back and rethrown so the transaction is never left open.
            xce.printStackTrace();
            model.rollbackTransaction();
        } catch (Error error) {
            model.rollbackTransaction();
            throw error;
        } catch (RuntimeException re) {
            model.rollbackTransaction();
            throw re;
        }
    }
    
    /**
     * Get Data Security Provider Class
     * @return String data security provider class
     */
    static synchronized String getDSProviderClass() {
        // The result is cached in a static field under the class lock. An empty string from the
        // preferences is treated as no class, and a null result is not cached, so the lookup
        // repeats on later calls.
        if (_dsProviderClass == null) {
            try {
                SecurityPrefsHook hook =
                  (SecurityPrefsHook)ExtensionRegistry.getExtensionRegistry()
                                                      .getHook(SecurityPrefsHook.NAME);
                SecurityPrefs preferences = hook != null ? hook.getSecurityPrefs() : null;
                _dsProviderClass = preferences != null ? preferences.getDSProviderClass() : null;
                if (_dsProviderClass != null && _dsProviderClass.length() == 0)
                    _dsProviderClass = null;
            } catch (Exception e) {
                _dsProviderClass = null;
                e.printStackTrace();
            }
        }
        return _dsProviderClass;
    }
           
    /**
     * The application name is the workspace short label up to its first dot; for example, a label
     * "Sales.jws" gives the context name "Sales".
     */
    private void  readOrCreateJpsConfig (Workspace wsp) throws Exception {
        if (wsp == null)
            return;

        String appName = wsp.getShortLabel();
        int index = appName.indexOf(".");
        _appName = appName.substring(0, index);
      
        ApplicationContent appContent = ApplicationContent.getInstance(wsp);
        
        URL url = URLFactory.newURL(appContent.getApplicationMetaInfURL(), "jps-config.xml");
        // With no jps-config.xml, a default config with default login modules is built and marked
        // new; the JAAS mode is not read and stays MODE_NULL.
        if (!URLFileSystem.exists(url)) {
            setNewJpsConfig(true);
            _config = JpsConfigUtils.createDefaultConfig(_appName);
            JaasConfigUtils.addDefaultLoginModules(_config);
            return;                  
        } else {
            // The file's node is found or created in the IDE before the file is parsed.
            NodeFactory.findOrCreate(JpsConfigNode.class, url);
        }
        setNewJpsConfig (false);
        
        try{
            JpsConfigReader reader = JpsConfigReader.getDefaultReader(url);
            _config = JpsConfigUtils.readJpsConfig(reader);
        } catch (JpsException ex) {
            // A read failure is printed and leaves _config null, which the check below replaces
            // with a default config; in that case the JAAS mode is also not read.
            ex.printStackTrace();
        }
        
        if (_config == null) {
            _config = JpsConfigUtils.createDefaultConfig(_appName);
            JaasConfigUtils.addDefaultLoginModules(_config);
            return;            
        } else {
            // An existing config still gets the default login modules, plus a default JPS context
            // for the application when it has none.
            JaasConfigUtils.addDefaultLoginModules(_config);     
            if (JpsConfigUtils.getJpsContext(_config, _appName) == null) {
                 JpsConfigUtils.addDefaultConfig(_config, _appName);               
            }
        }
        
        // read jaas mode property
        readJaasMode();
    }    
    
    /**
     * Order matters: jazn data is written first, then the JAAS mode, login module and identity
     * store edits are applied to _config. Only after those edits is the file written, so it
     * contains them.
     */
    private void writeJpsConfig (Workspace wsp) throws Exception {
        if (wsp == null)
            return;
        
        if (_config == null) 
            return;
            
        //write jazn data
        writeJaznData (wsp);
        
        ApplicationContent appContent = ApplicationContent.getInstance(wsp);
        URL url = appContent.getApplicationMetaInfURL();
        url = URLFactory.newURL(url, "jps-config.xml");
        boolean preExisting = URLFileSystem.exists(url) || NodeFactory.find(url) != null;
        // preExisting is computed before this call may create the node, so only a node created
        // here is reported as affected.
        JpsConfigNode node = JpsConfigNode.findOrCreateIn(wsp, null, true, false);
              
        // write jaas mode
        writeJaasMode();

        // write role mapping authorization
        writeJpsRoleMapping();
            
        // replace an LDAP identity store with the XML one
        resetLdapIdStore(_config);
        
        //write JpsConfig to a file
        if (shouldSaveJpsConfig()) {
            // The whole in-memory config overwrites jps-config.xml through the JPS writer.
            JpsConfigWriter writer = JpsConfigWriter.getDefaultWriter(url);
            JpsConfigUtils.writeJpsConfig(_config, writer);
        }
        
        // Listeners are told the policy store was created only when adf-config had no
        // JaasSecurityContext at construction, and only after the file has been written.
        if (isFirstTime()) {
            this.processListeners( PHASE_ENABLE_SECURITY );
        }
        
        if (!preExisting && node != null)
            nodeAffected(node);    
    }
    
    /**
     * Does nothing unless jazn saving is on and a non-empty realm name is set. A missing realm is
     * added and made the default, and the node is then committed and saved. Failures are printed
     * and not rethrown.
     */
    private void writeJaznData(Workspace ws) {
        if (!_saveJaznData || _realmName == null || _realmName.length() == 0)
            return;
            
        try {
            JaznDataNode node = JaznDataNode.findOrCreateIn( ws, 
                "http://xmlns.oracle.com/oracleas/schema/jazn-data-11_0.xsd", true, false);
            JaznData data = node.getJaznData();
            JaznRealm realm = data.getOrCreateJaznRealm();
            ElementList realms = realm.getRealms();
            
            // does realmName exist 
            boolean bFound = false;
            // Realm names are compared exactly, so a realm differing only in case counts as
            // missing and is added.
            Iterator iter = realms.iterator();
            while (iter.hasNext()) {
                Realm r  = (Realm)iter.next();
                String name = r.getName();
                if (name != null && name.equals(_realmName)) {
                    bFound = true;
                    break;
                }
            }

            if (!bFound) {
                Realm newRealm = realm.createRealm();
                newRealm.setName(_realmName);
                realms.add(newRealm);

                // set as default
                realm.setDefault(_realmName);
                node.commit();
                node.save();
            }        
        } catch (Exception ex){
            ex.printStackTrace();
        }
    }
    
    /**
     * Each registered listener gets the same event, whose context holds the workspace and the
     * first selected project, or null when none is selected. An exception from one listener is
     * printed and stops the listeners after it.
     */
    private void processListeners(int phase) {
        ArrayList<AdfSecurityWizardListener> listeners = AdfSecurityWizardHelper.getListeners();
        if (listeners != null) {
            SecurityProjectModel model = getCurrentProjectModel();
            Context context = new Context(getWorkspace(), 
                                          model == null ? null : model.getProject());                    
            AdfSecurityWizardEvent e = new AdfSecurityWizardEvent(context, getWorkspace());
            try {
                for (AdfSecurityWizardListener l: listeners) {                        
                    if (phase == PHASE_ENABLE_SECURITY) {                                
                        l.policyStoreCreated(e);                             
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }    
    /**
     * Get the JAAS value depending on the mode
     * @param jaasMode
     * @return String jaas value 
     */    
    private String getJaasValue(int jaasMode) {
        // Any mode other than MODE_DOAS and MODE_DOASPRIV, including MODE_NULL, maps to "off".
        switch (jaasMode) {
            case MODE_DOAS:
                return JAASMODE_DOAS;
            case MODE_DOASPRIV:
                return JAASMODE_DOASPRIVILEGED;
            default:
                return JAASMODE_OFF;
        }                
    }
    
    /**
     * Read Jaas Mode property in jpsConfig
     */ 
    private void readJaasMode () {
        // A missing property or an unknown value sets MODE_NULL; an exception leaves the previous
        // mode in place.
        try {
            PropertyType jaasModeProp = 
                JpsConfigUtils.getProperty(_config, JPS_JAASMODE);
            String value = jaasModeProp != null ? jaasModeProp.getValue() : null;                
            
            if (value != null) {
                if (value.equalsIgnoreCase(JAASMODE_DOAS)) {
                    _jaasMode = MODE_DOAS;
                } else if (value.equalsIgnoreCase(JAASMODE_DOASPRIVILEGED)) {
                    _jaasMode = MODE_DOASPRIV;
                } else {
                    _jaasMode = MODE_NULL;
                }
            } else {
                _jaasMode = MODE_NULL;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } 
    }
    
    /**
     * Write Jaas Mode property in jpsConfig
     */ 
    private void writeJaasMode() {
        // When not authenticated the property is removed. Otherwise it is replaced only if it
        // differs; for example, an existing "doas" with mode MODE_DOASPRIV is removed and
        // "doasprivileged" is added.
        PropertyType prop = 
            JpsConfigUtils.getProperty(_config, JPS_JAASMODE);
        
        if (!isAuthenticated()) {
            if (prop != null) {
                JpsConfigUtils.removeProperty(_config, JPS_JAASMODE);
            }
        } else {
            String newValue = getJaasValue(getJaasMode());                
            String value = prop != null ? prop.getValue() : null;
                            
            if ((value == null) || !value.equals(newValue)) {
                if (prop != null) {
                    JpsConfigUtils.removeProperty(_config, JPS_JAASMODE);
                }           
                JpsConfigUtils.addProperty(_config, JPS_JAASMODE, newValue);
           }
        }
    }
    
    /**
     * Add the identity store login module to jpsConfig when authenticated
     */ 
    private void writeJpsRoleMapping () {
        
       // Adds the idstore login module instance only when authentication is on and no instance
       // with that name exists; existing instances are never removed here.
       ServiceInstanceType serviceInstance = 
           JpsConfigUtils.getServiceInstance(_config, JPS_SI_IDSTORE);

       if (isAuthenticated() && serviceInstance == null) {
           ServiceProviderType provider =
               JpsConfigUtils.getServiceProvider(_config, JPS_JAASPROVIDER);
           serviceInstance = JpsConfigUtils.addServiceInstance(_config, JPS_SI_IDSTORE, provider);
       }            
    }
    
    /**
     * Runs on every jps-config write whatever the security option. An identity store whose
     * provider is named idstore.ldap.provider is replaced by an XML identity store with
     * subscriber.name set to DEFAULT_XML_REALM.
     */
    private void resetLdapIdStore (JpsConfig config) {
        
        ServiceInstanceType idStore =
            JaasConfigUtils.getServiceOfType(config,
                                                                  ServiceType.IDENTITY_STORE);
        
        if (idStore != null) {            
            ServiceProviderType provider = (ServiceProviderType)idStore.getProvider();
            
            if (provider != null &&
                provider.getName().equals("idstore.ldap.provider")) {
                                    
                /*
                 * Add XML Identity store instance to JpsConfig
                 */
                JpsConfigUtils.removeServiceInstance(config, idStore.getName());
                idStore = JpsConfigUtils.addXMLIDStoreInstance(config);
                JpsConfigUtils.removeProperty(idStore, "subscriber.name");
                JpsConfigUtils.addProperty(idStore, "subscriber.name", SecurityModel.DEFAULT_XML_REALM);
            }    
        }    
    }
    
    /**
     * Returns direct children only, matching both XMLNS_SEC and the local name. The result is
     * never null, is empty for null arguments, and is a separate list, so adding to or removing
     * from it does not touch the DOM.
     */
    private static ArrayList getChildrenByTagName(org.w3c.dom.Node parent, String name) {
        ArrayList result = new ArrayList();
        
        if (parent == null || name == null)
            return result;

        NodeList children = parent != null ? parent.getChildNodes() : null;
        int count = children != null ? children.getLength() : 0;
        for (int i = 0; i < count; ++i) {
            org.w3c.dom.Node child = children.item(i);
            if (XMLNS_SEC.equals(child.getNamespaceURI()) && name.equals(DomUtils.getLocalName(child))) {
              result.add(child);
            }
        }

        return result;
    }
    
    /**
     * Null nodes and nodes already recorded are ignored, so each node appears once in the result
     * of getAffectedNodes.
     */
    private synchronized void nodeAffected (Node node) {
        if (node != null) {
            if (! _affectedNodes.contains(node)) {
                _affectedNodes.add(node);
            }
        }
    }
    
    /**
     * Merges the nodes recorded by each selected project model into this model's list, so they
     * stay recorded, then returns an array snapshot of the combined list.
     */
    public Node[] getAffectedNodes() {
        for (SecurityProjectModel prjModel: getCurrentProjectModels()) {
            for (Object node : prjModel.getAffectedNodes()) {
                nodeAffected((Node) node);
            }
        }
        
        Node[] nodes = new Node[ _affectedNodes.size() ];        
        _affectedNodes.toArray(nodes);                
        return nodes;
    }
    
    private String getACLPath() { return _ACLPath; }

    private void setACLPath(String ACLPath) {
        // A blank or whitespace-only path is stored as null, which makes writeAdfConfig remove the
        // aclPath attribute.
        if ((ACLPath != null) && (ACLPath.trim().length() == 0)) {
            ACLPath = null;
        }
        _ACLPath = ACLPath;        
    }
    
    public String getAppName() {
        return _appName;
    }
    
    public void setSaveJaznData (boolean bSet) {
        _saveJaznData = bSet;
    }
    
    private void setNewJpsConfig (boolean bSet) {
        _newJpsConfig = bSet;
    }
    
    private boolean isNewJpsConfig () {
        return _newJpsConfig;
    }  
    
    private void setIDStoreExists (boolean bSet) {
        _idStoreExists = bSet;
    }
    
    public void setPolicyStoreExists (boolean bSet) {
        _policyStoreExists = bSet;
    }
    
    public void setLoginModulesExist (boolean bSet) {
        _loginModulesExist = bSet;
    }
    
    public void setAnonExists (boolean bSet) {
        _anonExists = bSet;
    }
    
    /**
     * An existing jps-config is always written back. A new one is written only when at least one
     * exists flag is set, which setSecurityOption always does through
     * configureDefaultSecuritySettings.
     */
    private boolean shouldSaveJpsConfig () {
        return _idStoreExists || 
                _policyStoreExists || 
                _loginModulesExist ||
                _anonExists ||
                !_newJpsConfig;
    }
    
    /**
     * writeJaznData skips the realm entirely while this is null or empty.
     */
    public void setRealmName(String realm) { _realmName = realm; }
    
    private String getRealmName() { return _realmName; }     
    
}

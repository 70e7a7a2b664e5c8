/*
 * Keeps ADF security policies in step with the IDE's task flow and page files, and offers helpers
 * around the policy editors and the auto grant setting. Adaptors registered per target type decide
 * which nodes hold policy targets; registering one makes the shared instance listen for saves and
 * deletes of those node types. Its inner IDE listener observes every workspace and project, so
 * that files added to or removed from a project reach the open policy editor. Depending on a
 * project's auto grant option, new or existing targets get a "view" grant for the "test-all" role.
 * Each grant and editor refresh takes one of two paths chosen by isOverviewHookEnabled: firing
 * resource grant events, or writing the application policy directly, with editor changes run on
 * the Swing event thread.
 */
package oracle.adfdtinternal.model.ide.security;

import java.net.URL;
import java.security.Principal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.SwingUtilities;

import oracle.adf.share.dt.config.ADFConfigNode;
import oracle.adf.share.security.authorization.PermissionClassDescriptor;
import oracle.adfdtinternal.model.ide.security.panel.DtUtil;
import oracle.adfdtinternal.model.ide.security.panel.PermissionAdapter;
import oracle.adfdtinternal.model.ide.security.panel.PoliciesAdaptor;
import oracle.adfdtinternal.model.ide.security.panel.PoliciesEditor;
import oracle.adfdtinternal.model.ide.security.panel.PoliciesUtil;
import oracle.adfdtinternal.model.ide.security.panel.PolicyTarget;
import oracle.bali.xml.addin.XMLSourceNode;
import oracle.bali.xml.dom.util.DomUtils;
import oracle.bali.xml.model.XmlModel;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.IdeEvent;
import oracle.ide.IdeListener;
import oracle.ide.editor.Editor;
import oracle.ide.editor.EditorManager;
import oracle.ide.editor.OpenEditorOptions;
import oracle.ide.model.Folder;
import oracle.ide.model.Node;
import oracle.ide.model.NodeEvent;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.NodeListener;
import oracle.ide.model.Observer;
import oracle.ide.model.Project;
import oracle.ide.model.UpdateMessage;
import oracle.ide.model.Workspace;
import oracle.ide.model.Workspaces;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;
import oracle.javatools.data.HashStructure;
import oracle.jdeveloper.jazn.JaznDataOverview;
import oracle.jdeveloper.jazn.resourcegrants.AutoGrantEvent;
import oracle.jdeveloper.jazn.resourcegrants.ResourceGrantsPage;
import oracle.jdeveloper.jazn.resourcegrants.ResourceInstancesChangedEvent;
import oracle.jdeveloper.xml.oc4j.jazn.JaznDataNode;
import oracle.jdevimpl.jazn.JaznDataEditor;
import oracle.security.jps.service.policystore.ApplicationPolicy;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Shared listener for the node types of the registered adaptors; getInstance and
 * registerTargetType make sure one exists, and its constructor also starts the workspace and
 * project observation.
 */
public class SecurityPolicies extends NodeListener {

    /**
     * Nodes waiting for a save before their policy target can be added, each mapped to a
     * two-element array holding the workspace at index 0 and the project at index 1; nodeSaved
     * reads and clears the entries.
     */
    private HashMap<Node, Object[]>    _nodeToAdd = new HashMap<Node, Object[]>();
    /**
     * Last instance constructed; the constructor overwrites it, so calling new directly replaces
     * the one getInstance returns.
     */
    private static SecurityPolicies    _instance;

    /**
     * Type keys for the two known adaptors; addNode, deleteNode and grantTestRole look adaptors up
     * by these keys in this order, task flow first.
     */
    public static String TASKFLOW_ADAPTOR    = "taskflow";
    public static String WEBPAGE_ADAPTOR     = "pagedef";
    /**
     * Namespace that getChildrenByTagName requires of adf-config.xml elements before comparing
     * their local names.
     */
    private static final String XMLNS_SEC    = "http://xmlns.oracle.com/adf/security/config";

    public SecurityPolicies() {
        // Publishing the instance before the IDE listener is added lets getInstance return it even
        // while construction is still under way.
        _instance = this;
        
        Ide.addIdeListener(new MyIdeListener());        
    }

    public static SecurityPolicies getInstance() {
        if (_instance == null) {
            _instance = new SecurityPolicies();
        }
        return _instance;
    }

    /**
     * This method will be called when a node is saved in the workspace.
     * If the node is pending addition, its policy target is added and,
     * depending on the auto grant option, the "test-all" role is granted
     * access to it.
     *
     * @param e - NodeEvent instance containing the node that was saved
     */
    public void nodeSaved(NodeEvent e) {
        // Only nodes present in the pending map are handled; any other save is ignored.
        Node node = e.getNode();
        if (_nodeToAdd.containsKey(node)) {
            Object[] workspaceAndProject = _nodeToAdd.get(node);
            Workspace workspace = (Workspace)workspaceAndProject[0];
            Project project     = (Project)workspaceAndProject[1];
            // An entry whose workspace or project is null is left in the map and never processed
            // by this method.
            if (project != null && workspace != null) {
                // The entry is dropped only when addNode succeeds; if the adaptor could not yet
                // build a target, the entry stays so the next save of the node tries again.
                if (addNode(workspace, project, node)) {
                    // finish add node, remove it
                    _nodeToAdd.remove(node);
                }
            }
        }        
    }
    
    /**
     * This method will be called when a node is deleted from the workspace.
     * We can catch this delete event and remove the associated policy targets
     *
     * @param e - NodeEvent instance containing the node that was deleted
     */
    public void nodeDeleted(NodeEvent e) {
        Node node = e.getNode();
        // The active project and workspace are used rather than the ones the node belongs to, so a
        // delete with no active project or workspace is ignored.
        Project project = Ide.getActiveProject();
        Workspace workspace = Ide.getActiveWorkspace();
        if (project != null && workspace != null) {
            deleteNode(workspace, project, node);
        }
    }

    /**
     * Same test as the one-argument form, applied to the IDE's active project.
     */
    public static boolean isGrantToNew() {
        return isGrantToNew(Ide.getActiveProject());
    }
    
    /**
     * True only for the "all" and "new" options; a null project, a project with no stored option,
     * or "none" or "existing" give false.
     */
    public static boolean isGrantToNew(Project prj) {
        if (prj != null) {
            String option = getAutoGrantOption(prj);
            if (SecurityPolicies.GRANT_ALL.equals(option) || 
                SecurityPolicies.GRANT_NEW.equals(option)) 
            {
                return true;
            }
        }
                
        return false;
    }
       
   
    /**
     * Tries the task flow adaptor, then the web page adaptor, and acts only on the first that
     * claims the node. Returns false just when a matching adaptor cannot build a target yet, and
     * true both after adding the target and when no adaptor matches, so nodeSaved only keeps
     * waiting on the unresolved case.
     */
    private boolean addNode(Workspace workspace,
                            Project project, Node node) {
        // find out matching _adapter for the node
        String[] types = new String[] {TASKFLOW_ADAPTOR, WEBPAGE_ADAPTOR};
        for (String type : types) {
            PoliciesAdaptor adaptor = _adaptors.get(type);
            if (adaptor != null && adaptor.isNodeType(node)) {
                PolicyTarget target = adaptor.toTarget(project, node);
                if (target != null) {
                    // The grant goes through the four-argument grantTestRole, which targets the
                    // IDE's active project rather than the project passed in here.
                    if (target.isSecurable() && isGrantToNew(project)) {
                        // grant test role
                        grantTestRole(workspace, target.getTargetPermissionName(), 
                                      target.getPermCategory(), target.getPermClassName()); 
                    }
                    // The policy editor is a Swing component, so the target is added on the event
                    // thread; invokeAndWait makes this call wait until the editor has it. Any
                    // failure there is printed and still counts as success for the caller.
                    if (!SwingUtilities.isEventDispatchThread()) {
                        Runnable runnable = new Runnable() {
                            public void run() {
                                addTarget(workspace, project, adaptor, target);
                            }
                        };
                        try {
                            SwingUtilities.invokeAndWait(runnable);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }   
                    } else {
                        addTarget(workspace, project, adaptor, target);
                    }
                } else {
                    return false;
                }                
                return true;
            }
        }
        return true;
    }

    /**
     * Returns true when one of the two known adaptors claims the node and its target was passed on
     * for removal, false when neither does.
     */
    private boolean deleteNode(Workspace workspace, Project project, 
                               Node node) {           
        // find out matching _adapter for the node
        String[] types = new String[] {TASKFLOW_ADAPTOR, WEBPAGE_ADAPTOR};
        for (String type : types) {
            PoliciesAdaptor adaptor = _adaptors.get(type);
            if (adaptor != null && adaptor.isNodeType(node)) {
                deleteTarget(workspace, project, adaptor, node);
                return true;
            }
        }
        return false;
    }
    
    /**
     * Does nothing unless a policies editor for this workspace is open; targets are then added to
     * that editor's view only.
     */
    private void addTarget(Workspace workspace, Project project, 
                           PoliciesAdaptor adaptor, 
                           PolicyTarget target) {
        PoliciesEditor editor = findAdfPoliciesEditor(workspace);
        if (editor != null) {
            editor.addTarget(project, adaptor, target);
        }
    }       
    
    /**
     * Like addTarget, this only reaches an already open policies editor for the workspace.
     */
    private void deleteTarget(Workspace workspace, Project project, 
                              PoliciesAdaptor adaptor, 
                              Node node) {
        PoliciesEditor editor = findAdfPoliciesEditor(workspace);       
        if (editor != null) {
            editor.deleteTarget(project, adaptor, node);
        }
    }
    
    
    /**
     * Null gives false; because isAssignableFrom is used, an instance of any subclass of typeClass
     * also counts.
     */
    public static boolean isInstanceOf(Object object, Class typeClass) {
        return object == null ? false : typeClass.isAssignableFrom(object.getClass());
    }    

    // registered policy adaptors by target type
    private static  HashMap<String, PoliciesAdaptor>  _adaptors = new HashMap<String, PoliciesAdaptor>();
    /**
     * Direct references to the adaptors registered under the two known keys, kept apart from the
     * map for getTaskFlowAdaptor and getWebPageAdaptor.
     */
    private static  PoliciesAdaptor _taskflowAdaptor = null;
    private static  PoliciesAdaptor _webpageAdaptor = null;

    /**
     * The returned view is backed by the shared map and follows later registrations; its iteration
     * order is that of a HashMap, not the order of registration.
     */
    public static Collection<PoliciesAdaptor> getAdaptors() { return _adaptors.values(); }
    public static PoliciesAdaptor getTaskFlowAdaptor() { return _taskflowAdaptor; }
    public static PoliciesAdaptor getWebPageAdaptor() { return _webpageAdaptor; }

    /**
     * Register a PoliciesAdaptor to handle the policy targets of the
     * indicated target type, and listen for changes on the node types
     * the adaptor handles.
     *
     * @param type
     * @param adaptor
     */
    public static void registerTargetType(String type, PoliciesAdaptor adaptor) {
        // Creating the shared instance first makes sure the IDE listener exists and that the same
        // listener object is the one added for each node type below.
        getInstance();
        if (TASKFLOW_ADAPTOR.equals(type)) {
            _taskflowAdaptor = adaptor;
        } else if (WEBPAGE_ADAPTOR.equals(type)) {
            _webpageAdaptor = adaptor;
        }
        // A second registration under the same key replaces the earlier adaptor in the map and in
        // the matching direct field.
        _adaptors.put(type, adaptor);      
        // register instance as listener for node types
        Class[] classes = adaptor.getNodeClasses();
        for (Class c : classes) {
            // Each node class the adaptor reports gets the shared instance as its listener, which
            // is what routes nodeSaved and nodeDeleted here.
            Node.addNodeListenerForType(c, getInstance());
        }
    }
    
    /**
     * This method will grant the "test-all" role view permission
     * to all securable targets of the project, on a background thread.
     *
     * @param wsp
     * @param prj
     */
    public static void grantTestRole(final Workspace wsp, final Project prj) {        
        // The work runs on a new thread, so the method returns before any grant is made and
        // callers get no result or error back.
        Thread thread = new Thread() {
            public void run() {
                if (SecurityPolicies.isOverviewHookEnabled()) {
                    grantTestRoleToTargets(wsp, prj);                    
                } else {
                    // Direct path: the policy is loaded once, the already granted targets are
                    // collected, and the JAZN data node is updated a single time at the end.
                    JaznDataNode jaznDataNode = PoliciesUtil.getJaznDataNode(wsp);
                    ApplicationPolicy appPolicy = PoliciesUtil.getApplicationPolicy(wsp);

                    HashMap grantedMap = new HashMap();
                    HashMap policyMap = new HashMap();
                    // Fills grantedMap with a Boolean per target permission name, which lets the
                    // loop below skip targets that already hold the grant.
                    PoliciesUtil.refreshPolicyHash(appPolicy, policyMap, grantedMap);

                    Principal testRole = PoliciesUtil.getTestRole(appPolicy);
                    // check if current policy already has test-all granted 
                    String[] types = new String[] {TASKFLOW_ADAPTOR, WEBPAGE_ADAPTOR};
                    for (String type : types) {
                        PoliciesAdaptor adaptor = _adaptors.get(type);
                        if (adaptor != null) {                            
                            if (testRole != null) {
                                        // Targets are fetched one level at a time; with numLevel
                                        // 3, levels 0, 1 and 2 are each read and granted
                                        // separately.
                                        int numLevel = adaptor.getNumOfTargetLevel(prj, 0);
                                        for (int level = 0; level < numLevel; level++) {
                                            ArrayList<PolicyTarget> targets = adaptor.getTargets(prj, level, 0);
                                            if (targets != null && targets.size() > 0) {
                                                // The permission class and category of a level come
                                                // from its first target, so one descriptor serves
                                                // every target in that level; a level whose
                                                // descriptor cannot be found is skipped whole.
                                                String permClassName = targets.get(0).getPermClassName();
                                                String permCategory = targets.get(0).getPermCategory();
                                                PermissionClassDescriptor descriptor = DtUtil.getPermissionClassDescriptor(permCategory, 
                                                                                                                           permClassName, 
                                                                                                                           wsp, prj);
                                                if (descriptor != null) {
                                                    for (int i = 0; i < targets.size(); i++) {
                                                        if (targets.get(i).isSecurable()) {
                                                            String targetName = targets.get(i).getTargetPermissionName();
                                                            Boolean granted = (Boolean)grantedMap.get(targetName);
                                                            // A name missing from grantedMap or mapped to false
                                                            // is granted; a name mapped to true is left alone,
                                                            // which keeps repeated runs from adding duplicate
                                                            // grants.
                                                            if (granted == null || !granted) {
                                                                // only update grant when it is not granted
                                                                PoliciesUtil.grantPolicy(appPolicy, testRole, descriptor, targetName, "view");
                                                            }                                              
                                                        }
                                                    }                
                                                } 
                                            }
                                        }
                            }
                            // cleanup runs for every registered adaptor of the two types, even
                            // when no test role was found and nothing was granted.
                            adaptor.cleanup(prj);
                        }
                    }
                    PoliciesUtil.updateJaznDataNode(jaznDataNode);
                }
            }
        }; 
        thread.start();        
    }
    
    /**
     * This method will grant the "test-all" role view permission to all
     * task flow and web page permission targets of the project through
     * auto grant events.
     *
     * @param wsp
     * @param prj
     */
    private static void grantTestRoleToTargets(Workspace wsp, Project prj) {
        // Task flow adapters are handled first, then web page adapters, each with a descriptor
        // taken from the first adapter of its kind.
        ArrayList<PermissionAdapter> adapters =getTaskFlowAdapters(prj);
        if (adapters.size() > 0) {
            PermissionClassDescriptor descriptor = 
                        DtUtil.getPermissionClassDescriptor(adapters.get(0).getPermissionsCategory(), 
                                                            adapters.get(0).getPermissionClassName(), 
                                                            wsp, prj);
            if (descriptor != null) {
                // One auto grant event per adapter, giving the "test-all" application role "view"
                // on that permission name; a failing event is printed and the loop moves on to the
                // next adapter.
                for (PermissionAdapter adapter : adapters) {
                    try {
                        AutoGrantEvent.fireAutoGrant(wsp, "oracle.security.jps.service.policystore.ApplicationRole", 
                                                     "test-all", 
                                                     descriptor.getPermissionClass().getName(), 
                                                     adapter.getPermissionName(), 
                                                     "view");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } 
        }
        
        // Same steps as the task flow block; an empty list or a missing descriptor skips this kind
        // without touching the other.
        adapters =getWebPageAdapters(prj);
        if (adapters.size() > 0) {
            PermissionClassDescriptor descriptor = 
                        DtUtil.getPermissionClassDescriptor(adapters.get(0).getPermissionsCategory(), 
                                                            adapters.get(0).getPermissionClassName(), 
                                                            wsp, prj);
            if (descriptor != null) {
                for (PermissionAdapter adapter : adapters) {
                    try {
                        AutoGrantEvent.fireAutoGrant(wsp, "oracle.security.jps.service.policystore.ApplicationRole", 
                                                     "test-all", 
                                                     descriptor.getPermissionClass().getName(), 
                                                     adapter.getPermissionName(), 
                                                     "view");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Never returns null: a missing adaptor or any exception from it yields an empty list, which
     * lets the caller check size directly.
     */
    private static ArrayList<PermissionAdapter> getTaskFlowAdapters(Project project) {
        try {
            PoliciesAdaptor adaptor = getTaskFlowAdaptor();
            if (adaptor != null) {
                return adaptor.getPermissionAdapters(project);
            }
        } catch (Exception e) {          
        }
        return new ArrayList<PermissionAdapter>();
    }

    /**
     * Same contract as getTaskFlowAdapters, for the web page adaptor.
     */
    private static ArrayList<PermissionAdapter> getWebPageAdapters(Project project) {
        try {
            PoliciesAdaptor adaptor = getWebPageAdaptor();
            if (adaptor != null) {
                return adaptor.getPermissionAdapters(project);
            }
        } catch (Exception e) {         
        }
        return new ArrayList<PermissionAdapter>();
    }

    /**
     * Does nothing without an active workspace; the four-argument form it calls also needs an
     * active project.
     */
    public static void grantTestRole(PermissionAdapter target) {
        if (Ide.getActiveWorkspace() != null) {
            grantTestRole(Ide.getActiveWorkspace(), target.getPermissionName(), 
                          target.getPermissionsCategory(), target.getPermissionClassName());
        }
    }

    public static void grantTestRole(Workspace wsp, 
                                     String permName, String permCategory, 
                                     String permClassName) {
        // The grant is skipped when no project is active, and otherwise made against the active
        // project, not one tied to the permission.
        if (Ide.getActiveProject() != null) {
            grantTestRole(wsp, Ide.getActiveProject(), permName, permCategory, permClassName);
        }
    }
    
    /**
     * This method will grant the "test-all" role view permission
     * to the indicated permission target.
     *
     * @param wsp
     * @param prj
     * @param permName
     * @param permCategory
     * @param permClassName
     */
    public static void grantTestRole(Workspace wsp, Project prj,
                                     String permName, String permCategory, String permClassName) {
        // Event path: the descriptor is looked up and the auto grant fired inside one try, so any
        // exception, including one arising from the descriptor lookup or use, is printed and no
        // grant is made.
        if (SecurityPolicies.isOverviewHookEnabled()) {
            try {
               PermissionClassDescriptor descriptor = DtUtil.getPermissionClassDescriptor(permCategory, 
                                                                                          permClassName,
                                                                                          wsp, prj);

               AutoGrantEvent.fireAutoGrant(wsp, "oracle.security.jps.service.policystore.ApplicationRole", 
                                                 "test-all", 
                                                 descriptor.getPermissionClass().getName(), 
                                                 permName, 
                                                 "view");
            } catch (Exception e) {
                e.printStackTrace();
            }         
        } else {
            // Direct path: writes the grant only when the application policy and test role both
            // exist and a descriptor is found, and updates the JAZN data node only after such a
            // grant.
            JaznDataNode jaznDataNode = PoliciesUtil.getJaznDataNode(wsp);
            ApplicationPolicy appPolicy = PoliciesUtil.getApplicationPolicy(wsp);
            Principal testRole = PoliciesUtil.getTestRole(appPolicy);
            if (appPolicy != null && testRole != null)  {
                PermissionClassDescriptor descriptor = DtUtil.getPermissionClassDescriptor(permCategory, permClassName, wsp, prj);
                if (descriptor != null) {
                    PoliciesUtil.grantPolicy(appPolicy, testRole, descriptor, permName, "view");
                    PoliciesUtil.updateJaznDataNode(jaznDataNode);   
                }            
            }
        }
    }

    /**
     * Needs an active workspace; without one the call does nothing.
     */
    public static void grantViewPageToAnonymous(Project prj, final String[] pages) {
        if (Ide.getActiveWorkspace() != null) {
            grantViewPageToAnonymous(Ide.getActiveWorkspace(), prj, pages);
        }
    }
    
    public static void grantViewPageToAnonymous(final Workspace wsp, final Project prj, final String[] pages) {
        // Like the project-wide grantTestRole, this runs on a new thread and returns at once.
        Thread thread = new Thread() {
            public void run() {
                if (SecurityPolicies.isOverviewHookEnabled()) {
                    Principal anonRole = null;
                    PoliciesAdaptor adaptor = _adaptors.get(WEBPAGE_ADAPTOR);
                    if (adaptor != null) {
                        for (String page : pages) { 
                            // Only names ending in ".jsp" or ".jspx" are granted; for the list
                            // {"a.jspx", "b.html"}, only "a.jspx" is passed to the adaptor.
                            if (page.endsWith(".jsp") || page.endsWith(".jspx")) {
                                // The anonymous role is looked up at most once, at the first page
                                // that qualifies.
                                if (anonRole == null) {
                                    anonRole = PoliciesUtil.getAnonymousRole();
                                }
                                if (anonRole == null) {
                                    // Without an anonymous role no page can be granted, so the
                                    // whole thread ends rather than trying the remaining pages.
                                    return;
                                }
                                try {
                                    PolicyTarget target = adaptor.toTarget(prj, page);
                                    if (target != null) {
                                        String permClassName = target.getPermClassName();
                                        String permCategory = target.getPermCategory();
                                        // The descriptor lookup here gets null for workspace and
                                        // project, unlike the test role grants.
                                        PermissionClassDescriptor descriptor = DtUtil.getPermissionClassDescriptor(permCategory, 
                                                                                                                   permClassName, 
                                                                                                                   null, null);
                                        if (descriptor != null) {
                                            // The role is named for the event by the class name
                                            // and name of the Principal object returned, not by a
                                            // fixed role string.
                                            AutoGrantEvent.fireAutoGrant(wsp, anonRole.getClass().getName(), 
                                                                         anonRole.getName(), 
                                                                         descriptor.getPermissionClass().getName(), 
                                                                         target.getTargetPermissionName(), 
                                                                         "view");
                                        }
                                    }
                                } catch (Exception e) {
                                    // A failure on one page is printed and the loop continues with
                                    // the next page.
                                    e.printStackTrace();
                                }
                            }                            
                        }
                    }  
                } else {
                    
                    JaznDataNode jaznDataNode = PoliciesUtil.getJaznDataNode(wsp);
                    // The application policy and anonymous role are loaded lazily, only once a
                    // page has produced a target.
                    ApplicationPolicy appPolicy = null;
                    PoliciesAdaptor adaptor = _adaptors.get(WEBPAGE_ADAPTOR);
                    Principal anonRole = null;
                    if (adaptor != null) {
                        boolean updated = false;
                        for (String page : pages) { 
                            if (page.endsWith(".jsp") || page.endsWith(".jspx")) {
                                PolicyTarget target = adaptor.toTarget(prj, page);
                                if (target != null) {
                                    if (appPolicy == null) {
                                        appPolicy = PoliciesUtil.getApplicationPolicy(wsp);
                                    }
                                    if (anonRole == null) {
                                        anonRole = PoliciesUtil.getAnonymousRole();
                                    }
                                    if (anonRole == null || appPolicy == null) {
                                        // Missing role or policy stops the loop; updated is still
                                        // false here unless earlier pages were granted.
                                        break;
                                    }
                                    String permClassName = target.getPermClassName();
                                    String permCategory = target.getPermCategory();
                                    PermissionClassDescriptor descriptor = DtUtil.getPermissionClassDescriptor(permCategory, 
                                                                                                               permClassName, 
                                                                                                               null, null);
                                    if (descriptor != null) {
                                        PoliciesUtil.grantPolicy(appPolicy, anonRole, descriptor, 
                                                                 target.getTargetPermissionName(), "view");
                                        updated = true;
                                    }                                              
                                }
                            }
                        }
                        // The JAZN data node is written only if at least one page was actually
                        // granted.
                        if (updated) {
                            PoliciesUtil.updateJaznDataNode(jaznDataNode);                                        
                        }
                    }  
                }
            }
        }; 
        thread.start();        
    }
        /**
         * Observes the workspace list, each workspace and each project, so that nodes added to or
         * removed from any project are forwarded to the policy editor. It is attached once add-ins
         * are loaded and extends itself to workspaces and projects as they open or are added.
         */
        private class MyIdeListener implements IdeListener, Observer {
        /**
         * @see oracle.ide.IdeListener#addinsLoaded(IdeEvent)
         */
        public void addinsLoaded(IdeEvent e) {
            // Attaching to the workspace list and then walking its current children covers
            // workspaces that were open before the listener existed.
            Workspaces wss = Ide.getWorkspaces();
            wss.attach(this);
            observedObjectLoaded(wss);
        }
        
        /**
         * @see oracle.ide.IdeListener#mainWindowOpened(IdeEvent)
         */
        public void mainWindowOpened(IdeEvent e) {
        }
        
        /**
         * @see oracle.ide.IdeListener#mainWindowClosing(IdeEvent)
         */
        public void mainWindowClosing(IdeEvent e) {
        }
        
        public void update(Object observed, UpdateMessage change) {
            // Workspace-level messages maintain the set of observed objects, while project-level
            // messages carry the actual node additions and removals.
            if (observed instanceof Workspaces ||
                observed instanceof Workspace) {
                int id = change.getMessageID();
                if (id == UpdateMessage.OBJECT_OPENED) {
                    // The casts to Folder rely on Workspaces and Workspace being folders in the
                    // IDE model.
                    observedObjectLoaded((Folder) observed);
                } else if (id == UpdateMessage.CHILD_ADDED) {
                    addObservers(change.getAddObjects().iterator());
                } else if (id == UpdateMessage.CHILD_REMOVED) {
                    removeObservers(change.getRemoveObjects().iterator());
                } else if (id == UpdateMessage.OBJECT_CLOSED) {
                    observedObjectClosed((Folder) observed);
                }
            } else if (isInstanceOf(observed, Project.class)) {
                int id = change.getMessageID();
                if (id == UpdateMessage.CHILD_ADDED) {   
                    // there are two scenarios: adding to a project
                    // 1) of the active workspace, and 2) of a non active workspace.
                    Workspace workspace = Ide.getActiveWorkspace();
                    if (workspace != null && workspace.projects() != null && 
                        workspace.projects().contains(observed)) {
                        addProjectNodes(workspace, (Project)observed, change.getAddObjects());
                    } else {
                        // search the other workspaces
                        if (Ide.getWorkspaces() != null) {
                            Iterator iterator = Ide.getWorkspaces().workspaces().iterator();
                            while (iterator.hasNext()) {
                                Workspace wsp = (Workspace)iterator.next();
                                // search the project from the workspace
                                if (wsp.projects() != null && wsp.projects().contains(observed)) {
                                    addProjectNodes(wsp, (Project)observed, change.getAddObjects());
                                    // Only the first workspace found to contain the project is
                                    // used.
                                    break;
                                }
                            }
                        }
                    }
                } else if (id == UpdateMessage.CHILD_REMOVED) {
                    // Removals are handled only when the project belongs to the active workspace;
                    // removals in other workspaces are not forwarded.
                    Workspace workspace = Ide.getActiveWorkspace();
                    if (workspace != null && workspace.projects() != null && 
                        workspace.projects().contains(observed)) {
                        deleteProjectNodes(workspace, (Project)observed, change.getRemoveObjects());                        
                    } 
                }        
            }
        }
        
        /**
         * Same null and subclass handling as the outer static isInstanceOf.
         */
        private boolean isInstanceOf(Object object, Class typeClass) {
            return object == null ? false : typeClass.isAssignableFrom(object.getClass());
        }

        /**
         * Attaches this observer to each current child of the folder.
         */
        protected void observedObjectLoaded(Folder node) {
            Iterator children = node.getChildren();
            addObservers(children);
        }

        /**
         * Add workspace and project node as observers. 
         *
         * @param added
         */
        protected void addObservers(Iterator added) {
            // Workspaces are attached and, when open, their projects as well; projects are
            // attached directly; other objects are ignored. A null iterator is a no-op.
            if (added != null) {
                while (added.hasNext()) {
                    Object obj = added.next();
                    if (obj instanceof Workspace) {
                        Workspace workspace = (Workspace) obj;
                        workspace.attach(this); 
                        if(workspace.isOpen()){
                          observedObjectLoaded(workspace);
                        }
                    } else if (obj instanceof Project) {
                        Project project = (Project) obj;
                        project.attach(this); 
                    }
                }
            }
        }

        protected void removeObservers(Iterator removed) {
            if (removed != null) {
                while (removed.hasNext()) {
                    Object obj = removed.next();
                    // Any node is detached; folders are then also passed to observedObjectClosed
                    // so their children can be detached too.
                    if (obj instanceof Node) {
                        ((Node) obj).detach(this);
                    }
                    if (obj instanceof Folder) {
                        observedObjectClosed((Folder) obj);
                    }
                }
            }
        }

        protected void observedObjectClosed(Folder observed) {
            // Children are detached only for a workspace that reports itself open; any other
            // folder, or a workspace that is not open, is left as is.
            if (isInstanceOf(observed, Workspace.class) && ((Workspace)observed).isOpen()) {
                Iterator children = observed.getChildren();
                removeObservers(children);
            }
        }

        /**
         * Uses the active workspace and does nothing when there is none.
         */
        protected void addProjectNodes(Project prj, List added) {
            if (Ide.getActiveWorkspace() != null) {
                addProjectNodes(Ide.getActiveWorkspace(), prj, added);
            }
        }
        
        protected void addProjectNodes(final Workspace workspace, final Project prj, List added) {
            if (added != null) {
                Iterator nodes = added.iterator();
                while (nodes.hasNext()) {
                    Object obj = nodes.next();
                    if (obj instanceof Node) {
                        // Each added node gets its own thread, so the waits in getTargetFromNode
                        // do not hold up the IDE's update notification.
                        Thread thread = new Thread(addNodeThread(workspace, prj, (Node)obj));
                        thread.start();
                    }
                }
            }
        }

        private Runnable addNodeThread(final Workspace workspace, final Project project, final Node node) {
            return new Runnable() {
                public void run() {
                    addNode(workspace, project, node);
                }
            };
        }

        /**
         * This method is called when a node is added to an observed project.
         * If one of the registered adaptors handles the node, the "test-all"
         * role is granted access to its target when new targets are to be
         * granted, and the policy editor is refreshed.
         *
         * @param node
         */
        private boolean addNode(Workspace workspace,
                                Project project, 
                                Node node) {
            // find out matching _adapter for the node
            for (PoliciesAdaptor adaptor : getAdaptors()) {
                if (adaptor != null && adaptor.isNodeType(node)) {
                    PolicyTarget target = getTargetFromNode(adaptor, project, node);
                    if (target != null) {
                        if (target.isSecurable() && isGrantToNew(project)) {
                            // grant test role
                            grantTestRole(workspace, project, target.getTargetPermissionName(), target.getPermCategory(), target.getPermClassName()); 
                        }   
                        refreshPolicyEditorForNewTarget(workspace, project, adaptor, target);
                    } else {
                        return false;
                    }                               
                    return true;        
                }           
            }
            return true;
        }

        private void refreshPolicyEditorForNewTarget(final Workspace workspace,
                                                     final Project project,  
                                                     final PoliciesAdaptor adaptor,
                                                     final PolicyTarget target) {
            // Event path: the resource type is announced as changed for the workspace; direct
            // path: the target is added to an open policies editor on the event thread, waiting
            // until that is done.
            if (SecurityPolicies.isOverviewHookEnabled()) {
                ResourceInstancesChangedEvent.fireResourceInstancesChanged(workspace, adaptor.getResourceTypeName());
            } else {
                if (!SwingUtilities.isEventDispatchThread()) {
                    Runnable runnable = new Runnable() {
                        public void run() {
                            addTarget(workspace, project, adaptor, target);
                        }
                    };
                    try {
                        SwingUtilities.invokeAndWait(runnable);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }   
                } else {
                    addTarget(workspace, project, adaptor, target);
                }
            }
        }

        /**
         * A newly added node may not yet be resolvable, so toTarget is retried. Tracing the loop:
         * up to 10 calls, each failed call followed by a 200 ms sleep, which gives at most about 2
         * seconds before null is returned; an interrupted sleep is ignored and the loop goes on.
         */
        private PolicyTarget getTargetFromNode(PoliciesAdaptor adaptor, Project project, Node node) {
            // retry a few times until the adaptor can resolve the target of the node
            PolicyTarget target = null;
            int count = 0;
            while (target == null && count++ < 10) {
                target = adaptor.toTarget(project, node);
                if (target == null) {
                    try {
                        Thread.sleep(200);
                    } catch (Exception e) {
                    }
                }
            }
            return target;
        }

        /**
         * Only an open policies editor for the workspace is updated; with none open this does
         * nothing.
         */
        private void addTarget(Workspace workspace, Project project, 
                               PoliciesAdaptor adaptor, 
                               PolicyTarget target) {
            PoliciesEditor editor = findAdfPoliciesEditor(workspace);
            if (editor != null) {
                editor.addTarget(project, adaptor, target);
            }
        }       

        private void deleteProjectNodes(Workspace workspace, Project prj, List removed) {
            // A removal without a known workspace or project is dropped.
            if (prj == null || workspace == null) {
                return;
            }
            if (removed != null) {
                Iterator nodes = removed.iterator();
                while (nodes.hasNext()) {
                    Object obj = nodes.next();
                    if (obj instanceof Node) {
                        Node node = (Node)obj;
                        // Every adaptor that claims the node is notified, not just the first, so a
                        // node matching two adaptors refreshes the editor twice.
                        for (PoliciesAdaptor adaptor : getAdaptors()) {
                            if (adaptor != null && adaptor.isNodeType(node)) {
                                refreshPolicyEditorForDeletedTarget(workspace, prj, adaptor, node);                                
                            }
                        }
                    }
                }
            }
        }
        
        private void refreshPolicyEditorForDeletedTarget(final Workspace workspace, final Project project, 
                                                         final PoliciesAdaptor adaptor, final Node node) {
            // Same two paths as for added targets, with the editor removing the target for the
            // node on the direct path.
            if (SecurityPolicies.isOverviewHookEnabled()) {
                ResourceInstancesChangedEvent.fireResourceInstancesChanged(workspace, adaptor.getResourceTypeName());
            } else {
                if (!SwingUtilities.isEventDispatchThread()) {
                    Runnable runnable = new Runnable() {
                        public void run() {
                            deleteTarget(workspace, project, adaptor, node);
                        }
                    };
                    try {
                        SwingUtilities.invokeAndWait(runnable);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }   
                } else {
                    deleteTarget(workspace, project, adaptor, node);
                }
            }
        }

        private void deleteTarget(Workspace workspace, Project project, 
                                  PoliciesAdaptor adaptor, Node node) {
            // Reaches only an open policies editor for the workspace.
            PoliciesEditor editor = findAdfPoliciesEditor(workspace);
            if (editor != null) {
                editor.deleteTarget(project, adaptor, node);
            }
        }
    }
    
    // key and values of the auto grant option, which is stored in the project's properties
    protected static final String DATA_KEY = SecurityPolicies.class.getName();
    /**
     * Name of the entry inside the DATA_KEY structure that holds one of the four option strings
     * below; "none" and "existing" never make isGrantToNew true.
     */
    protected static final String GRANT_OPTION = "grantOption";
    public static final String NO_GRANT = "none";
    public static final String GRANT_EXISTING = "existing";
    public static final String GRANT_ALL = "all";
    public static final String GRANT_NEW = "new";

    /**
     * Returns null for a null project or when no DATA_KEY structure has been stored; otherwise
     * whatever string was saved under GRANT_OPTION.
     */
    public static String getAutoGrantOption(Project prj) {
        HashStructure projectProperties = prj != null ? prj.getProperties() : null;
        HashStructure profilesHash = projectProperties != null ? 
                                     projectProperties.getHashStructure(DATA_KEY) : null;
             
        if (profilesHash == null) { 
            return null;
        }        
        return profilesHash.getString(GRANT_OPTION);
    }
    
    /**
     * Set the autoGrant option; grants the test role to existing targets
     * when the option includes them.
     * @param option
     */
    public static void setAutoGrantOption(Workspace wsp, Project prj, String option)
    {
       // The project must not be null; the option structure is created on first use, and the
       // string is stored without checking it against the known options.
       HashStructure projectProperties = prj.getProperties();
       HashStructure profilesHash = projectProperties.getOrCreateHashStructure(DATA_KEY);
       profilesHash.putString(GRANT_OPTION, option);
       // "all" and "existing" also start a background grant to targets already in the project;
       // "new" only affects later additions through isGrantToNew.
       if (GRANT_ALL.equals(option) || GRANT_EXISTING.equals(option)) {
           grantTestRole(wsp, prj);
       }
    }

    /**
     * Opens the policies editor with no project and no target to select.
     */
    public static void showAdfPoliciesEditor(Workspace workspace) {
        showAdfPoliciesEditor(workspace, null, null);
    }

    public static void showAdfPoliciesEditor(Workspace workspace, 
                                             Project project, PolicyTarget target) {
        EditorManager.getEditorManager();
        // Passing true closes an open JAZN data editor for the workspace before the policies
        // editor is opened.
        showAdfPoliciesEditor(workspace, project, target, true);
    }
    
    public static void showResourceInstance(Workspace wsp, String resourceType, String resourceName) {
      // Opens the resource grants page for the workspace and then selects the given type and
      // instance on it.
      ResourceGrantsPage page = JaznDataOverview.openResourceGrantsPage(wsp);
      page.setResourceType(resourceType);
      page.setResourceInstance(resourceName);
    }

    private static void showAdfPoliciesEditor(Workspace workspace, 
                                              Project project, PolicyTarget target, 
                                              boolean bShow) {
        try {
            // The editor context carries the workspace, the project (possibly null) and the
            // workspace's JAZN data node, which becomes the node the editor is opened on.
            Context ctx = new Context(workspace, project);
            JaznDataNode node = PoliciesUtil.getJaznDataNode(workspace);
            ctx.setNode(node);
            EditorManager editorMgr = EditorManager.getEditorManager();
            // bShow picks which open editor for the workspace is closed first: true closes the
            // JAZN data editor, false closes the policies editor; in both cases a PoliciesEditor
            // is opened afterwards.
            if (bShow) {
                // close JAZN data editor if opened
                Editor editor = findJaznDataEditor(editorMgr, workspace);
                if (editor != null) {
                    editorMgr.closeEditors(Collections.singletonList(editor));
                }
            } else {
                // close ADF policies editor if opened
                PoliciesEditor editor = findAdfPoliciesEditor(workspace);
                if (editor != null) {
                    editorMgr.closeEditors(Collections.singletonList(editor));
                }           
            }
            OpenEditorOptions options = new OpenEditorOptions(ctx);
            options.setEditorClass(PoliciesEditor.class);
            options.setFlags(8, true);
            editorMgr.openEditor(options);
            
            if (target != null) {
                // Selection relies on the newly opened editor having become the current one; if
                // another editor is current, the target is not selected.
                Editor currEditor = editorMgr.getCurrentEditor();
                if (currEditor instanceof PoliciesEditor) {
                    ((PoliciesEditor)currEditor).setSelectedTarget(project, target);
                }
            }
        } catch (Exception e) {
            // Any failure while closing or opening editors is printed to standard error and not
            // passed on.
            e.printStackTrace(System.err);
        }
    }
    
    /**
     * Refresh AdfPoliciesEditor for Workspace policies referesh
     * @param workspace
     * @param enableAdfSecurity
     */
    public static void refreshAdfPoliciesEditor(Workspace workspace, boolean enableAdfSecurity) {
        // With security enabled, the swap happens only when a JAZN data editor is open for the
        // workspace and no policies editor is, since findJaznDataEditor returns null otherwise.
        if (enableAdfSecurity) { 
            EditorManager editorMgr = EditorManager.getEditorManager();
            if (findJaznDataEditor(editorMgr, workspace) != null) {
                showAdfPoliciesEditor(workspace, null, null, true);
            } 
        } else {
            // With security disabled, a policies editor that is open for the workspace is closed
            // before the editor is opened again.
            if (findAdfPoliciesEditor(workspace) != null) {
                showAdfPoliciesEditor(workspace, null, null, false);
            }           
        }
    }

    /**
     * Returns null as soon as a policies editor for the workspace is found, even if a matching
     * JAZN data editor came earlier in the list; otherwise returns the last JAZN data editor whose
     * context names the workspace.
     */
    private static Editor findJaznDataEditor(EditorManager eMgr, Workspace workspace) {
        List editorList = eMgr.getAllEditors();
        JaznDataEditor editor = null;
            if (editorList != null) {
                for (int i = 0; i < editorList.size(); i++) {
                    if (editorList.get(i) instanceof PoliciesEditor) {
                        PoliciesEditor panel = (PoliciesEditor)editorList.get(i);
                        // if AdfPoliciesEditor for the workspace is open, then do nothing
                        if (workspace.equals(panel.getWorkspace())) {
                            return null;
                        }
                    } else if (editorList.get(i) instanceof JaznDataEditor) {
                        JaznDataEditor panel = (JaznDataEditor)editorList.get(i);
                        Context context = panel.getContext(null);
                        if (context != null && workspace.equals(context.getWorkspace())) {
                            editor = panel;
                        }
                    }
                }
            }
        return editor;
    }
   
    /**
     * Returns the first open policies editor whose workspace equals the one given, or null; the
     * workspace must not be null because equals is called on it.
     */
    private static PoliciesEditor findAdfPoliciesEditor(Workspace workspace) {
        EditorManager eMgr = EditorManager.getEditorManager();
        List editorList = eMgr.getAllEditors();
        if (editorList != null) {
            for (int i = 0; i < editorList.size(); i++) {
                if (editorList.get(i) instanceof PoliciesEditor) {
                    PoliciesEditor panel = (PoliciesEditor)editorList.get(i);
                    if (workspace.equals(panel.getWorkspace())) {
                        return panel;
                    } 
                }
            }
        }      
        return null; 
    }

    /**
     * Key of the workspace user property that setPolicyModified sets.
     */
    public static final String POLICY_MODIFIED = SecurityPolicies.class.getName() + ".policyModified";
    
    /**
     * Stores "true" under POLICY_MODIFIED in the workspace's user properties and saves them at
     * once; a null workspace is ignored and failures are printed.
     */
    public static void setPolicyModified(Workspace wsp) {
        try {
            if (wsp != null) {
                wsp.getUserPropertiesOnly().putString(POLICY_MODIFIED, "true");
                wsp.saveUserProperties();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Reads the workspace's adf-config.xml and reports whether its JAAS security context requires
     * authentication; a missing file or any failure gives false.
     */
    public static boolean isAuthenticationRequired(Workspace wsp) {
        ADFConfigNode adfConfigNode = getAdfConfigNode(wsp);
        if (adfConfigNode == null) {
            return false;
        }
        Context context = new Context(null, wsp, null, adfConfigNode); 
        
        // The read lock is held while the DOM is walked and released in the finally block
        // whichever way the method returns.
        XmlModel model = XMLSourceNode.getXmlContext(context).getModel();
        try {
            try {
                model.getDomModel().acquireReadLock();
                Document doc = model.getDocument();
                Element element = doc.getDocumentElement();
                if (element == null) {
                    return false;
                }
                // Only direct children in the security namespace are matched, and only the first
                // of each is used: root, then adf-security-child, then JaasSecurityContext.
                ArrayList nodes = getChildrenByTagName(element, "adf-security-child");
                if (nodes == null || nodes.size() <= 0) {
                    return false;
                }
                // should have only one child                
                element = (Element)nodes.get(0);
                nodes = getChildrenByTagName(element, "JaasSecurityContext");
                if (nodes == null || nodes.size() <= 0) {
                    return false;
                }
                // should have only one child                
                element = (Element)nodes.get(0);                
                String attr = element.getAttributeNS(null, "authenticationRequire");
                // The compare ignores case, so "TRUE" and "true" both give true; a missing
                // attribute or a value such as "yes" gives false.
                if (attr == null || !attr.equalsIgnoreCase("true")) {
                    return false;
                }                
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }           
        } finally {
            model.getDomModel().releaseReadLock();                                    
        }                   
    }
    
    private static ADFConfigNode getAdfConfigNode(Workspace wsp) {
        if (wsp != null) {
            // The file is looked for beside the workspace file: a workspace file in directory D
            // maps to D/.adf/META-INF/adf-config.xml.
            URL url = URLFileSystem.getParent(wsp.getURL());
            url = URLFactory.newURL(url, ".adf/META-INF/adf-config.xml");
            if (URLFileSystem.exists(url)) {
                try {
                    // The node is fetched through the node factory so that one already loaded for
                    // this URL can be reused; a failure is printed and gives null.
                    return (ADFConfigNode)NodeFactory.findOrCreate(ADFConfigNode.class, url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }
    
    /**
     * Collects only direct children, with no descent, whose namespace is the security config
     * namespace and whose local name equals name; null input gives an empty list, never null.
     */
    private static ArrayList getChildrenByTagName(org.w3c.dom.Node parent, String name) {
        ArrayList result = new ArrayList();
        if ((parent != null) && (name != null)) {
          NodeList children = parent != null ? parent.getChildNodes() : null;
          int count = children != null ? children.getLength() : 0;

          for (int i = 0; i < count; i++) {
            org.w3c.dom.Node child = children.item(i);
            if (XMLNS_SEC.equals(child.getNamespaceURI()) && name.equals(DomUtils.getLocalName(child))){
                result.add(child);
            }
          }
        }
        return result;
    } 
    
    /**
     * Chooses between the event-based grant and refresh path and the direct policy editing path
     * throughout this class.
     */
    public static boolean isOverviewHookEnabled() {
      return JaznDataEditor.isOverviewHookEnabled(); 
    }
}

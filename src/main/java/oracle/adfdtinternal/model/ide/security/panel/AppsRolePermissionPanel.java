/*
 * Shows a table with one row per application role, plus the authenticated and anonymous roles, and
 * one checkbox column per permission action for a single target name, so ticking a box grants that
 * action to that role. The constructor loads the workspace's application policy and a name-sorted
 * role list. Each init call then builds the columns from the permission class's action
 * descriptors, installs a new model with checkbox editors, and ticks boxes from grants already
 * held for the target. Checkbox edits travel from the model's setValueAt to updatePolicy, which
 * fills two maps of pending and pre-edit statements that callers read back.
 */
package oracle.adfdtinternal.model.ide.security.panel;

import java.awt.Component;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.security.Permission;
import java.security.Principal;
import java.security.UnresolvedPermission;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import oracle.adf.share.security.authorization.ADFPermission;
import oracle.adf.share.security.authorization.PermissionActionDescriptor;
import oracle.adf.share.security.authorization.PermissionClassDescriptor;
import oracle.adf.share.security.authorization.PolicyInspector;
import oracle.adf.share.security.authorization.PolicyStatement;
import oracle.adf.share.security.providers.jps.JpsPolicyProvider;
import oracle.bali.xml.model.XmlModel;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.dialogs.MessageDialog;
import oracle.ide.model.Project;
import oracle.ide.model.Workspace;
import oracle.jdeveloper.java.JavaManager;
import oracle.jdeveloper.xml.oc4j.jazn.JaznDataNode;
import oracle.security.jps.principals.JpsAnonymousRole;
import oracle.security.jps.principals.JpsAuthenticatedRole;
import oracle.security.jps.principals.JpsPrincipal;
import oracle.security.jps.service.policystore.ApplicationPolicy;
import oracle.security.jps.service.policystore.PolicyStoreException;
import oracle.security.jps.service.policystore.info.AppRoleEntry;
import oracle.security.jps.service.policystore.info.GrantEntry;
import oracle.security.jps.service.policystore.info.PermissionEntry;
import oracle.security.jps.service.policystore.info.PrincipalEntry;

/**
 * A JTable based UX for configuring application role permissions.
 */
public class AppsRolePermissionPanel extends JScrollPane {

    /**
     * Replaced by every init call and null before the first one, so the role and listener methods
     * that use it need init to have run.
     */
    private AppPermissionTableModel _tm = null;
    private JTable _table = new JTable();
    /**
     * Slot 0 is null and stands for the role-name column; slot i+1 holds the i-th action, so
     * action i is shown in table column i+1.
     */
    private ArrayList<PermissionActionDescriptor> _columnNames =
        new ArrayList<PermissionActionDescriptor>();
    /**
     * Kept sorted by role name. The same list object is handed to the table model, so rows the
     * model adds or deletes also change this list, and getSelectedRole can index it by table row.
     */
    private ArrayList _roleList = null;
    //the key is "principal name + target name"
    private HashMap _currentPolicyStmts = new HashMap();
    /**
     * Holds each key's statement as it stood before its first edit; later edits never overwrite an
     * entry, so it keeps that original form.
     */
    private HashMap _removePolicyStmts = new HashMap();
    private String _targetName;
    private Project _project;
    /**
     * Action descriptors of the permission class; init resets this to an empty list and
     * getOperationsList refills it on first use.
     */
    private ArrayList<PermissionActionDescriptor> _operations = null;
    private PermissionClassDescriptor _permissionDescriptor = null;
    /**
     * True while init loads the table, so the setValueAt calls made by populateTable reach
     * updatePolicy and return at once instead of being counted as edits.
     */
    private boolean _init = true;
    private ApplicationPolicy _appPolicy;

    /**
     * Static, so one inspector is shared by every panel; each init clears it, and
     * getPolicyInspector builds it again from this panel's policy.
     */
    private static PolicyInspector _policyInspector = null;

    public AppsRolePermissionPanel() throws AdfNoPolicyStoreException {
        this(Ide.getActiveWorkspace());
    }

    /**
     * Throws AdfNoPolicyStoreException when the workspace yields no application policy. The table
     * and role list are ready afterwards, but columns appear only once init is called.
     */
    public AppsRolePermissionPanel(Workspace wsp) throws AdfNoPolicyStoreException {
        _appPolicy = PoliciesUtil.getApplicationPolicy(wsp);
        if (_appPolicy == null) {
            throw new AdfNoPolicyStoreException();
        }
        jbInit();
        initRoleList();
    }

    private void jbInit() {
        // Single selection keeps getSelectedRole to at most one row.
        _table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        setViewportView(_table);
    }

    /**
     * The order matters: columns come before the model, because the model sizes each row's
     * checkbox vector from the column count. The model comes before the editors, which attach to
     * the columns it creates. The table is populated last, while _init is still true.
     */
    public synchronized void init(PermissionClassDescriptor descriptor, String name) {
        _init = true;
        _policyInspector = null;
        _permissionDescriptor = descriptor;
        _operations = new ArrayList<PermissionActionDescriptor>();
        _targetName = name;
        initColumnNames();
        //initialize the table model
        _tm = new AppPermissionTableModel(_roleList, _columnNames, _targetName, this);
        _table.setModel(_tm);
        //apply the checkbox editors and renderers to the column values
        initTableEditors();
        //load the checkboxes with the existing permissions
        populateTable(getPolicyStatements());
        _init = false;
    }

    String getTargetName() {
        return _targetName;
    }

    void setTargetName(String targetName) {
        _targetName = targetName;
    }

    /**
     * For example, three actions give the list [null, a0, a1, a2], that is, four table columns.
     */
    void initColumnNames() {
        _columnNames = new ArrayList<PermissionActionDescriptor>();
        _columnNames.add(null);
        ArrayList<PermissionActionDescriptor> opers = getOperationsList();
        for (int i=0; i < opers.size(); i++) {
            _columnNames.add(opers.get(i));
        }
    }

    /**
     * Gathers the policy's application roles and then the authenticated and anonymous roles. An
     * exception stops the gathering but keeps what was already added, and the result is then
     * sorted by name.
     */
    void initRoleList() {
        ArrayList roleListArray = new ArrayList();
        try {
            List roleList = _appPolicy.getAllAppRoleEntries();
            roleListArray.addAll(roleList);
            JpsAuthenticatedRole authRole = PoliciesUtil.getAuthenticatedRole();
            if (authRole != null) {
                roleListArray.add(authRole);
            }
            JpsAnonymousRole anonRole = PoliciesUtil.getAnonymousRole();
            if (anonRole != null) {
                roleListArray.add(anonRole);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        _roleList = getSortedRoleList(roleListArray);
    }

    /**
     * Pairs every principal with every permission of each grant and keeps a PolicyStatement for
     * each pair whose permission name equals the target. A null or blank target yields an empty
     * list.
     */
    private ArrayList getPolicyStatements() {
        ArrayList policyList = new ArrayList();
        final String target = getTargetName();
        if (target != null && target.trim().length() > 0) {
            // Any other exception ends the whole scan, and only the statements gathered before it
            // are returned.
            try {
                List<GrantEntry> grantEntries = _appPolicy.getGrantEntries();
                for (GrantEntry ge : grantEntries) {
                    List<PermissionEntry> permissions = ge.getPermissionEntries();
                    List<PrincipalEntry> principals = ge.getGranteeEntry().getPrincipalEntries();
                    for (PrincipalEntry pe : principals) {
                        Principal principal = pe.getPrincipal();
                        for (PermissionEntry p : permissions) {
                            Permission perm = p.getPermission();
                            // An unresolved permission is rebuilt from the project's class loader
                            // through a public (String, String) constructor, so its name can be
                            // compared with the target. If the class is missing, that permission
                            // is skipped and the scan goes on.
                            if (perm instanceof UnresolvedPermission) {
                                try {
                                    UnresolvedPermission urp = (UnresolvedPermission)perm;
                                    String type = urp.getUnresolvedType();
                                    // Falls back to the active project when no project is set on
                                    // the panel.
                                    Project prj = _project != null ? _project : Ide.getActiveProject();
                                    JavaManager mgr = JavaManager.getJavaManager(prj);
                                    Class permClass = mgr.getClassLoader().loadClass(type);
                                    Class[] params = {String.class, String.class};
                                    Constructor ctr = permClass.getConstructor(params);
                                    perm = (Permission)ctr.newInstance(urp.getUnresolvedName(),
                                                                       urp.getUnresolvedActions());
                                }
                                catch (Exception e) {
                                    e.printStackTrace();
                                    continue;
                                }
                            }
                            // The comparison is case-sensitive, so a grant naming the target in
                            // other letter case is not picked up.
                            if (target.equals(perm.getName())) {
                                PolicyStatement policyStatement = new PolicyStatement(principal, perm);
                                policyList.add(policyStatement);
                            }
                        }
                    }
                }
            }
            catch (PolicyStoreException e) {
                e.printStackTrace();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        return policyList;
    }

    /**
     * The first pass merges the loaded statements into the current map. The second pass ticks
     * checkboxes from every current statement for this target, including statements edited
     * earlier.
     */
    private void populateTable(ArrayList policyStmts) {
        //initialize the cache hashmap with the given policy statements
        String targetName = getTargetName();
        for (int i = 0; i < policyStmts.size(); i++) {
            PolicyStatement policyStatement = (PolicyStatement)policyStmts.get(i);
            String pname = policyStatement.getPrincipal().getName();
            if (pname != null) {
                PolicyStatementKey key = new PolicyStatementKey(pname, targetName);
                // A later statement for the same principal and target replaces an earlier one, so
                // only the last grant's actions are shown for that role. A key the user has edited
                // is in the removal map, and its pending statement is kept.
                if (!_removePolicyStmts.containsKey(key)) {
                    _currentPolicyStmts.put(key, policyStatement);
                }
            }
        }

        ArrayList<PermissionActionDescriptor> opers = getOperationsList();
        Iterator iter = _currentPolicyStmts.keySet().iterator();
        while (iter.hasNext()) {
            PolicyStatementKey key = (PolicyStatementKey)iter.next();
            // Keys kept from earlier targets are skipped here; this comparison is exact.
            if (!key.getTargetName().equals(targetName)) {
                continue;
            }
            PolicyStatement policyStmt = (PolicyStatement)_currentPolicyStmts.get(key);
            // Yields -1 when the principal matches no listed role, and such a statement ticks
            // nothing.
            int row = getRoleIndex(policyStmt);
            if (row == -1) {
                continue;
            }
            Permission perm = policyStmt.getPermission();
            // For example, if the parsed list holds "read" and "write" and the operations are
            // named Read, Write and Delete, columns 1 and 2 are ticked and column 3 stays clear.
            Vector actionsV = ADFPermission.parseActions(perm.getActions());
            for (int i = 0; i < opers.size(); i++) {
                String action = opers.get(i).getName();
                if (actionsV.contains(action.toLowerCase())) {
                    // This goes through the model's setValueAt and so into updatePolicy, which
                    // does nothing while _init is true.
                    _tm.setValueAt(new Boolean("true"), row, i + 1);
                }
            }
            // A statement whose permission name is not exactly the target makes its row read-only,
            // and the renderer greys it.
            if (!perm.getName().equals(targetName)) {
                _tm.setRowDisabled(row, true);
            }
        }
    }

    /**
     * Authenticated and anonymous roles are matched by type, because the list holds them as
     * principal objects. Every other principal is matched by exact name against the AppRoleEntry
     * items.
     */
    private int getRoleIndex(PolicyStatement policyStmt) {
        Principal p = policyStmt.getPrincipal();
        if (p instanceof JpsAuthenticatedRole) {
            return getAuthenticatedRoleIndex();
        } else if (p instanceof JpsAnonymousRole) {
            return getAnonymousRoleIndex();
        } else {
            final String roleName = p.getName();
            for (int i = 0; i < _roleList.size(); i++) {
                Object role = _roleList.get(i);
                if (role instanceof AppRoleEntry &&
                    roleName.equals(((AppRoleEntry)role).getName())) {
                    return i;
                }
            }
        }
        return -1;
    }

    private int getAuthenticatedRoleIndex() {
        for (int i = 0; i < _roleList.size(); i++) {
            if (_roleList.get(i) instanceof JpsAuthenticatedRole) {
                return i;
            }
        }
        return -1;
    }

    private int getAnonymousRoleIndex() {
        for (int i = 0; i < _roleList.size(); i++) {
            if (_roleList.get(i) instanceof JpsAnonymousRole) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Fills the cache on first use by calling the permission class's static
     * getPermissionActionDescriptors through reflection with no arguments. Any failure, or a
     * missing descriptor, leaves the list empty, and the table then has only the role column.
     */
    private synchronized ArrayList<PermissionActionDescriptor> getOperationsList() {
        if (_operations.size() > 0) {
            return _operations;
        }
        try {
            Class permClass = getPermissionClass();
            if (permClass != null) {
                Method method = permClass.getMethod("getPermissionActionDescriptors", null);
                PermissionActionDescriptor[] actionDescs =
                    (PermissionActionDescriptor[])method.invoke(null, null);
                for (int i = 0; i < actionDescs.length; i++) {
                    _operations.add(actionDescs[i]);
                }
            }
        } catch (Exception e) {}
        return _operations;
    }

    /**
     * Builds an IDE context from the project and data node to reach the XML model, which stays
     * null if that lookup throws. A role that is created is appended as a row with every box clear
     * and the node is updated; the method returns whether a role was made.
     */
    protected boolean addAppRole(JaznDataNode jaznDataNode) {
        Context ideContext = new Context(null, null, _project, jaznDataNode);
        XmlModel xmlModel = null;
        try {
            xmlModel = JaznDataNode.getXmlContext(ideContext).getModel();
        } catch (Exception e) {}
        AppRoleEntry role = ApplicationRolePanel.createApplicationRole(xmlModel, _appPolicy);
        if (role  != null) {
            _tm.addRow(new Object[]{role});
            PoliciesUtil.updateJaznDataNode(jaznDataNode);
            return true;
        }
        return false;
    }

    /**
     * When the edit yields a role, the table's entry with the same name is replaced and the node
     * is updated. Returns false when no role comes back.
     */
    protected boolean alterAppRole(JaznDataNode jaznDataNode, AppRoleEntry role) {
        Context ideContext = new Context(null, null, _project, jaznDataNode);
        XmlModel xmlModel = null;
        try {
            xmlModel = JaznDataNode.getXmlContext(ideContext).getModel();
        } catch (Exception e) {}
        role = ApplicationRolePanel.editApplicationRole(xmlModel, _appPolicy, role);
        if (role != null) {
            _tm.replaceRoleEntry(role);
            PoliciesUtil.updateJaznDataNode(jaznDataNode);
            return true;
        }
        return false;
    }

    /**
     * Runs only after the user confirms. The role's statement for the current target is moved to
     * the removal map before the role leaves the policy, the data node and the table, and any
     * exception is printed.
     */
    protected void deleteAppRole(JaznDataNode jaznDataNode, AppRoleEntry role) {
        if (MessageDialog.confirm(this,
                                  Res.getString(Res.DELETE_APP_ROLE_CONFIRM),
                                  Res.getString(Res.DELETE_APP_ROLE), null)) {
            try {
                String name = role.getName();
                String target = getTargetName();
                PolicyStatementKey key = new PolicyStatementKey(name, target);
                // The statement for this role and the current target goes to the removal map,
                // unless an edit put one there already, and is dropped from the current statements
                // before the role is removed from the policy.
                if (!_removePolicyStmts.containsKey(key)) {
                    Object o = _currentPolicyStmts.get(key);
                    if (o != null) {
                        _removePolicyStmts.put(key, o);
                    }
                }
                // Once the role is dropped here, getAddPolicyStatements no longer returns a grant
                // for it.
                _currentPolicyStmts.remove(key);
                _appPolicy.removeAppRole(name);
                PoliciesUtil.updateJaznDataNode(jaznDataNode);
                _tm.deleteRoleEntry(name);
                _table.setModel(_tm);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the current map's values for every target seen since construction, in no fixed
     * order.
     */
    protected ArrayList getAddPolicyStatements() {
        ArrayList list = new ArrayList();
        Iterator iter = _currentPolicyStmts.keySet().iterator();
        while (iter.hasNext()) {
            PolicyStatementKey key = (PolicyStatementKey)iter.next();
            PolicyStatement policyStmt = (PolicyStatement)_currentPolicyStmts.get(key);
            list.add(policyStmt);
        }
        return list;
    }

    /**
     * Returns the pre-edit statements of every key changed or deleted so far, in no fixed order.
     */
    protected ArrayList getRemovePolicyStatements() {
        ArrayList list = new ArrayList();
        Iterator iter = _removePolicyStmts.keySet().iterator();
        while (iter.hasNext()) {
            PolicyStatementKey key = (PolicyStatementKey)iter.next();
            list.add(_removePolicyStmts.get(key));
        }
        return list;
    }

    /**
     * Listeners go on the model installed now; a later init installs a new model without them, so
     * they must be added again after each init.
     */
    public void addTableModelListener(TableModelListener l) {
        _table.getModel().addTableModelListener(l);
    }

    public void removeTableModelListener(TableModelListener l) {
        _table.getModel().removeTableModelListener(l);
    }

    protected void saveRoles() {
    }

    /**
     * Null unless exactly one row is selected; the row number indexes the shared role list
     * directly.
     */
    protected Object getSelectedRole() {
        int[] rows = _table.getSelectedRows();
        if (rows.length == 1) {
            return _roleList.get(rows[0]);
        }
        return null;
    }

    protected JTable getTable() {
        return _table;
    }

    /**
     * One editor and one renderer are shared by every action column; column 0 keeps the table's
     * default string handling.
     */
    private void initTableEditors() {
        ArrayList<PermissionActionDescriptor> opers = getOperationsList();
        CheckboxEditor editor = new CheckboxEditor();
        CheckboxRenderer crenderer = new CheckboxRenderer();
        for (int i = 0; i < opers.size(); i++) {
            TableColumn column = _table.getColumnModel().getColumn(i + 1);
            column.setCellEditor(editor);
            column.setCellRenderer(crenderer);
        }
        _table.setRowHeight(18);
    }

    /**
     * The argument is not used: the panel and its table are both set enabled whatever value is
     * passed.
     */
    public void setEnabled(boolean enabled) {
        super.setEnabled(true);
        _table.setEnabled(true);
    }

    /**
     * Built once from this panel's application policy and stored in the static field until the
     * next init clears it.
     */
    protected PolicyInspector getPolicyInspector() {
        if (_policyInspector == null) {
            JpsPolicyProvider provider = new JpsPolicyProvider(_appPolicy);
            _policyInspector = new PolicyInspector(provider);
        }
        return _policyInspector;
    }

    /**
     * Called for each checkbox change. For example, with a current statement for "read" on the
     * target, ticking Write gives "read,write", and then clearing Read leaves "write".
     */
    public void updatePolicy(String target, Object grantee, String action, boolean aValue) {
        if (_init) {
            return; //updating policy during table initialization not necessary
        }
        // The name is null for a grantee that is neither an AppRoleEntry nor a JpsPrincipal.
        String pname = getRoleName(grantee);
        Principal principal = getPrincipal(grantee);
        //principal, permission name, permission action
        PolicyStatementKey key = new PolicyStatementKey(pname, target);
        // Only the first edit of a key copies its statement here, so the removal map keeps the
        // form the statement had before any edit.
        if (!_removePolicyStmts.containsKey(key)) {
            Object o = _currentPolicyStmts.get(key);
            if (o != null) {
                _removePolicyStmts.put(key, o);
            }
        }

        // With no current statement, a tick creates one holding just this action; clearing a box
        // adds nothing.
        if (!_currentPolicyStmts.containsKey(key)) {
            if (aValue) {
                //add new policy statement
                Permission permission = newPermission(target, action);
                PolicyStatement policyStatement = new PolicyStatement(principal, permission);
                _currentPolicyStmts.put(key, policyStatement);
            }
        } else {
            PolicyStatement policyStatement = (PolicyStatement)_currentPolicyStmts.get(key);
            Permission perm = policyStatement.getPermission();
            // This name check ignores case, unlike the exact check used when loading.
            if (perm.getName().equalsIgnoreCase(target)) {
                String actions = perm.getActions();
                if (aValue) {
                    //add action
                    if (actions.indexOf(action.toLowerCase()) == -1) {
                        if (actions.length() > 0) {
                            actions += ",";
                        }
                        actions += action;
                        Permission permission = newPermission(target, actions);
                        policyStatement = new PolicyStatement(principal, permission);
                        _currentPolicyStmts.put(key, policyStatement);
                    }
                } else {
                    //remove action
                    Vector actionsV = ADFPermission.parseActions(actions);
                    if (actionsV.contains(action.toLowerCase())) {
                        actionsV.remove(action.toLowerCase());
                    }
                    if (actionsV.size() > 0) {
                        String remainingActions = "";
                        for (int i = 0; i < actionsV.size(); i++) {
                            // Puts a comma before every element except the first, so [read, write]
                            // becomes "read,write".
                            if (i > 0 && i < actionsV.size()) {
                                remainingActions += ",";
                            }
                            remainingActions += (String)actionsV.elementAt(i);
                        }
                        Permission permission = newPermission(target, remainingActions);
                        policyStatement = new PolicyStatement(principal, permission);
                        _currentPolicyStmts.put(key, policyStatement);
                    } else {
                        _currentPolicyStmts.remove(key);
                    }
                }
            }
        }
    }

    Class getPermissionClass() {
        return _permissionDescriptor != null ?
            _permissionDescriptor.getPermissionClass() : null;
    }

    /**
     * Builds the permission through the class's public (String, String) constructor. Any failure,
     * including a missing permission class, is printed and null is returned.
     */
    Permission newPermission(String target, String action) {
        try {
            Class permClass = getPermissionClass();
            Class[] params = { String.class, String.class };
            Constructor ctr = permClass.getConstructor(params);
            return (Permission)ctr.newInstance(target, action);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Sorts the names by swapping: for each position i, the smallest remaining name ends up in s
     * and larger names move later in the vector. For ["b","a","c"], i=0 swaps "b" with "a" and
     * emits "a", leaving [b,b,c]; then i=1 emits "b" and i=2 emits "c".
     */
    private ArrayList getSortedRoleList(ArrayList roleList) {
        ArrayList sortedRoleList = new ArrayList();
        Vector unsortedRoleNames = new Vector();
        Vector sortedRoleNames = new Vector();
        for (int i = 0; i < roleList.size(); i++) {
            unsortedRoleNames.add(getRoleName(roleList.get(i)));
        }
        for (int i = 0; i < unsortedRoleNames.size(); i++) {
            String s = (String)unsortedRoleNames.elementAt(i);
            for (int j = i + 1; j < unsortedRoleNames.size(); j++) {
                if ((s.compareTo(unsortedRoleNames.elementAt(j).toString()) > 0)) {
                    s = (String)unsortedRoleNames.set(j, s);
                }
            }
            sortedRoleNames.add(i, s);
        }
        for (int i = 0; i < sortedRoleNames.size(); i++) {
            for (int j = 0; j < roleList.size(); j++) {
                // Maps each sorted name back to the first role object whose name matches it.
                if (sortedRoleNames.elementAt(i).equals(getRoleName(roleList.get(j)))) {
                    sortedRoleList.add(roleList.get(j));
                    break;
                }
            }
        }
        return sortedRoleList;
    }

    /**
     * Returns null for any object that is neither an AppRoleEntry nor a JpsPrincipal.
     */
    private String getRoleName(Object role) {
        if (role instanceof AppRoleEntry) {
            return ((AppRoleEntry)role).getName();
        } else if (role instanceof JpsPrincipal) {
            return ((JpsPrincipal)role).getName();
        }
        return null;
    }

    /**
     * An AppRoleEntry yields its application-role principal; the authenticated and anonymous roles
     * are themselves principals. Any other object yields null.
     */
    private Principal getPrincipal(Object grantee) {
        if (grantee instanceof AppRoleEntry) {
            return ((AppRoleEntry)grantee).getApplicationRole();
        } else if (grantee instanceof JpsAuthenticatedRole) {
            return (JpsAuthenticatedRole)grantee;
        } else if (grantee instanceof JpsAnonymousRole) {
            return (JpsAnonymousRole)grantee;
        }
        return null;
    }

    /**
     * The name match is exact and case-sensitive.
     */
    protected boolean roleExists(String name) {
        for (int i = 0; i < _roleList.size(); i++) {
            if (name.equals(getRoleName(_roleList.get(i)))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Specialized table model that vends the principal name in the first
     * column, and the permission actions in the following columns.
     */
    protected class AppPermissionTableModel extends AbstractTableModel {

        /**
         * The same list object the panel holds, so row changes here show in the panel's role list.
         */
        private ArrayList roleList = new ArrayList();
        private ArrayList<PermissionActionDescriptor> columnIdentifier = null;
        /**
         * Maps each role object to a Vector of Booleans, one per action column, so a value is
         * found through the role rather than through the row number.
         */
        private HashMap rowMap = new HashMap();
        private String target = "";
        private AppsRolePermissionPanel panel = null;
        /**
         * Keyed by boxed row index; having a key at all marks the row read-only.
         */
        private HashMap disabledRows = new HashMap();

        public AppPermissionTableModel(ArrayList roleList,
                                       ArrayList<PermissionActionDescriptor> columns, String target,
                                       AppsRolePermissionPanel panel2) {
            columnIdentifier = columns;
            this.roleList = roleList;
            this.target = target;
            panel = panel2;
            initializeDataVector();
        }

        /**
         * Gives every row a vector of false values, one fewer than the column count, since column
         * 0 holds the role name.
         */
        void initializeDataVector() {
            for (int i = 0; i < this.getRowCount(); i++) {
                Vector dataVector = new Vector();
                for (int j = 1; j < this.getColumnCount(); j++) {
                    dataVector.add(j - 1, new Boolean("false"));
                }
                rowMap.put(roleList.get(i), dataVector);
            }
        }

        /**
         * The first element is the role; any further elements become the column values, and a lone
         * role gets all false. Listeners are then told that the new last row was inserted.
         */
        public void addRow(Object[] rowData) {
            if (rowData.length == 0) {
                return;
            }
            roleList.add(rowData[0]);
            Vector dataVector = new Vector();
            if (rowData.length > 1) {
                for (int j = 1; j < rowData.length; j++) {
                    dataVector.add(j - 1, rowData[j]);
                }
            } else {
                for (int j = 1; j < this.getColumnCount(); j++) {
                    dataVector.add(j - 1, new Boolean("false"));
                }
            }
            rowMap.put(rowData[0], dataVector);
            int rowIx = this.getRowCount() - 1;
            this.fireTableRowsInserted(rowIx, rowIx);
        }

        public int getColumnCount() {
            return columnIdentifier.size();
        }

        public int getRowCount() {
            return roleList == null ? 0 : roleList.size();
        }

        /**
         * Out-of-range rows or columns give false instead of throwing; column 0 gives the role
         * name.
         */
        public Object getValueAt(int row, int col) {
            int rowCount = getRowCount();
            if (row < rowCount) {
                if (col == 0) {
                    return getNameAtRow(row);
                } else if (col < columnIdentifier.size()) {
                    Vector dataVector = (Vector)rowMap.get(roleList.get(row));
                    return dataVector.get(col - 1);
                }
            }
            return new Boolean("false");
        }

        /**
         * The null descriptor in slot 0 takes the role header text from the resources.
         */
        public String getColumnName(int col) {
            PermissionActionDescriptor desc = columnIdentifier.get(col);
            return desc != null ? desc.getValue() :
                                  Res.getString(Res.ROLE_COL_TEXT);
        }

        public Class getColumnClass(int col) {
            return col == 0 ? String.class : Boolean.class;
        }

        /**
         * The name column is never editable, and neither is any column of a disabled row.
         */
        public boolean isCellEditable(int row, int col) {
            return col > 0 && disabledRows.get(row) == null;
        }

        /**
         * Stores the value, then reports the change to the panel together with that column's
         * action name.
         */
        public void setValueAt(Object aValue, int row, int col) {
            int rowCount = getRowCount();
            if (row < rowCount && col > 0) {
                Vector dataVector = (Vector)rowMap.get(roleList.get(row));
                dataVector.setElementAt(aValue, col - 1);

                boolean bValue = ((Boolean)aValue).booleanValue();
                panel.updatePolicy(target, roleList.get(row), columnIdentifier.get(col).getName(),
                                   bValue);
                // setImpliedColumns returns false in this class, so a full refresh happens only
                // when an override reports a change.
                if (setImpliedColumns(aValue, row, col)) {
                    fireTableDataChanged();
                }
            }

        }

        /**
         * The stored value does not matter; only the key's presence counts.
         */
        public void setRowDisabled(int row, boolean disabled) {
            if (disabled) {
                disabledRows.put(row, Boolean.FALSE);
            } else {
                disabledRows.remove(row);
            }
        }

        protected boolean isRowDisabled(int row) {
            return disabledRows.get(row) != null;
        }

        protected HashMap getDisabledRows() {
            return disabledRows;
        }

        boolean setImpliedColumns(Object aValue, int row, int col) {
            return false;
        }

        /**
         * Matches the shown header text ignoring case: the role header gives 0, and a name that
         * matches no header gives -1.
         */
        int findColumnIndex(String name) {
            for (int i = 0; i < columnIdentifier.size(); i++) {
                final PermissionActionDescriptor desc = columnIdentifier.get(i);
                String colName = desc != null ? desc.getValue() :
                                 Res.getString(Res.ROLE_COL_TEXT);
                if (colName.equalsIgnoreCase(name)) {
                    return i;
                }
            }
            return -1;
        }

        protected ArrayList getRoleList() {
            return roleList;
        }

        /**
         * For principals a non-empty display name is preferred over the plain name; a negative row
         * gives null.
         */
        public String getNameAtRow(int row) {
            if (row >= 0) {
                Object role = getRoleList().get(row);
                if (role instanceof AppRoleEntry) {
                    return ((AppRoleEntry)role).getName();
                } else if (role instanceof JpsPrincipal) {
                    String displayName = ((JpsPrincipal)role).getDisplayName();
                    if (displayName != null && displayName.length() != 0) {
                        return displayName;
                    }
                    return ((JpsPrincipal)role).getName();
                }
            }
            return null;
        }

        /**
         * Replaces the first application role with the same name in place; no table event is fired
         * and rowMap is not touched.
         */
        protected void replaceRoleEntry(AppRoleEntry newRole) {
            ArrayList roleLists = getRoleList();
            for (int i = 0; i < roleLists.size(); i++) {
                Object role = roleLists.get(i);
                if (role instanceof AppRoleEntry) {
                    AppRoleEntry roleEntry = (AppRoleEntry)role;
                    if (roleEntry.getName().equals(newRole.getName())) {
                        roleLists.set(i, newRole);
                        return;
                    }
                }
            }
        }

        /**
         * Removes the first application role with that name and fires a delete event for its row;
         * the authenticated and anonymous roles are never removed this way.
         */
        protected void deleteRoleEntry(String name) {
            ArrayList roleLists = getRoleList();
            for (int i = 0; i < roleLists.size(); i++) {
                Object role = roleLists.get(i);
                if (role instanceof AppRoleEntry) {
                    AppRoleEntry roleEntry = (AppRoleEntry)role;
                    if (roleEntry.getName().equals(name)) {
                        roleLists.remove(i);
                        fireTableRowsDeleted(i, i);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Renderer class that renders a table cell as a checkbox
     */
    class CheckboxRenderer extends JCheckBox implements TableCellRenderer {

        CheckboxRenderer() {
            super();
            setHorizontalAlignment(CENTER);
        }

        public Component getTableCellRendererComponent(JTable table, Object value, // Value is Boolean.FALSE/Boolean.TRUE.
                                                       boolean isSelected, boolean hasFocus,
                                                       int row, int column) {
            if (isSelected) {
                setForeground(table.getSelectionForeground());
                setBackground(table.getSelectionBackground());
            } else {
                setForeground(table.getForeground());
                setBackground(table.getBackground());
            }
            // A null value is shown unchecked.
            setSelected(value != null && ((Boolean)value).booleanValue());
            // Rows marked disabled in the model are drawn greyed even when the table is enabled.
            setEnabled(table.isEnabled() &&
                       !((AppPermissionTableModel)table.getModel()).isRowDisabled(row));
            return this;
        }
    }

    /**
     * Editor class that edits a table cell as a checkbox
     */
    class CheckboxEditor extends DefaultCellEditor {
        /**
         * A DefaultCellEditor built on a checkbox hands back a Boolean, which setValueAt casts. It
         * is centered to line up with the renderer.
         */
        CheckboxEditor() {
            super(new JCheckBox());
            ((JCheckBox)editorComponent).setHorizontalAlignment(SwingConstants.CENTER);
        }
    }

    /**
     * Map key made of a principal name and a target name, both compared ignoring case, so
     * ("Admin","Doc") and ("admin","doc") are the same key.
     */
    protected final static class PolicyStatementKey {
        String mPrincipalName;
        String mTargetName;
        /**
         * -1 means the hash has not been computed yet.
         */
        int mHashCode = -1;

        PolicyStatementKey(String principalName, String targetName) {
            mPrincipalName = principalName;
            mTargetName = targetName;
        }

        String getPrincipalName() {
            return mPrincipalName;
        }

        String getTargetName() {
            return mTargetName;
        }

        public int hashCode() {
            if (mHashCode == -1) {
                // Both parts are lowercased so that keys equal under equalsIgnoreCase fall into
                // the same hash bucket.
                mHashCode = mPrincipalName.toLowerCase().hashCode() + mTargetName.toLowerCase().hashCode();
            }
            return mHashCode;
        }

        public boolean equals(Object obj) {
            if (obj instanceof PolicyStatementKey &&
                ((PolicyStatementKey)obj).getTargetName().equalsIgnoreCase(mTargetName) &&
                ((PolicyStatementKey)obj).getPrincipalName().equalsIgnoreCase(mPrincipalName)) {
                return true;
            }
            return false;
        }
    }
}

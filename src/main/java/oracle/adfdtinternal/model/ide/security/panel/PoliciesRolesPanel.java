/*
 * Shows the roles granted on the current policy target as a sorted one-column table, with buttons
 * to add and delete roles. The parent PoliciesTabPanel calls updateTarget when a target is picked.
 * The target's permission name is looked up in the shared policy hash, whose values are maps from
 * role Principal to granted action string, and the keys become the table rows. Row selection is
 * forwarded to the parent through valueChanged. Adding writes new roles into that shared map, and
 * deleting revokes them in the application policy and commits through the parent. Each row shows
 * an arrow when its role has a non-empty action string.
 */
package oracle.adfdtinternal.model.ide.security.panel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.security.Principal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;

import oracle.adfdtinternal.model.ide.security.panel.controls.AdfScrollPane;
import oracle.adfdtinternal.model.ide.security.panel.controls.TitleBarComponent;
import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.bali.xml.model.XmlModel;
import oracle.javatools.icons.OracleIcons;
import oracle.security.jps.service.policystore.ApplicationPolicy;

public class PoliciesRolesPanel
  extends JPanel
  implements ActionListener, ListSelectionListener
{
  private RolesTableModel _rolesModel = new  RolesTableModel();
  private AdfScrollPane _rolesScrollPane  = new AdfScrollPane();
  private JTable _rolesTable              = new JTable(_rolesModel);
  private JButton _addButton;
  private JButton _deleteButton;
  private PoliciesTabPanel _parent = null;
  private ApplicationPolicy _appPolicy = null;
  /**
   * Shared with the parent and the actions panel: target permission name to a HashMap of role
   * Principal to action string.
   */
  private HashMap _policyHash = null;
  private PolicyTarget _currTarget = null;
  /**
   * The inner map fetched from _policyHash for _currTarget, so puts and removes here change the
   * shared hash too; null when the target is missing or not securable.
   */
  private HashMap _currRoles = null;
  private RoleCellRenderer _roleCellRenderer = new RoleCellRenderer();

  public PoliciesRolesPanel(PoliciesTabPanel policyTabPanel, ApplicationPolicy appPolicy, HashMap policyHash)
  {
    _parent = policyTabPanel;
    _appPolicy = appPolicy;
    _policyHash = policyHash;
    jbInit();
  }

  /**
   * Listeners are attached only after the table and toolbar are built; any exception is printed
   * and the panel is left as far as it got.
   */
  private void jbInit() {
    try {
      setupControl();
      // With single selection, getSelectedRoles and deleteRoles work on at most one role.
      _rolesTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      DtUtil.initTableVisual(_rolesTable);
      _rolesTable.getColumnModel().getColumn(0).setCellRenderer(_roleCellRenderer);
      _rolesTable.setTableHeader(null);
      _rolesScrollPane.setComponent(_rolesTable);
      TitleBarComponent thePanel = new TitleBarComponent(_rolesScrollPane);
      thePanel.setTitleComponent(new JLabel(Res.getString(Res.GRANTED_TO_ROLES)));
      thePanel.addToToolbar(_addButton);
      thePanel.addToToolbar(_deleteButton);
      this.setLayout(new BorderLayout());
      this.add(thePanel, BorderLayout.CENTER);
      _rolesTable.getSelectionModel().addListSelectionListener(this);
      _addButton.addActionListener(this);
      _deleteButton.addActionListener(this);
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Only swaps references: the table and _currRoles keep showing the old data until updateTarget
   * runs again, as the parent's refreshTarget does.
   */
  protected void updatePolicy(ApplicationPolicy appPolicy, HashMap policyHash) {
    _appPolicy = appPolicy;
    _policyHash = policyHash;
  }

  private void setupControl() {
    _addButton = DtUtil.makeNavigationButton("add.png", "addAppRole", Res.getString(Res.ADD_APP_ROLE),Res.getString(Res.ADD_APP_ROLE));
    _deleteButton =DtUtil.makeNavigationButton("delete.png","deleteAppRole", Res.getString(Res.DELETE_APP_ROLE2),Res.getString(Res.DELETE_APP_ROLE2));
    initButtons();
  }

  /**
   * Add needs a securable target, which deleteRoles and addRoles rely on; delete needs a selected
   * row. At construction _currTarget is null, so add starts disabled.
   */
  private void initButtons() {
    _addButton.setEnabled(_currTarget != null && _currTarget.isSecurable());
    _deleteButton.setEnabled(_rolesTable.getSelectedRowCount() > 0);
  }


  public void onClose() {
  }

  /**
   * Returns the first role after sorting, or null when the target has no roles or is not
   * securable.
   */
  protected Principal updateTarget(PolicyTarget target) {
    Principal currRole = null;
    _currTarget = target;
    if (_currTarget != null && _currTarget.isSecurable()) {
      String targetName = _currTarget.getTargetPermissionName();
      // get the roles for the target from the policy hash. The indexed value
      // is a HashMap, with roles being the key and values being the permission
      // actions granted
      _currRoles = (HashMap)_policyHash.get(targetName);
    } else {
      _currRoles = null;
    }
    populateRoles(_currRoles);
    if (_currRoles != null && _currRoles.size() > 0) {
      // select the first role (now sorted in ascending order)
      _rolesTable.getSelectionModel().setSelectionInterval(0, 0);
      currRole = getSelectedRole();
    }
    initButtons();
    return currRole;
  }

  /**
   * Reports whether the role was found and selected; e.g. with [A, C] and role B, the position's
   * entry is C, not B, so nothing is selected and false is returned.
   */
  protected boolean selectRole(Principal role) {
    int pos = DtUtil.getRolePosition(role, _rolesModel.getRolesList());
    if (role.equals(_rolesModel.getRoleAt(pos))) {
      _rolesTable.getSelectionModel().setSelectionInterval(pos, pos);
      return true;
    }
    return false;
  }

  protected void populateRoles(HashMap roles) {
    // freeze simple selection processing
    _rolesTable.getSelectionModel().removeListSelectionListener(this);
    _rolesModel.clearRoleList();
    if (roles != null) {
      ArrayList<Principal> rolesArray = new ArrayList<Principal>();
      Iterator i = roles.keySet().iterator();
      while (i.hasNext()) {
        rolesArray.add((Principal)i.next());
      }
      // sort the list of roles
      ArrayList<Principal> rolesList = DtUtil.getSortedRoleList(rolesArray);
      // The model keeps the sorted list object itself, so later inserts by position stay in order.
      _rolesModel.setRoleList(rolesList);
    }
    _rolesTable.getSelectionModel().addListSelectionListener(this);
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    if (_addButton.equals(e.getSource())) {
      addRoles();
    } else if (_deleteButton.equals(e.getSource())) {
      deleteRoles();
    }
  }

  /**
   * Opens the role chooser with the current rows; on OK, each chosen role is added with an empty
   * action string. Each role is then selected in the parent, and the lowest new row ends up
   * selected.
   */
  private void addRoles() {
    PoliciesRolesSelectPanel rolesPanel =
      new PoliciesRolesSelectPanel(this, _appPolicy, _rolesModel.getRolesList());
    JEWTDialog dialog =
      JEWTDialog.createDialog(this, Res.getString(Res.SELECT_APP_ROLES), 7);
    dialog.setContent(rolesPanel);
    dialog.setResizable(true);
    if (dialog.runDialog()) {
      ArrayList<Principal> roles = rolesPanel.getSelectedRoles();
      // ensure at least one role has been added
      if (roles.size() > 0) {
        // ensure _currRoles exists
        if (_currRoles == null) {
          // A target with no roles yet gets a new map, which the loop stores in _policyHash under
          // the target's permission name.
          _currRoles = new HashMap<Principal, String>();
        }
        // for grant display purposes, we must add these roles to the _currRoles hash
        // the action string will be blank to indicate no possible actions
        int first = -1;
        String permName = _currTarget.getTargetPermissionName();
        for (Principal p : roles) {
          int i = _rolesModel.addRole(p);
          // An empty action string makes hasGrant false, so the new row shows no arrow until
          // actions are granted.
          _currRoles.put(p, "");
          _policyHash.put(permName, _currRoles);
          // Each added role is sent to the parent with true, asking the actions panel to select
          // its first action.
          _parent.selectRole(_rolesModel.getRoleAt(i), true);
          // track the lowest index
          if (first < 0 || i < first) {
            first = i;
          }
        }
        // select the lowest added role now that the roles table has updated
        _rolesTable.getSelectionModel().setSelectionInterval(first, first);
        _parent.selectRole(_rolesModel.getRoleAt(first), false);
      }
    }
    dialog.dispose();
  }

  protected void commitChanges() {
    _parent.commitChanges();
  }

  /**
   * Revokes each selected role from the policy using its stored action string, drops it from the
   * shared map, removes the rows and commits. It then selects the row at the lowest removed
   * position, clamped to the new last row.
   */
  private void deleteRoles() {
    ArrayList<Principal> roles = _rolesModel.getSelectedRoles();
    String pTarget = _currTarget.getTargetPermissionName();
    int first = -1;
    ArrayList<Principal> roleList = _rolesModel.getRolesList();
    for (Principal p : roles) {
      PoliciesUtil.revokePolicy(_appPolicy, p, _parent.getPermissionClassDescriptor(), pTarget, (String) _currRoles.get(p));
      // remove the role from the _currRoles validation hash
      _currRoles.remove(p);
      // Taken before removeRoles, so it is the role's old position.
      int i = DtUtil.getRolePosition(p, roleList);
      if (first < 0 || i < first) {
        first = i;
      }
    }
    _rolesModel.removeRoles(roles);
    // force a commit of the changes
    _parent.commitChanges();
    // now select the next role that should be selected
    if (first >= _rolesModel.getRowCount()) {
      first = _rolesModel.getRowCount() - 1;
    }
    Principal p = null;
    if (first < 0) {
      _rolesTable.getSelectionModel().clearSelection();
    } else {
      p = _rolesModel.getRoleAt(first);
      selectRole(p);
    }
    // When the table is empty, p is null, so the parent clears its role and the grant update gets
    // no role.
    _parent.selectRole(p);
    _parent.updateGrant(_currTarget, p);
  }

  /**
   * Runs for both user and programmatic selection changes, keeping the delete button state and the
   * parent's current role in step.
   */
  @Override
  public void valueChanged(ListSelectionEvent e) {
    initButtons();
    _parent.selectRole(getSelectedRole());
  }

  protected Principal getSelectedRole() {
    int row = _rolesTable.getSelectedRow();
    if (row < 0) {
      return null;
    }
    return _rolesModel.getRoleAt(row);
  }

  protected XmlModel getXmlModel() {
    return _parent.getXmlModel();
  }

  /**
   * Each row's value is the Principal itself, drawn by RoleCellRenderer; inserts use
   * DtUtil.getRolePosition so the list stays in the order populateRoles sorted it.
   */
  class RolesTableModel
    extends AbstractTableModel
  {
    ArrayList<Principal> _rolesList = new ArrayList<Principal>();

    public RolesTableModel() {
    }

    public int getRowCount() {
      // setRoleList stores whatever list it is given, so a null list counts as zero rows.
      return (_rolesList == null) ? 0 : _rolesList.size();
    }

    public int getColumnCount() {
      //role name
      return 1;
    }

    public ArrayList<Principal> getRolesList() {
      return _rolesList;
    }


    public Object getValueAt(int row, int col) {
      int rowCount = getRowCount();
      if (row < rowCount) {
        return _rolesList.get(row);
      }
      return null;
    }

    /**
     * Reports every row of the new list as inserted, so the caller must clear the old rows first,
     * as populateRoles does.
     */
    protected void setRoleList(ArrayList newList) {
      _rolesList = newList;
      int rowIx = getRowCount() - 1;
      if (rowIx >= 0) {
        fireTableRowsInserted(0, rowIx);
      }
    }

    /**
     * Empties the list in place, so any holder of the list from getRolesList sees it empty too.
     */
    protected void clearRoleList() {
      int rowIx = getRowCount();
      if (rowIx > 0) {
        _rolesList.clear();
        fireTableRowsDeleted(0, rowIx -1);
      }
    }

    /**
     * Returns the lowest insert index, or -1 for an empty input, and repaints from that row to the
     * end.
     */
    public int addRoles(ArrayList<Principal> roles) {
      int low = -1;
      for (Principal role : roles) {
        int i = DtUtil.getRolePosition(role, _rolesList);
        _rolesList.add(i, role);
        if (low < 0 || i < low) {
          low = i;
        }
      }
      int rowIx = getRowCount();
      if (rowIx > 0) {
        fireTableRowsUpdated(low, rowIx -1);
      }
      return low;
    }

    public int addRole(Principal role) {
      int i = DtUtil.getRolePosition(role, _rolesList);
      _rolesList.add(i, role);
      int rowIx = getRowCount();
      if (rowIx > 0) {
        fireTableRowsInserted(i, i);
      }
      return i;
    }

    /**
     * removeAll drops every occurrence of each role; all former rows are then reported deleted,
     * not each removed index.
     */
    public void removeRoles(ArrayList<Principal> roles) {
      int rowIx = getRowCount();
      _rolesList.removeAll(roles);
      if (rowIx > 0) {
        fireTableRowsDeleted(0, rowIx -1);
      }
    }

    /**
     * Past the end it returns null, which selectRole relies on when a role would sort last.
     */
    public Principal getRoleAt(int index) {
      int rowCount = getRowCount();
      if (index < rowCount) {
        return _rolesList.get(index);
      }
      return null;
    }

    protected ArrayList<Principal> getSelectedRoles() {
      ArrayList<Principal> roles = new ArrayList();
      int rows[] = _rolesTable.getSelectedRows();
      for (int row : rows) {
        roles.add(getRoleAt(row));
      }
      return roles;
    }


    /**
     * Repaints a role's row only when the entry at its sorted position equals that role.
     */
    public void updateRole(Principal role) {
      int index = DtUtil.getRolePosition(role, _rolesList);
      Principal roleEntry = _rolesList.get(index);
      if (roleEntry.equals(role)) {
        fireTableRowsUpdated(index, index);
      }
    }
  }

  protected void updateGrant(Principal role) {
    _rolesModel.updateRole(role);
  }

  /**
   * True only when the current map holds a non-empty action string for the role, which is what
   * shows the row's arrow.
   */
  protected boolean hasGrant(Principal role) {
    if (_currRoles == null) {
      return false;
    }
    String actions = (String)_currRoles.get(role);
    if (actions == null || actions.length() == 0) {
      return false;
    } else {
      return true;
    }
  }

  /**
   * Keeps one RoleCellComponent per row index in cellmap and reuses it, resetting text, colours
   * and arrow on each call, because a row's role can change after repopulating.
   */
  protected class RoleCellRenderer
    implements TableCellRenderer
  {

    HashMap cellmap = new HashMap();

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
      boolean hasFocus, int row, int column) {
      Principal role = (Principal)value;
      RoleCellComponent cell = (RoleCellComponent)cellmap.get(row);

      if (cell == null) {
        cell = new RoleCellComponent(table, DtUtil.getRoleName(role));
        cellmap.put(row, cell);
      } else {
        cell.setText(DtUtil.getRoleName(role));
      }
      cell.setSelected(isSelected);
      cell.setHasGrant(hasGrant(role));

      return cell;
    }

  }

  /**
   * Role name on the left, taking the spare width, with an arrow icon on the right that is shown
   * only when the role has a grant.
   */
  protected class RoleCellComponent
    extends JPanel
  {
    private JLabel _label = new JLabel();
    private JLabel _arrow = new JLabel(OracleIcons.getIcon("extras/right.gif"));
    private JTable _table;

    public RoleCellComponent(JTable table, String label) {
      super();
      _table = table;
      _table.setName("_table");
      _label = new JLabel(label);
      this.setLayout(new GridBagLayout());
      this.add(_label, new GridBagConstraints(0,0,1,1,1.0,0.0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new
                Insets(0,3,0,0),0,0));
      this.add(_arrow, new GridBagConstraints(1,0,1,1,0.0,0.0,GridBagConstraints.EAST,GridBagConstraints.NONE,new
                Insets(0,0,0,0),0,0));
    }

    /**
     * Sets the panel and both labels to the table's selection colours or its normal colours, so
     * the cell matches the table.
     */
    public void setSelected(boolean isSelected) {
      if (isSelected) {
          this.setForeground(_table.getSelectionForeground());
          this.setBackground(_table.getSelectionBackground());
          _label.setForeground(_table.getSelectionForeground());
          _label.setBackground(_table.getSelectionBackground());
          _arrow.setForeground(_table.getSelectionForeground());
          _arrow.setBackground(_table.getSelectionBackground());
      } else {
          this.setForeground(_table.getForeground());
          this.setBackground(_table.getBackground());
          _label.setForeground(_table.getForeground());
          _label.setBackground(_table.getBackground());
          _arrow.setForeground(_table.getForeground());
          _arrow.setBackground(_table.getBackground());
      }
    }

    public void setText(String label) {
      _label.setText(label);
    }

    public void setHasGrant(boolean hasGrant) {
      _arrow.setVisible(hasGrant);
    }
  }

}

package oracle.adfdtinternal.model.ide.security.panel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.security.Principal;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import oracle.security.jps.service.policystore.ApplicationPolicy;
import oracle.security.jps.service.policystore.info.AppRoleEntry;

/**
 * Content of the "Select Roles" dialog of the policies editor: lists the application roles of the
 * policy that the roles panel does not list yet, and lets the user pick several of them.
 */
public class PoliciesRolesSelectPanel
  extends JPanel
{
  private DefaultListModel _rolesModel = new DefaultListModel();
  private JList _rolesList = new JList(_rolesModel);

  public PoliciesRolesSelectPanel(PoliciesRolesPanel rolesPanel, ApplicationPolicy appPolicy,
                                  ArrayList<Principal> listedRoles)
  {
    super(new BorderLayout());
    ArrayList<String> listed = new ArrayList<String>();
    for (Principal p : listedRoles) {
      listed.add(DtUtil.getRoleName(p));
    }
    ArrayList<Principal> roles = new ArrayList<Principal>();
    try {
      List<AppRoleEntry> entries = appPolicy.getAllAppRoleEntries();
      for (AppRoleEntry entry : entries) {
        if (!listed.contains(entry.getName())) {
          roles.add(entry.getApplicationRole());
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    for (Object role : DtUtil.getSortedRoleList(roles)) {
      _rolesModel.addElement(role);
    }
    _rolesList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    _rolesList.setCellRenderer(new DefaultListCellRenderer() {
      public Component getListCellRendererComponent(JList list, Object value, int index,
                                                    boolean isSelected, boolean cellHasFocus) {
        return super.getListCellRendererComponent(list, DtUtil.getRoleName(value), index,
                                                  isSelected, cellHasFocus);
      }
    });
    add(new JScrollPane(_rolesList), BorderLayout.CENTER);
  }

  /**
   * Returns the roles picked in the list, in list order; empty when none is picked.
   */
  public ArrayList<Principal> getSelectedRoles()
  {
    ArrayList<Principal> selected = new ArrayList<Principal>();
    for (Object role : _rolesList.getSelectedValues()) {
      selected.add((Principal) role);
    }
    return selected;
  }
}

/*
 * Builds one policy tab: a search field, two option checkboxes, and side-by-side panels for
 * targets, roles and actions, and coordinates them. Selection flows from target to roles to
 * actions. selectTarget asks the roles panel for its first role, and selectRole passes the role to
 * the actions panel and reports descriptor, target and role to the PoliciesPanel parent. All three
 * child panels share the application policy and policy hash given here, which updatePolicy swaps
 * together. Grant changes and commits are passed up to the parent.
 */
package oracle.adfdtinternal.model.ide.security.panel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.security.Principal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

import oracle.adf.share.security.authorization.PermissionClassDescriptor;
import oracle.bali.xml.model.XmlModel;
import oracle.ide.Context;
import oracle.ide.model.Project;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.ui.Colors;
import oracle.javatools.ui.layout.VerticalFlowLayout;
import oracle.javatools.ui.search.SearchEvent;
import oracle.javatools.ui.search.SearchField;
import oracle.javatools.ui.search.SearchListener;
import oracle.security.jps.service.policystore.ApplicationPolicy;

public class PoliciesTabPanel
  extends JPanel
  implements ActionListener, SearchListener
{
  protected PoliciesPanel _parent = null;
  protected PoliciesTargetsPanel _targetsTable = null;
  protected PoliciesRolesPanel _rolesTable = null;
  protected PoliciesActionsPanel _actionsTable = null;
  protected SearchField _searchField = new SearchField();
  protected JCheckBox _testAllOnly = new JCheckBox();
  protected JCheckBox _showLibraries = new JCheckBox();
  /**
   * Target permission name to a map of role to action string, shared with all three child panels;
   * _grantedHash goes only to the targets panel.
   */
  protected HashMap _policyHash = null;
  protected HashMap _grantedHash = null;
  protected ApplicationPolicy _appPolicy = null;
  protected Context _context = null;
  protected PoliciesAdaptor _adaptor = null;
  protected PolicyTarget _currTarget = null;
  protected Principal _currRole = null;
  /**
   * Cached per target: cleared by selectTarget and rebuilt lazily by getPermissionClassDescriptor.
   */
  protected PermissionClassDescriptor _currDescriptor = null;
  protected HashMap<Project, ArrayList<PolicyTarget>> _targets = null;
  private static String JAR_VIEW_URI = "jar!/";

  public PoliciesTabPanel(PoliciesPanel parent, ApplicationPolicy appPolicy, Context context,
                          PoliciesAdaptor adaptor, HashMap policyHash, HashMap grantedHash,
                          HashMap<Project, ArrayList<PolicyTarget>> targets) {
    _parent = parent;
    _appPolicy = appPolicy;
    _context = context;
    _adaptor = adaptor;
    _policyHash = policyHash;
    _grantedHash = grantedHash;
    _targets = targets;
    jbInit();
  }

  /**
   * Grid rows: an optional hint spanning three columns, then search and options, then targets,
   * roles and actions. Their horizontal weights are 0.45, 0.3 and 0.25.
   */
  private void jbInit() {
    this.setLayout(new GridBagLayout());
    DtUtil.initBackgroundColor(this);
    DtUtil.initBackgroundColor(_testAllOnly);
    DtUtil.initBackgroundColor(_showLibraries);
    ResourceUtils.resButton(_testAllOnly, Res.format(Res.TEST_ROLE_ONLY,
                                                     _adaptor.getTitle().toLowerCase()));
    ResourceUtils.resButton(_showLibraries, Res.format(Res.SHOW_LIBRARIES,
                                                       _adaptor.getTitle().toLowerCase()));

    String hint = _adaptor.getHint();
    if (hint != null) {
        this.add(DtUtil.createHint(_adaptor.getHint()), new GridBagConstraints(0, 0, 3, 1, 1.0, 0.0, GridBagConstraints.WEST,
                                          GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 10), 0, 0));
    }

    this.add(_searchField, new GridBagConstraints(0,1,1,1,1.0,0.0,GridBagConstraints.NORTHWEST,GridBagConstraints.HORIZONTAL,new
              Insets(10,10,16,0),0,0));

    JPanel optionPanel = new JPanel();
    DtUtil.initBackgroundColor(optionPanel);
    optionPanel.setLayout(new GridBagLayout());
    optionPanel.add(_testAllOnly, new GridBagConstraints(0,0,1,1,1.0,0.0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new
                      Insets(0,0,6,0),0,0));
    optionPanel.add(_showLibraries, new GridBagConstraints(0,1,1,1,1.0,0.0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new
                      Insets(0,0,0,0),0,0));

    this.add(optionPanel, new GridBagConstraints(1,1,2,1,1.0,0.0,GridBagConstraints.NORTHWEST,GridBagConstraints.NONE,new
                   Insets(10,16,16,0),0,0));


    _targetsTable = getTargetPanel();
    this.add(_targetsTable, new GridBagConstraints(0,2,1,1,0.45,1.0,GridBagConstraints.CENTER,GridBagConstraints.BOTH,new
                    Insets(0,10,6,0),0,0));
    // The border sides are chosen so adjacent panels share single lines: the targets panel has no
    // right edge, roles none on either side, actions no left edge.
    _targetsTable.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 0, Colors.FLAT_EDITOR_BORDER));

    _rolesTable = new PoliciesRolesPanel(this, _appPolicy, _policyHash);
    this.add(_rolesTable, new GridBagConstraints(1,2,1,1,0.3,1.0,GridBagConstraints.CENTER,GridBagConstraints.BOTH,new
                  Insets(0,0,6,0),0,0));
    _rolesTable.setBorder(BorderFactory.createMatteBorder(1, 0, 1, 0, Colors.FLAT_EDITOR_BORDER));

    _actionsTable = new PoliciesActionsPanel(this, _appPolicy, _policyHash);
    this.add(_actionsTable, new GridBagConstraints(2,2,1,1,0.25,1.0,GridBagConstraints.CENTER,GridBagConstraints.BOTH,new
                    Insets(0,0,6,10),0,0));
    _actionsTable.setBorder(BorderFactory.createMatteBorder(1, 0, 1, 1, Colors.FLAT_EDITOR_BORDER));


    _searchField.setPrompt(_adaptor.getSearchFieldTitle());
    _searchField.setStyle(SearchField.Style.FILTER);
    _searchField.setTypingDelay(SearchField.TypingDelay.SLOW);
    _searchField.addSearchListener(this);
    _testAllOnly.addActionListener(this);
    _showLibraries.addActionListener(this);


  }

  /**
   * Child fields are nulled, so no other method of this panel may be called afterwards.
   */
  public void onClose() {
    _targetsTable.onClose();
    _targetsTable = null;
    _rolesTable.onClose();
    _rolesTable = null;
    _actionsTable.onClose();
    _actionsTable = null;
    _targets = null;
  }

  protected PoliciesTargetsPanel getTargetPanel() {
    if (_targetsTable == null) {
      _targetsTable = new PoliciesTargetsPanel(this, _adaptor, _appPolicy, _policyHash, _grantedHash,
        _targets);
    }
    return _targetsTable;
  }

  protected PoliciesAdaptor getAdaptor() {
    return _adaptor;
  }

  protected XmlModel getXmlModel() {
    return _parent.getXmlModel();
  }

  protected void refreshProgressBar() {
    _parent.refreshProgressBar();
  }

  /**
   * The caller already knows hasGrant; the other overload asks the targets panel to work it out.
   */
  protected void updateGrant(PolicyTarget target, Principal role, boolean hasGrant) {
    _targetsTable.updateGrant(target, hasGrant);
    _rolesTable.updateGrant(role);
    _parent.updateGrant(this, target, hasGrant);
  }

  protected void updateGrant(PolicyTarget target, Principal role) {
    boolean hasGrant = _targetsTable.updateGrant(target);
    // deleteRoles passes a null role once its table is empty, so the roles panel is only updated
    // for a real role.
    if (role != null) {
      _rolesTable.updateGrant(role);
    }
    _parent.updateGrant(this, target, hasGrant);
  }


  /**
   * updateTarget already selects the first role and reports it through valueChanged; selectRole
   * here also covers a target with no roles, passing null.
   */
  protected void selectTarget(PolicyTarget target) {
    _currTarget = target;
    _currDescriptor = null;
    Principal role = (_rolesTable != null) ? _rolesTable.updateTarget(_currTarget) : null;
    selectRole(role, false);
  }

  /**
   * Only swaps the data in each child; call refreshTarget afterwards to redisplay the current
   * target.
   */
  protected void updatePolicy(ApplicationPolicy appPolicy, HashMap policyHash, HashMap grantedHash) {
    _appPolicy = appPolicy;
    _policyHash = policyHash;
    _grantedHash = grantedHash;
    _targetsTable.updatePolicy(_appPolicy, _policyHash, _grantedHash);
    _rolesTable.updatePolicy(_appPolicy, _policyHash);
    _actionsTable.updatePolicy(_appPolicy, _policyHash);

  }

  // invoke after a policy refresh
  protected void refreshTarget() {
    if (_currTarget != null) {
      // Saved first because updateTarget selects the first role, and the resulting selectRole call
      // overwrites _currRole.
      Principal role = _currRole;
      _rolesTable.updateTarget(_currTarget);
      if (role != null && _rolesTable.selectRole(role)) {
        _actionsTable.updateRole(_currTarget, role, false);
      } else {
        _actionsTable.clearActions();
      }
    }
  }


  public boolean setSelectedTarget(Project prj, PolicyTarget target) {
      // A node label containing the jar marker after its first character turns libraries on.
      // setSelected fires no ActionEvent, so the flag reaches populateTargets directly below.
      if (target.getNodeLabel().indexOf(JAR_VIEW_URI) > 0){
          _showLibraries.setSelected(true);
      }
    // Set the levels to only build the ones needed and show any libraries
    // so the selected target is present
    Map<Project, Integer> projectLevels = new HashMap<Project, Integer>();
    projectLevels.put(prj, _adaptor.getNumOfTargetLevel(prj, _showLibraries.isSelected() ?
      1 : 0));
    _targetsTable.populateTargets(projectLevels, _showLibraries.isSelected() ?
      1 : 0, null);
    // If the lookup with false fails, it is retried with true, and that result is returned.
    if (!_targetsTable.setSelectedTarget(target, false)) {
      return _targetsTable.setSelectedTarget(target, true);
    }
    return true;
  }

  protected void selectRole(Principal role) {
    selectRole(role, false);
  }

  /**
   * The actions panel may not exist yet during construction, so it is checked; the parent is told
   * in either case.
   */
  protected void selectRole(Principal role, boolean selectFirstAction) {
    _currRole = role;
    if (_actionsTable != null) {
      _actionsTable.updateRole(_currTarget, role, selectFirstAction);
    }
    _parent.updateSelection(getPermissionClassDescriptor(), _currTarget, _currRole);
  }

  protected void commitChanges() {
    _parent.commitChanges();
  }

  /**
   * Looked up from the target's permission category and class in the IDE context's workspace and
   * project. It is null when no target is selected, and a null lookup result is retried on the
   * next call.
   */
  protected PermissionClassDescriptor getPermissionClassDescriptor() {
    if (_currDescriptor == null && _currTarget != null) {
      String permClassName = _currTarget.getPermClassName();
      String permCategory = _currTarget.getPermCategory();

      _currDescriptor = DtUtil.getPermissionClassDescriptor(permCategory, permClassName, _context.getWorkspace(),
                                                            _context.getProject());
    }
    return _currDescriptor;
  }


  private void setPageLayout() {
    VerticalFlowLayout layout = new VerticalFlowLayout(0, 5, 5, true, true);
    this.setLayout(layout);
  }

  public void actionPerformed(ActionEvent e) {
    Object src = e.getSource();
    // Both options are handled by the targets panel; the libraries flag is passed as 1 or 0, as in
    // setSelectedTarget.
    if (src == _testAllOnly) {
      _targetsTable.showTestRoleOnly(_testAllOnly.isSelected());
    } else if (src == _showLibraries) {
      _targetsTable.showLibraries(_showLibraries.isSelected() ? 1 : 0);
    }

  }

  /**
   * The filter text is stored before filterItems reapplies it to the targets.
   */
  public void searchPerformed(SearchEvent e) {
    String searchText = e.getSearchText();
    _targetsTable.setFilterText(searchText);
    _targetsTable.filterItems();
  }

  public void searchCategoryChanged(SearchEvent e) {
    // Not used
  }

}

/*
 * A Swing panel for choosing a permission class and permission name for a page definition or
 * control binding, and granting that permission to application roles. setModel detaches the
 * panel's listeners, refills the name combo from the model (defaults, then the current name, then
 * a trailing Custom entry), initializes the permission browser and reattaches the listeners. When
 * the name or the permission changes, actionPerformed and permissionSelectionChanged re-initialize
 * the role table with the new pair. saveChanges applies the role panel's pending removals and then
 * its additions to the role panel's policy inspector, refreshes it and updates the workspace's
 * policy data node.
 */
package oracle.adfdtinternal.model.ide.security.panel;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import oracle.adf.share.ADFContext;
import oracle.adf.share.security.authorization.PermissionClassDescriptor;
import oracle.adf.share.security.authorization.PolicyInspector;
import oracle.adf.share.security.authorization.PolicyStatement;
import oracle.adfdt.model.objects.Application;
import oracle.adfdt.model.objects.ControlBinding;
import oracle.adfdt.model.objects.PageDefinition;
import oracle.bali.ewt.help.HelpProvider;
import oracle.bali.ewt.help.HelpUnavailableException;
import oracle.bali.ewt.help.HelpUtils;
import oracle.bali.ewt.text.MultiLineLabel;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controls.SortedComboBoxModel;
import oracle.ide.dialogs.OnePageWizardDialogFactory;
import oracle.ide.help.HelpInfo;
import oracle.ide.help.HelpSystem;
import oracle.ide.model.Project;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.ui.ComponentWithTitlebar;
import oracle.javatools.ui.ControlBar;
import oracle.jdeveloper.xml.oc4j.Oc4jConfigAdmin;
import oracle.jdeveloper.xml.oc4j.jazn.JaznDataNode;
import oracle.security.jps.service.policystore.info.AppRoleEntry;

public class AuthorizationPanel 
  extends JPanel 
  implements  ActionListener, PermissionSelectionListener, HelpProvider
{
  /**
   * Marker entry kept last in the name combo; actionPerformed detects it by identity and opens the
   * rename dialog instead of using its text as a name.
   */
  public static final SeparatorRenderer.SeparatedItem CUSTOM_NAME =
    new SeparatorRenderer.SeparatedItem(Res.getString(Res.CUSTOM));
  
  private GridBagLayout _layout = new GridBagLayout();
  private MultiLineLabel _mainLabel = null;
  private JPanel _headerRegion = new JPanel();
  private JLabel _permissionLabel = new JLabel();
  private PermissionClassBrowser _browser = 
    new PermissionClassBrowser();
  private JLabel _nameLabel = new JLabel();
  private JComboBox _nameField = new JComboBox(new SortedComboBoxModel());
  private EditNamePanel _namePanel = new EditNamePanel();
  
  private JLabel _appRoleLabel = new JLabel();
  private AppsRolePermissionPanel _appRolePanel;
  private JaznDataNode            _jaznDataNode;
  private Context                 _context; 
  private ComponentWithTitlebar   _appRolePanelCover = new ComponentWithTitlebar();
  private ControlBar              _appRolePanelControl = new ControlBar();
  private JButton                 _addRoleButton; 
  private JButton                 _editRoleButton;
  private JButton                 _deleteRoleButton;  

  
  
  /**
   * Supplies default names, the current name, the category and the permission class; when null the
   * combo holds only Custom and initOperations disables the browser.
   */
  private SecurityPanelModel _model;
  /**
   * Set by initSecurityContext; if the selection is neither a page definition nor a control
   * binding, the earlier value is kept.
   */
  private PageDefinition _bindingContainer;
  /**
   * Names from the model that actionPerformed never removes from the combo when the current name
   * is replaced.
   */
  private String[] _defaultNames;
  /**
   * Name last accepted; actionPerformed compares each new selection against it to decide whether
   * anything changed.
   */
  private String _currentName;
  /**
   * Read by initSecurityContext to find the binding container.
   */
  private Object _selObject;
  
  
  /**
   * An AdfNoPolicyStoreException is rethrown to the caller; any other failure is only printed and
   * leaves the panel partly built.
   */
  public AuthorizationPanel(Context context) throws AdfNoPolicyStoreException
  {
    try
    {
      // jbInit reads the workspace from _context, so it must be set first; the data node is later
      // handed to every add, edit and delete role action.
      _context = context;
      _jaznDataNode = PoliciesUtil.getJaznDataNode( context.getWorkspace() );
      jbInit();
    }    
    catch (AdfNoPolicyStoreException excp)
    {
      throw excp;
    }    
    catch (java.lang.Exception e)
    {
      e.printStackTrace();
    }
  }
  
  /**
   * Rows: hint at 0, permission and name header at 1, role label at 5, role table at 6 (taking
   * half the spare height and filling both ways), and an empty button panel at 7.
   */
  private void jbInit() throws Exception
  {
    setLayout(_layout);
    
    _mainLabel = DtUtil.createHint(Res.getString(Res.AUTHORIZATION_DETAILS));
    // setModel removes this listener and adds it back around its own updates.
    _browser.addPermissionSelectionListener(this);
    _nameField.setRenderer(new SeparatorRenderer(_nameField));
    // In Swing this property keeps arrow-key movement in the popup from changing the selection, so
    // actionPerformed is not fired for each item passed over.
    _nameField.putClientProperty("JComboBox.isTableCellEditor", Boolean.TRUE);

    add(_mainLabel,new GridBagConstraints(0, 0, 3, 1, 1.0, 0.0
    	,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 0), 0, 0));
    _headerRegion.setLayout(new GridBagLayout());
    _headerRegion.add(_permissionLabel, 
                      new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, 
                      GridBagConstraints.CENTER,  GridBagConstraints.HORIZONTAL, 
                      new Insets(0,0,5,0),  0, 0));
    _headerRegion.add(_browser.getPermissionField(), 
                      new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,  
                       GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0,12,5,0),0,0) );
    _headerRegion.add(_browser.getButton(), 
                      new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, 
                       GridBagConstraints.CENTER,  GridBagConstraints.HORIZONTAL, new Insets(0,12,5,0), 0, 0) );
    _headerRegion.add(_nameLabel,
                      new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, 
                       GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0,0,5,0), 0, 0) );
    _headerRegion.add(_nameField, 
                      new GridBagConstraints(1, 1, 2, 1, 1.0, 0.0, 
                       GridBagConstraints.CENTER,  GridBagConstraints.HORIZONTAL, new Insets(0,12,5,0), 0, 0) );
    add(_headerRegion, new GridBagConstraints(0, 1, 3, 1, 0.0, 0.0, 
                       GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0,0,0,0),0,0) );
    
    //create and add the Application Roles Panel
    _appRolePanel     = new AppsRolePermissionPanel(_context.getWorkspace());
    _appRolePanelCover.setComponent(_appRolePanel);
    addButtonsToControl();
    _appRolePanelCover.setControlBar(_appRolePanelControl);
    
    add(_appRoleLabel, new GridBagConstraints(0, 5, 3, 1, 0.0, 0.0, 
         GridBagConstraints.CENTER,  GridBagConstraints.HORIZONTAL, new Insets(0,0,5,0),0,0) );
    add(_appRolePanelCover,         
        new GridBagConstraints(0, 6, 3, 1, 1.0, 0.5, 
         GridBagConstraints.CENTER, GridBagConstraints.BOTH,   new Insets(0, 0, 0, 0), 0, 0));
    
    JPanel buttonPanel = new JPanel();
    buttonPanel.setLayout(new GridBagLayout());
    add( buttonPanel, 
         new GridBagConstraints(0, 7, 3, 1, 1.0, 0.0, 
              GridBagConstraints.EAST,  GridBagConstraints.NONE,  new Insets(5, 0, 0, 0), 0 ,0));
         
    ResourceUtils.resLabel(_permissionLabel, _browser.getPermissionField(), 
                             Res.getString(Res.GRANT_PERMISSION));
    ResourceUtils.resButton(_browser.getButton(),
                              Res.getString(Res.BROWSE_BUTTON));
    ResourceUtils.resLabel(_nameLabel, _nameField,
                             Res.getString(Res.PERMISSION_NAME));
    
    getAccessibleContext().setAccessibleDescription(_mainLabel.getText());
    ResourceUtils.resLabel(_appRoleLabel,  _appRolePanel,  Res.getString(Res.TO_ROLE));
                              
    // Each table selection change re-enables or disables the edit and delete buttons.
    _appRolePanel.getTable().getSelectionModel().addListSelectionListener
      (new ListSelectionListener() 
         { public void valueChanged(ListSelectionEvent e)
            
             {   valueChanged_appRolePanel(e);  } } );   
    // The handler ignores its event, so null is passed once to put the buttons in the state that
    // fits the initial selection.
    valueChanged_appRolePanel (null);
   
    // F1 on this panel calls showHelp.
    HelpUtils.setHelpProvider(this, this);
  }

  /**
   * Builds add, edit and delete buttons in that order on the role panel's control bar; each
   * forwards to a handler that passes _jaznDataNode to the role panel.
   */
  private void addButtonsToControl()
  {
    //add button
    _addRoleButton =  
      DtUtil.makeNavigationButton("add.png", "addAppRole", Res.getString(Res.ADD_APP_ROLE), Res.getString(Res.ADD_APP_ROLE) );      
    _addRoleButton.addActionListener(new  ActionListener() { public void actionPerformed(ActionEvent e)            
           {  actionPerformed_addAppRole(e); } 
         } );   
    _appRolePanelControl.add(_addRoleButton);
    
    //edit button
    _editRoleButton =  
      DtUtil.makeNavigationButton("edit.png", "editAppRole", 
                                  Res.getString(Res.EDIT_APP_ROLE), Res.getString(Res.EDIT_APP_ROLE) );      
    _editRoleButton.addActionListener(new  ActionListener() { public void actionPerformed(ActionEvent e)  
                                                            {actionPerformed_editAppRole(e); } } );   
                                                                               
    _appRolePanelControl.add( _editRoleButton);
    
    //delete button
    _deleteRoleButton =  
      DtUtil.makeNavigationButton("delete.png", "deleteAppRole",  Res.getString(Res.DELETE_APP_ROLE),
                                   Res.getString(Res.DELETE_APP_ROLE) );      
    _deleteRoleButton.addActionListener(new  ActionListener() { public void actionPerformed(ActionEvent e)  
                                                            {actionPerformed_deleteAppRole(e); } } );   
    _appRolePanelControl.add( _deleteRoleButton);
    
  }
private void actionPerformed_addAppRole(ActionEvent e)
{
  _appRolePanel.addAppRole(_jaznDataNode);
}

private void actionPerformed_editAppRole(ActionEvent e)
{
   // The cast holds for button clicks because edit and delete are enabled only while the selected
   // role is an AppRoleEntry.
   AppRoleEntry role = (AppRoleEntry)_appRolePanel.getSelectedRole();
   _appRolePanel.alterAppRole(_jaznDataNode,role);
} 

private void actionPerformed_deleteAppRole(ActionEvent e)
{
  AppRoleEntry role = (AppRoleEntry)_appRolePanel.getSelectedRole();
  _appRolePanel.deleteAppRole(_jaznDataNode,role);
}

  /**
   * Action listener of the name combo; it turns the selection into a name, updates the combo list,
   * and re-initializes the role table only when the name differs from _currentName.
   */
  public void actionPerformed(ActionEvent e)
  {
    if (_nameField.isPopupVisible())
      _nameField.hidePopup();
    
    // Choosing Custom opens the rename dialog, which returns _currentName on cancel, so cancelling
    // counts as no change; an empty selection yields null.
    String newValue = _nameField.getSelectedItem() == CUSTOM_NAME ? editPermissionName() :
                      _nameField.getSelectedItem() != null ? _nameField.getSelectedItem().toString() : null;
    
    // Null-safe comparison: null against a non-null current name, or any differing text, counts as
    // a change.
    boolean isChanged = false;
    if (newValue != null) {
      if (!newValue.equals(_currentName)) isChanged = true;
    }
    else {
      if (_currentName != null) isChanged = true;
    }
    
    if (isChanged)
    {
      SortedComboBoxModel names = (SortedComboBoxModel)_nameField.getModel();
      boolean isDefault = false;
      // A replaced name is dropped from the list unless it is a model default, so names the user
      // typed do not pile up; e.g. defaults {a, b}, current "x", user picks "a": "x" is removed,
      // leaving a, b, Custom.
      if (_currentName != null && 
          _defaultNames != null)
      {
        for (int i = 0; i < _defaultNames.length; i++)
          if (_currentName.equals(_defaultNames[i]))
          {
            isDefault = true;
            break;
          }
      }
      
      if (!isDefault) names.removeElement(_currentName);
      
      // A new name is added with Custom removed first and put back at the end, so Custom stays the
      // last entry.
      if (newValue != null && names.getIndexOf(newValue) < 0)
      {
        names.removeElement(CUSTOM_NAME);
        names.addElement(newValue);
        names.insertElementAt(CUSTOM_NAME, names.getSize());
      }     
      
      // _currentName is updated before reselecting, so if setSelectedItem calls this listener
      // again, that call finds no change.
      _currentName = newValue;
      _nameField.setSelectedItem(_currentName);

      //sync
      _appRolePanel.init(_browser.getSelectedPermission(),_currentName );
    }
    else
    {
      // With no change, the current name is selected again; this puts it back when Custom was
      // chosen and the dialog was cancelled.
      _nameField.setSelectedItem(_currentName);
    } 
    
   
  }
  
   /**
    * Anything other than an AppRoleEntry, including no selection, disables edit and delete.
    */
   private void valueChanged_appRolePanel(ListSelectionEvent e)
  { 
    Object selectedObj = _appRolePanel.getSelectedRole();
    if(selectedObj instanceof AppRoleEntry)
    {
       _editRoleButton.setEnabled(true);
       _deleteRoleButton.setEnabled(true);
    }
    else 
    {
       _editRoleButton.setEnabled(false);
       _deleteRoleButton.setEnabled(false);
    }
  }

  /**
   * Opens a dialog prefilled with the current name; EditNamePanel's listener rejects blank text,
   * and OK returns the trimmed text while cancel returns _currentName unchanged.
   */
  private String editPermissionName()
  {
    _namePanel.nameField.setText(_currentName);
    if (OnePageWizardDialogFactory.runDialog(_namePanel, _namePanel.nameField, 
          Res.getString(Res.RENAME_PERMISSION_TITLE), 3, _namePanel.listener))
      return _namePanel.nameField.getText().trim();
    
    return _currentName;
  }

  /**
   * Finds the binding container from _selObject, returning early without one, then stores the
   * embedded configuration location in the ADF security context's environment according to the
   * application's client type.
   */
  void initSecurityContext()
  {
    if (_selObject instanceof PageDefinition)
    {
      _bindingContainer = (PageDefinition)_selObject;
    }
    else if (_selObject instanceof ControlBinding)
    {
      _bindingContainer = ((ControlBinding) _selObject).getBindingContainer();
    }
    
    if (_bindingContainer == null) return;
    
    Application app = getActiveProjectApplication();
    String sType = app.getClientType();
    // This sets the property for the whole JVM, not only for this panel.
    System.setProperty("oracle.security.enablejps", "false");

    try
    {
      // Any exception while reading the environment or the configuration directory is ignored,
      // leaving the environment as it was.
      Hashtable env = ADFContext.getCurrent().getSecurityContext().getEnvironment();
    
     String embeddedCfgPath = null;
     if (sType != null && sType.equals("JClient"))
     {
      // for JClient the embedded location is set to the empty string
      embeddedCfgPath = "";
    }
     else 
    {
       embeddedCfgPath = Oc4jConfigAdmin.getEmbeddedOc4jConfigDir().getAbsolutePath();
    }
    env.put("oracle.adf.security.embedded.location", embeddedCfgPath);
  }
    catch (Exception ex) { }
  }  

  /**
   * Listeners are detached first so that refilling the combo and the browser fires neither
   * actionPerformed nor permissionSelectionChanged.
   */
  public void setModel(SecurityPanelModel model)
  {
    _nameField.removeActionListener(this);
    _browser.removePermissionSelectionListener(this);
    
    _model = model;
    _nameField.removeAllItems();
    // E.g. defaults {"view", "edit"} and name "custom1" end as view, edit, custom1, Custom; a name
    // already among the defaults is not added twice.
    _defaultNames = _model != null ? _model.getDefaultPermissionNames() : null;
    if (_defaultNames != null)
      for (int i = 0; i < _defaultNames.length; i++)
      _nameField.addItem(_defaultNames[i]);
    
    SortedComboBoxModel namesModel = (SortedComboBoxModel)_nameField.getModel();
    _currentName = _model != null ? _model.getPermissionName() : null; 
    if (_currentName != null && namesModel.getIndexOf(_currentName) < 0)
      _nameField.addItem(_currentName);
    // Custom is appended after every real name so it stays last.
    namesModel.insertElementAt(CUSTOM_NAME, namesModel.getSize());
    _nameField.setSelectedItem(_currentName);
    
    _browser.initialize(_model != null ? _model.getPermissionsCategory() : null,
                        _model != null ? _model.getPermissionClassName() : null);
    // With more than one entry in the permission field, index 1 is selected and the header region
    // is hidden. Otherwise it is shown, as a model given before may have hidden it.
    if (((JComboBox)_browser.getPermissionField()).getItemCount() > 1)
    {
      ((JComboBox)_browser.getPermissionField()).setSelectedIndex(1);
      _headerRegion.setVisible(false);
    }
    else
      _headerRegion.setVisible(true);
    
    // Sets the enabled state and the role table from the permission the browser now has selected,
    // before the listeners return.
    initOperations( _browser.getSelectedPermission() );
    
    _nameField.addActionListener(this);
    try
    {
      _browser.addPermissionSelectionListener(this); 
    }
    catch (Exception ex) { }
    
    // Runs last, after the model and browser are in place.
    initSecurityContext();           
  }  
  
  /**
   * Uses the name shown in the combo, not _currentName, together with the newly selected
   * permission.
   */
  public void permissionSelectionChanged(PermissionSelectionChangedEvent e)
  {
    //init on table
    _appRolePanel.init( e.getSelectedPermission(), 
                        _nameField.getSelectedItem() != null? _nameField.getSelectedItem().toString() : null );
    
  } 

/**
 * Removals are applied before additions, then the inspector is refreshed and the workspace data
 * node updated.
 */
public void saveChanges()
{
  PolicyInspector appPolicyInspector =  _appRolePanel.getPolicyInspector();
  
   //**** Remove existing application policy statements
  ArrayList policyStatements = getRemoveAppPolicyStatements();
  for (int j = 0; j < policyStatements.size(); j++)
  {  PolicyStatement stmt = (PolicyStatement) policyStatements.get(j);
     appPolicyInspector.removePolicyStatement( stmt );
  }
  
  //**** Add new application policy statements
  policyStatements = getAddAppPolicyStatements();
  for (int j = 0; j < policyStatements.size(); j++)
  {
     PolicyStatement stmt = (PolicyStatement) policyStatements.get(j);
     appPolicyInspector.addPolicyStatement(stmt);
  }
  // refresh policy
  appPolicyInspector.refresh(true);
  PoliciesUtil.updateJaznDataNode(_jaznDataNode);
}

/**
 * Delegates to the role panel, which holds the pending changes.
 */
public ArrayList getAddAppPolicyStatements()
{
   return _appRolePanel.getAddPolicyStatements();
}


public ArrayList getRemoveAppPolicyStatements()
{
  return _appRolePanel.getRemovePolicyStatements();
}

/**
 * The browser follows the flag directly; the name and role controls also need a selected
 * permission other than NO_PERMISSION.
 */
public void setEnabled(boolean enabled)
{
  _browser.setEnabled(enabled);
      
  PermissionClassDescriptor desc = _browser.getSelectedPermission();     
  enabled = enabled && (desc != PermissionClassBrowser.NO_PERMISSION);        
  _nameLabel.setEnabled(enabled);
  _nameField.setEnabled(enabled);  
                           
  _appRoleLabel.setEnabled(enabled);
  _appRolePanel.setEnabled(enabled);
                          
}
                  

/**
 * The browser's state is set after setEnabled, so it depends only on whether a model is present.
 */
private void initOperations(PermissionClassDescriptor desc)
{
  setEnabled(desc != PermissionClassBrowser.NO_PERMISSION);
  _browser.setEnabled(_model != null);
  
  _appRolePanel.init( _browser.getSelectedPermission(), 
                        _nameField.getSelectedItem() != null? _nameField.getSelectedItem().toString() : null);      
}

  // Looks up the application for the active project through ApplicationManager by reflection;
  // returns null on any failure.
  private static final Application getActiveProjectApplication()
  {
    try
    {
      Class cls = Class.forName("oracle.adfdtinternal.model.ide.managers.ApplicationManager");
      Method method = cls.getMethod("findOrCreateApplication", new Class[] {Project.class});
      Project prj = Ide.getActiveProject();
      // invoke gets a null receiver, so the looked-up method must be static.
      return (Application)method.invoke(null, new Object[]{prj});
    }
    catch (Exception e) { return null; }
  }  


  /**
   * The component is ignored; help always opens at one fixed topic.
   */
  public void showHelp(Component component) 
    throws HelpUnavailableException 
  {
    HelpInfo hInfo = HelpInfo.getDefaultHelpInfo();
    hInfo.setHelpTopicID("f1_adfeditauthorization_html");
    HelpSystem.getHelpSystem().showHelp(hInfo);                            
  }
  
  
/****************************  
 * inner classes
 **************************/ 
 
  private static final class EditNamePanel extends JPanel
  {
    private GridBagLayout mainLayout = new GridBagLayout();
    private JLabel nameLabel = new JLabel();
    private JTextField nameField = new JTextField();
                  
    /**
     * editPermissionName passes this listener to the dialog; text that is empty or only whitespace
     * throws a veto carrying the EMPTY_NAME message.
     */
    private VetoableChangeListener listener = new VetoableChangeListener()
    {
      public void vetoableChange(PropertyChangeEvent e) 
        throws PropertyVetoException
      {
        if (nameField.getText().trim().length() == 0)
          throw new PropertyVetoException(Res.getString(Res.EMPTY_NAME), e);
      }
    };
    
    public EditNamePanel()
    {
      try
      {
        jbInit();
      }
      catch (java.lang.Exception e)
      { e.printStackTrace(); }
    }
    
    private void jbInit() throws Exception
    {
      setLayout(mainLayout);
      add(nameLabel, 
        new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
          ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
      add(nameField, 
        new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
          ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 12, 0, 0), 0, 0));
      
      ResourceUtils.resLabel(nameLabel, nameField,
                               Res.getString(Res.PERMISSION_NAME));
    }
  }
  
  /**
   * Draws a line above each SeparatedItem entry, only while the popup is open, so the closed combo
   * shows Custom without it.
   */
  private static class SeparatorRenderer
    extends DefaultListCellRenderer
  {
    /**
     * The line colour is the combo background darkened twice.
     */
    private static final Border SEPARATED_BORDER =
    BorderFactory.createMatteBorder(1, 0, 0, 0, UIManager.getColor("ComboBox.background").darker().darker());
    
    private JComboBox _combo;    
    
    SeparatorRenderer(JComboBox combo)
    {
      _combo = combo;
    }
   
    public Component getListCellRendererComponent(
                       JList list,
                       Object value,
                       int index,
                       boolean isSelected,
                       boolean cellHasFocus)
    {
      JComponent renderer = (JComponent)super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
      if (value instanceof SeparatedItem && _combo.isPopupVisible())
        renderer.setBorder( BorderFactory.createCompoundBorder(SEPARATED_BORDER, renderer.getBorder()) );      
      return renderer;
    }
    
    /**
     * Wraps the Custom label so that a user-typed name with the same text remains a different
     * item; toString supplies the displayed text.
     */
    static class SeparatedItem
    {
      String _value;
      
      SeparatedItem(String value)
      { _value = value; }
      
      public String toString()
      { return _value; }
    }
  }
}

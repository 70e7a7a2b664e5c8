package oracle.adfdtinternal.model.ide.security.panel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.util.EventObject;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;
import javax.xml.namespace.QName;

import oracle.adf.share.security.authorization.PermissionActionDescriptor;
import oracle.adf.share.security.authorization.PermissionClassDescriptor;
import oracle.adfdtinternal.model.ide.security.extension.SecurityPrefs;
import oracle.adfdtinternal.model.ide.security.extension.SecurityPrefsHook;
import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.bali.ewt.help.HelpProvider;
import oracle.bali.ewt.help.HelpUnavailableException;
import oracle.bali.ewt.help.HelpUtils;
import oracle.bali.share.nls.StringUtils;
import oracle.ide.ExtensionRegistry;
import oracle.ide.controls.JMultiLineLabel;
import oracle.ide.controls.SortedComboBoxModel;
import oracle.ide.dialogs.OnePageWizardDialogFactory;
import oracle.ide.help.HelpInfo;
import oracle.ide.help.HelpSystem;
import oracle.ide.util.ResourceUtils;

/**
 * Lets the user specify a permission for a security-constrained component.
 * The top part of the panel lets the user pick a named permission as well as
 * the class of the permission.  The bottom part lets the user assign a
 * privilege to each operation of the permission.<p/>
 * 
 * If the model names a known permission class, the name and class controls
 * are hidden and only the operations table is shown.
 */
public class SecurityPanel
  extends    JPanel
  implements ActionListener, PermissionSelectionListener, HelpProvider
{
  private static final class EditNamePanel
    extends JPanel
  {
    private GridBagLayout 
                mainLayout = new GridBagLayout();
    private JLabel      
                nameLabel = new JLabel();
    
    private JTextField  
                nameField = new JTextField();
    private VetoableChangeListener 
                listener =
                new VetoableChangeListener()
                {
                  @SuppressWarnings("oracle.jdeveloper.java.unchecked-conversion")
                  public void
                  vetoableChange(
                    PropertyChangeEvent e) throws PropertyVetoException
                  {
                    // An empty or whitespace-only name is vetoed, and the message is shown by the
                    // dialog, which stays open.
                    if (nameField.getText().trim().length() == 0)
                    {
                      throw new PropertyVetoException(
                                        Res.getString(Res.EMPTY_NAME),e);
                    }
                  }
                };
    public
    EditNamePanel()
    {
      try
      {
        jbInit();
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
  
    private void
    jbInit()
      throws Exception
    {
      setLayout(mainLayout);
      add(nameLabel,
        new GridBagConstraints(0, 0, 1, 1, 
              /*weightx*/0.0, /*weighty*/0.0,
              GridBagConstraints.CENTER, 
              GridBagConstraints.NONE,
              new Insets(0, 0, 0, 0), 
              0, 0));
      add(nameField,
        new GridBagConstraints(1, 0, 1, 1, 
          /*weightx*/1.0, /*weighty*/0.0,
          GridBagConstraints.CENTER, 
          GridBagConstraints.HORIZONTAL,
          new Insets(0, 12, 0, 0), 
          0, 0));
      ResourceUtils.resLabel(nameLabel, nameField, 
                             Res.getString(Res.PERMISSION_NAME));
    }
  }
  
  class SecurityTable
    extends JTable
  {
    public
    SecurityTable(
      TableModel dm)
    {
      super(dm);
    }
    
    public TableCellRenderer 
    getCellRenderer(
      int row, int column)
    {
      // Respect the enabled setting of the table in all cases.
    
      return new RespectEnabledTableCellRendererWrapper(
              super.getCellRenderer(row, column));
    }    
  }
  
  class RespectEnabledTableCellRendererWrapper
    implements TableCellRenderer
  {
    private TableCellRenderer _renderer;
    
    public RespectEnabledTableCellRendererWrapper(TableCellRenderer renderer)
    {
      _renderer = renderer;
    }
    
    public Component 
    getTableCellRendererComponent(
      JTable table, Object value,
      boolean isSelected, boolean hasFocus, int row, int column)
    {
      Component component = _renderer.getTableCellRendererComponent(
                    table, value, isSelected, hasFocus, row, column);

      // Renderer components are shared between cells, so the enabled state is reset on every call.
      // Disabled cells then match a disabled table.
      if (component.isEnabled() != table.isEnabled())
          component.setEnabled(table.isEnabled());
      return component;
    }
  }

  private final class OperationsTableModel extends DefaultTableModel{
    
    
    OperationsTableModel(){
      super(new String[]{Res.getString(Res.OPERATION), Res.getString(Res.ACTION)},0); 
    }
    
    public String
    getColumnName(
      int column)
    {
      if (column == 0)
        return Res.getString(Res.OPERATION);

      // When the permission class is fixed, the privilege column gets a different header.
      if (_noCustomSecurity)
        return Res.getString(Res.ENABLE);

      return Res.getString(Res.ACTION);
    }
    
    public boolean 
    isCellEditable(
      int row, int column)
    {
      // Only the privilege column can be edited.
      return column == 1 && super.isCellEditable(row, column);
    }
    
    /**
     * The table cell holds the display value of a privilege, while the model gets the lowercased
     * action name. Choosing NO_PRIVILEGE stores null in the model instead of "unsecured".
     */
    public void
    setValueAt(
      Object aValue, int row, int column)
    {
      // Negative rows are ignored.
      if (row >= 0)
      {
        // Update the model, if it is a permission action
        // descriptor.
        if (aValue instanceof PermissionActionDescriptor)
        {
          final String operation = (String) getValueAt(row,0);
          if (aValue.equals(NO_PRIVILEGE))
          {
            super.setValueAt(
                ((PermissionActionDescriptor) aValue).getValue(), row, column);
            _model.setPrivilege(operation, null);
          }
          else
          {
            super.setValueAt(
              ((PermissionActionDescriptor) aValue).getValue(), row, column);
            _model.setPrivilege(operation, ((PermissionActionDescriptor)
                                             aValue).getName().toLowerCase());
          }
        }
        else
          super.setValueAt(aValue, row, column);
      }
    }

    /**
     * A privilege cell may hold a lowercased action name rather than a display value. For example,
     * "read" is shown as the value of the action named "Read" (or "READ"), provided the current
     * descriptor lists it.
     */
    public Object
    getValueAt(
      int row, int column)
    {
      Object o =  super.getValueAt(row, column);
      if (column == 1 && o instanceof String && 
          _permissionClassDescriptor != null)
      {
        PermissionActionDescriptor[] actions = _permissionClassDescriptor.getPermissionActionDescriptors();
        if (actions != null)
        {
          for (int i = 0; i < actions.length; i++)
          {
            if (actions[i].getName().toLowerCase().equals(o))
            {
              o = actions[i].getValue();
              break;
            }
          }
        }
      
      }
      return o;
    }
    
    
   
  }
  
  /**
   * Renders an item with a separator before it.
   */
  private static class SeparatorRenderer
    extends DefaultListCellRenderer
  {
    private static final javax.swing.border.Border
                SEPARATED_BORDER =
                  BorderFactory.createMatteBorder(
                    1, 0, 0, 0,
                    UIManager.getColor("ComboBox.background").darker().darker());
    
    private JComboBox
                _combo;
    
    /**
     * Constructs a SeparatorRenderer.
     * @param combo  The JComboBox associated with this renderer.
     */
    SeparatorRenderer(
      JComboBox combo)
    {
      _combo = combo;
    }
    
    public Component
    getListCellRendererComponent(
      JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
    {
      JComponent
                renderer = (JComponent) super.getListCellRendererComponent(
                              list, value, index, isSelected, cellHasFocus);
      
      // The separator is drawn only in the open popup, so the closed combo never shows the border.
      if ((value instanceof SeparatedItem) && _combo.isPopupVisible())
        renderer.setBorder(
          BorderFactory.createCompoundBorder(SEPARATED_BORDER, renderer.getBorder()));
      
      return renderer;
    }
    
    /**
     * Represents an item that should have a separator drawn above it.
     */
    static class SeparatedItem
    {
      String
                _value;

      SeparatedItem(
        String str)
      {
        _value = str;
      }

      public String
      toString()
      {
        return _value;
      }
    }
  }
  
  
  /**
   * Selecting this descriptor clears the model privilege. Its name "UNSECURED" also stands for "no
   * privilege" in lookups.
   */
  public static final PermissionActionDescriptor
                NO_PRIVILEGE =
                new PermissionActionDescriptor("UNSECURED", 
                  Res.getString(Res.UNSECURED));
  
  /**
   * This is a marker action: a descriptor whose only action is this one must be refreshed before
   * its privileges can be picked.
   */
  public static final PermissionActionDescriptor
                REFRESH_PRIVILEGE =
                new PermissionActionDescriptor("REFRESH", 
                  "<refresh...>");

  public static final SeparatorRenderer.SeparatedItem
                CUSTOM_NAME =
                new SeparatorRenderer.SeparatedItem(
                  Res.getString(Res.CUSTOM));
  
  protected boolean
                _flat;

  protected SecurityPanelModel 
                _model = null;

  boolean       _noCustomSecurity = true;

  protected GridBagLayout _layout = new GridBagLayout();
  
  protected JMultiLineLabel
                _mainLabel = new JMultiLineLabel();
  
  protected PermissionClassBrowser 
                _browser = new PermissionClassBrowser();
  
  protected JLabel 
                _nameLabel = new JLabel();

  @SuppressWarnings("oracle.jdeveloper.java.raw-variable")
  protected JComboBox
                _nameField = new JComboBox(new SortedComboBoxModel());
  
  private EditNamePanel
                _namePanel = new EditNamePanel();
  
  protected JLabel 
                _operationsLabel = new JLabel();
  
  protected JScrollPane _operationsPanel = new JScrollPane();
  
  protected DefaultTableModel _operationsModel = new OperationsTableModel();
  
  protected SecurityTable _operationsTable = 
    new SecurityTable(_operationsModel);
    
  protected PrivilegeCellEditor _privilegeCellEditor = 
    new PrivilegeCellEditor(_operationsTable);
  
  PermissionClassDescriptor
                _permissionClassDescriptor = null;

  PrivilegePickerListener _privilegePickerListener = null;
  
  PermissionActionDescriptor[] _permissionActions = null;
  
  PrivilegePickerPanel _privilegePicker = null;
  Object _object = null;
  boolean _isDSPanel = false;


  private CheckboxEditor _checkboxEditor = new CheckboxEditor(_operationsTable);
 
  /**
   * Constructs a panel.
   */
  @SuppressWarnings("oracle.jdeveloper.java.nesting-return")
  public
  SecurityPanel()
  {    
    this(false);
  }

  /**
   * Constructs a panel.
   * @param flat if <b>true</b>, the main label is omitted and the label
   * mnemonics are stripped.
   */
  public
  SecurityPanel(
    boolean flat)
  {
    this(flat, false);
  }
  
  /**
   * Constructs a new SecurityPanel.
   * @param flat         tells us whether this is the flat version
   * @param isDSPanel    <b>true</b> if this is the DS panel.
   */
  public
  SecurityPanel(
    boolean flat, boolean isDSPanel)
  {
    _flat = flat;
    _isDSPanel = isDSPanel;
    
    try
    {
      initPrivilegePicker();
      jbInit();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  /**
   * Initializes the privilege picker.
   * Allows a clients to hook in the security add in.
   */
  private void
  initPrivilegePicker()
  {
    // Only the DS panel looks for a custom picker. A missing hook, preferences or picker name
    // leaves the listener null, and the standard controls are used.
    if (_isDSPanel)
    {
        SecurityPrefsHook hook = (SecurityPrefsHook)ExtensionRegistry.getExtensionRegistry().getHook(SecurityPrefsHook.NAME);
        SecurityPrefs preferences = hook != null ? hook.getSecurityPrefs() : null;
      
        String dsPicker = preferences != null ? preferences.getDSPrivilegePicker() : null;
        if (dsPicker != null)
          _privilegePickerListener = SecurityAddin.getInstance().getListener(dsPicker);
    }
  }

  /**
   * Initialize the GUI components.
   * @throws Exception if something goes wrong.
   */
  private void
  jbInit()
    throws Exception
  {
    setLayout(_layout);
    
    // Main layout   
    if (!_flat)
    {
      // Add the top text.
      _mainLabel.setText(Res.getString(Res.SECURITY_DETAILS));
      add(_mainLabel,
        new GridBagConstraints(0, 0, 3, 1, 
                               /*weightx*/1.0, /*weighty*/0.0,
                               GridBagConstraints.CENTER, 
                               GridBagConstraints.BOTH,
                               new Insets(5, 0, 15, 0), 
                               0, 0));
    }


    // With a custom picker, the name and permission class controls are never added. Only the
    // operations table is laid out.
    if (_privilegePickerListener == null)
    {
      _nameField.setRenderer(new SeparatorRenderer(_nameField));
      
      // This makes the look and feel treat the combo as a table cell editor, so moving through the
      // list with the keys does not select each item and fire actionPerformed.
      _nameField.putClientProperty("JComboBox.isTableCellEditor", Boolean.TRUE);
   
      _browser = new PermissionClassBrowser();
  
      // Name
      add(_nameLabel,
        new GridBagConstraints(0, 3, 1, 1, 
                               /*weightx*/0.0, /*weighty*/0.0,
                               GridBagConstraints.CENTER, 
                               GridBagConstraints.HORIZONTAL,
                               new Insets(0, 0, 15, 0), 
                               0, 0));
      // add nameField
      add(_nameField,
        new GridBagConstraints(1, 3, 2, 1, 
                               /*weightx*/1.0, /*weighty*/0.0,
                               GridBagConstraints.CENTER, 
                               GridBagConstraints.HORIZONTAL,
                               new Insets(0, 12, 15, 0), 
                               0, 0));
    
      // Permission class
      add(_browser.getPermissionLabel(),
        new GridBagConstraints(0, 2, 1, 1, 
                               /*weightx*/0.0, /*weighty*/0.0,
                               GridBagConstraints.CENTER, 
                               GridBagConstraints.HORIZONTAL,
                               new Insets(5, 0, 5, 0), 
                               0, 0));
      // add _browser.getPermissionField()
      add(_browser.getPermissionField(),
        new GridBagConstraints(1, 2, 1, 1, 
                               /*weightx*/1.0, /*weighty*/0.0,
                               GridBagConstraints.CENTER, 
                               GridBagConstraints.HORIZONTAL,
                               new Insets(5, 12, 5, 0), 
                               0, 0));
      // add _browser.getButton()
      add(_browser.getButton(),
        new GridBagConstraints(2, 2, 1, 1, 
                               /*weightx*/0.0, /*weighty*/0.0,
                               GridBagConstraints.CENTER, 
                               GridBagConstraints.HORIZONTAL,
                               new Insets(5, 12, 5, 0), 
                               0, 0));

      // Operations label
      add(_operationsLabel,
        new GridBagConstraints(0, 4, 3, 1, 
                               /*weightx*/0.0, /*weighty*/0.0,
                               GridBagConstraints.CENTER, 
                               GridBagConstraints.HORIZONTAL,
                               new Insets(0, 0, 5, 0), 
                               0, 0));
    
      // Localize the labels.
      String permissionClassLabel = Res.getString(Res.USING_PERMISSION); 
      String browserButtonLabel = Res.getString(Res.BROWSE_BUTTON);
  
      String nameLabel     = Res.getString(Res.PERMISSION_NAME);
      String operationsLabel = Res.getString(Res.OPERATION_MAP);
  
      // The flat version strips the mnemonics from the labels.
      if (_flat)
      {
        permissionClassLabel = StringUtils.stripMnemonic(permissionClassLabel);
        browserButtonLabel = StringUtils.stripMnemonic(browserButtonLabel);
        nameLabel = StringUtils.stripMnemonic(nameLabel);
        operationsLabel = StringUtils.stripMnemonic(operationsLabel);
      }      
      ResourceUtils.resLabel(
          _browser.getPermissionLabel(),
          _browser.getPermissionField(),
          permissionClassLabel);
      ResourceUtils.resButton(_browser.getButton(), browserButtonLabel);
      ResourceUtils.resLabel(_nameLabel, _nameField, nameLabel);      
      ResourceUtils.resLabel(_operationsLabel, _operationsPanel, operationsLabel);
    }
       
    // Operations panel 
    _operationsPanel.getViewport().add(_operationsTable, null);
    add(_operationsPanel,
      new GridBagConstraints(0, 5, 3, 1, 1.0, 1.0,
              GridBagConstraints.CENTER, GridBagConstraints.BOTH,
              new Insets(0, 0, 0, 0), 0, 0));
    
    if (_flat)
    {
      DtUtil.initBackgroundColor(this);
      DtUtil.initBackgroundColor(_operationsPanel.getViewport());
      DtUtil.initBackgroundColor(_operationsTable);
    }

    // Column 1 uses the same object as both editor and renderer, so the checkbox or text cell
    // looks the same when editing and when not.
    _operationsTable.getColumnModel().getColumn(1).setCellEditor(
                                              _checkboxEditor);
    _operationsTable.getColumnModel().getColumn(1).setCellRenderer(
                                              _checkboxEditor);
    
    // Cap the preferred height of the operations panel.
    java.awt.Dimension opPreferredSize = _operationsPanel.getPreferredSize();
    // The preferred height is capped at 104 pixels, e.g. 150 becomes 104, while 80 stays 80.
    opPreferredSize.height = opPreferredSize.height > 104 ? 104 : opPreferredSize.height;
    _operationsPanel.setPreferredSize(opPreferredSize);

    // Set up help provider
    HelpUtils.setHelpProvider(this, this);
  }

  /**
   * Forces the panel to re-initialize itself based on the properties
   * of the model and the selected permission class name.
   * @param model The model to use with the panel.
   */
  public void
  setModel(
    SecurityPanelModel model)
  {
    _model = model;
      
    // With a custom privilege picker the model is only stored. The rows are filled by setObject
    // from the picker's privileges.
    if (_privilegePickerListener != null)
      return;
    
    // Ignore edit in progress if any.
    if (_operationsTable.getCellEditor() != null)
      _operationsTable.getCellEditor().cancelCellEditing();
    
    _noCustomSecurity = true;
    // Init permission class descriptor based on modelled permission class name.
    
    PermissionClassDescriptor
      desc =
      DtUtil.getPermissionClassDescriptor(
              _model != null ? _model.getPermissionsCategory() : null,
              _model != null ? _model.getPermissionClassName() : null, null, null);
    
    if (desc != null)
    {
      
      // The model is given the class name taken from the descriptor, in place of the one it
      // supplied.
      _model.setPermissionClassName(desc.getPermissionClass().getName());
      // The permission class is fixed, so hide the name and class controls.
      _nameLabel.setVisible(false);
      _nameField.setVisible(false);
      _browser.getPermissionLabel().setVisible(false);
      _browser.getPermissionField().setVisible(false);
      _browser.getButton().setVisible(false);
      _operationsLabel.setVisible(false);
    }
    else
    {
      _noCustomSecurity = false;
      // Shown again, as a model given before may have hidden them.
      _nameLabel.setVisible(true);
      _nameField.setVisible(true);
      _operationsLabel.setVisible(true);
    }

    // Remove the components of the previous browser.
    if (_browser.getPermissionLabel().getParent() != null)
    {
      remove(_browser.getPermissionLabel());
      remove(_browser.getPermissionField());
      remove(_browser.getButton());
    }
    
    // A fresh browser is created on every call, even when its components are not added because the
    // class is fixed.
    _browser = new PermissionClassBrowser();
    
    if (!_noCustomSecurity)
    {
      String permissionClassLabel = Res.getString(Res.USING_PERMISSION); 
      String browserButtonLabel = Res.getString(Res.BROWSE_BUTTON);
  
      if (_flat)
      {
        permissionClassLabel = StringUtils.stripMnemonic(permissionClassLabel);
        browserButtonLabel = StringUtils.stripMnemonic(browserButtonLabel);
      }      
      ResourceUtils.resLabel(
              _browser.getPermissionLabel(),
              _browser.getPermissionField(),
              permissionClassLabel);
      ResourceUtils.resButton(_browser.getButton(), browserButtonLabel);


      // Permission class
      add(_browser.getPermissionLabel(),
        new GridBagConstraints(0, 2, 1, 1, 
                               /*weightx*/0.0, /*weighty*/0.0,
                               GridBagConstraints.CENTER, 
                               GridBagConstraints.HORIZONTAL,
                               new Insets(5, 0, 5, 0), 
                               0, 0));
      add(_browser.getPermissionField(),
        new GridBagConstraints(1, 2, 1, 1, 
                               /*weightx*/1.0, /*weighty*/0.0,
                               GridBagConstraints.CENTER, 
                               GridBagConstraints.HORIZONTAL,
                               new Insets(5, 12, 5, 0), 
                               0, 0));
      add(_browser.getButton(),
        new GridBagConstraints(2, 2, 1, 1, 
                               /*weightx*/0.0, /*weighty*/0.0,
                               GridBagConstraints.CENTER, 
                               GridBagConstraints.HORIZONTAL,
                               new Insets(5, 12, 5, 0), 
                               0, 0));

      // Remove listener to prevent event firing during update.
      _nameField.removeActionListener(this);
      _browser.removePermissionSelectionListener(this);

      // Fill the name combo with the default names.
      _nameField.removeAllItems();
      String[] names = _model != null ? _model.getDefaultPermissionNames() : null;
      if (names != null)
      {
        for (int i = 0; i < names.length; i++)
        {
          _nameField.addItem(names[i]);
        }
      }
      
      // Insert initial selection.
      final SortedComboBoxModel 
                namesModel =
                (SortedComboBoxModel)_nameField.getModel();
      String
        selection = _model != null ? _model.getPermissionName() : null;
      // A current name that is not one of the defaults is added, so it can be selected.
      if (selection != null && namesModel.getIndexOf(selection) < 0)
        _nameField.addItem(selection);
      
      // Append CUSTOM name.
      namesModel.insertElementAt(CUSTOM_NAME,
                            namesModel.getSize());
      _nameField.setSelectedItem(selection);
    }

    QName
      qName = _model != null ? _model.getSecurityClass() : null;
    // Initialize the browser with the security class of the model, or else
    // with its permission class name.
    _browser.initialize(
        _model != null ? _model.getPermissionsCategory() : null,
        qName != null ? qName.toString() :
              _model != null ? _model.getPermissionClassName() : null);
    
    initOperations(_browser.getSelectedPermission());
    
    // Set the listener after the permission class has been initialized.
    if (!_noCustomSecurity)
    {
      _nameField.addActionListener(this);
      try
      {
        _browser.addPermissionSelectionListener(this);
      }
      catch (Exception e)
      {/* ignore */}
    }
  }

  public SecurityPanelModel
  getModel()
  {
    return _model;
  }
  
  public void
  setObject(Object object)
  {
    _object = object;
    if (_privilegePickerListener != null && _isDSPanel)
    {
      // Get the custom privileges from the PrivilegePickerListener
      _permissionActions =
        SecurityAddin.getInstance().getCustomPrivileges(_privilegePickerListener, _object);
      // For the DS panel, the picker is built from the privileges supplied by the custom listener
      // for this object.
      _privilegePicker = new PrivilegePickerPanel(_permissionActions);
      
      initOperations(_permissionActions);
    }
  }
  
  public boolean
  isCustomPrivilegePicker()
  {
    return _privilegePickerListener != null;
  }
  
  /**
   * Returns <b>true</b> if the model's permission class is fixed, so no
   * custom permission can be chosen.
   */
  public boolean
  isNoCustomPrivilege()
  {
    return _noCustomSecurity;
  }
  
  public void
  actionPerformed(
    ActionEvent e)
  {
    // Hide the popup, so that the contents shown afterwards does not look weird.
    if (_nameField.isPopupVisible())
      _nameField.hidePopup();

    String
      oldValue = _model != null ? _model.getPermissionName() : null;

    // Picking CUSTOM_NAME opens the name dialog. Cancelling returns the old name, so nothing
    // changes and the combo is reset to it.
    String
      newValue =
        _nameField.getSelectedItem() == CUSTOM_NAME ? editPermissionName() :
            _nameField.getSelectedItem() != null ?
            _nameField.getSelectedItem().toString() : null;

    boolean
      isChanged = false;
    
    // This is a null-safe comparison: a change from a name to null also counts.
    if (newValue != null)
    {
      if (!newValue.equals(oldValue))
        isChanged = true;
    }
    else
    {
      if (oldValue != null)
        isChanged = true;
    }

    // Do nothing if the cancel button was pressed.
    if (_model != null && isChanged)
    {
      _model.setPermissionName(newValue);

      // Make sure combo is updates with proper name for name or custom entry.
      // However, a fixed permission class hides the name field, and there is nothing to update.
      if (_nameField.isVisible())
      {
        // Combo box list update...
        final SortedComboBoxModel
                names = (SortedComboBoxModel)_nameField.getModel();
        
        // Don't remove defaults.
        boolean
                isDefault = false;
        final String[] defaults =  _model.getDefaultPermissionNames();
        
        if (oldValue != null && defaults != null)
          for (int i = 0; i < defaults.length; i++)
          if (oldValue.equals(defaults[i]))
          {
            isDefault = true;
            break;
          }
        
        // A replaced name that is not a default is dropped from the list. Default names always
        // stay.
        if (!isDefault)  
          names.removeElement(oldValue);
        
        if (newValue != null && names.getIndexOf(newValue) < 0)
        {
          // The new name is added, and CUSTOM_NAME is moved back to the end.
          names.removeElement(CUSTOM_NAME);
          names.addElement(newValue);
          names.insertElementAt(CUSTOM_NAME, names.getSize());
        }

        _nameField.setSelectedItem(_model != null ? _model.getPermissionName() : null);
      }
    }
    else
    {
      // Re-initialize name field based on existing name.
      _nameField.setSelectedItem(_model != null ? _model.getPermissionName() : null);
    }
  }

  // Overridden from PermissionSelectionListener
  public void
  permissionSelectionChanged(
    PermissionSelectionChangedEvent e)
  {
    // Update the model with the permission class newly selected in the browser.
    PermissionClassDescriptor desc = e.getSelectedPermission();

    if (desc != null)
    {
      Class
                cls = desc != null ? desc.getPermissionClass() : null;
      
      String
                clsName = cls != null ? cls.getName() : null;

      // A descriptor with no Java class is recorded by its security class. The class name is set
      // in every case, possibly to null.
      if (clsName == null)
        _model.setSecurityClass(desc.getSecurityClass());
      _model.setPermissionClassName(clsName);
    }
    initOperations(e.getSelectedPermission());
  }
  
  private void
  initOperations(
    PermissionActionDescriptor[] actions)
  {
    // The custom picker's privileges always enable the panel, unlike the permission class path.
    setEnabled(true);
    _operationsModel.setRowCount(0);
    if (_model != null)
    {  
      final String[] ops = _model.getOperations();
      if (ops != null)
      {
        for (int i = 0; i < ops.length; i++)
        {
          String privilege = _model.getPrivilege(ops[i]);
          PermissionActionDescriptor action = getPermissionActionDescriptor(actions, privilege);
          
          // If we couldn't find matching actions from the selected permission
          // reset the operations to the default action.
          if (action == NO_PRIVILEGE && privilege != null && privilege != NO_PRIVILEGE.getName())
          {
            _model.setPrivilege(ops[i], null);
          }
          _operationsModel.addRow(
            new java.lang.Object[]{ops[i], action.toString()});
        }
      }
    }    
  }

  private void
  initOperations(
    PermissionClassDescriptor
      desc)
  {
    // Selecting all and then clearing the selection resets the editor, so no editor is left open
    // over the cleared rows.
    if (desc == PermissionClassBrowser.NO_PERMISSION)
    {
      // Clear selection, so no editors are left open and values can be
      // seen. Select all in order to reset the editor.
      _operationsTable.selectAll();
      _operationsTable.clearSelection();
    }

    setEnabled(desc != PermissionClassBrowser.NO_PERMISSION);
    // setEnabled disables the browser when no permission class is chosen. It is re-enabled here
    // whenever a model exists, so the user can still pick a class.
    _browser.setEnabled(_model != null);
    _operationsModel.setRowCount(0);

    if (_model != null)
    {
      _permissionClassDescriptor = desc;

      final String[] ops = _model.getOperations();
      if (ops != null)
      {
        for (int i = 0; i < ops.length; i++)
        {
          String privilege = _model.getPrivilege(ops[i]);
          // A missing privilege is mapped to the "UNSECURED" name, so it resolves to NO_PRIVILEGE
          // without triggering the reset below.
          if (privilege == null)
            privilege = NO_PRIVILEGE.getName();
          PermissionActionDescriptor action = getPermissionActionDescriptor(desc, privilege);
          
          // If we couldn't find matching actions from the selected permission
          // reset the operations to the default action, in case it has changed.
          if (action == NO_PRIVILEGE && privilege != NO_PRIVILEGE.getName())
          {
            _model.setPrivilege(ops[i], null);
          }
          _operationsModel.addRow(
            new Object[]{ops[i], action.toString()});
        }
      }
    }    
  }

  private PermissionActionDescriptor
  getPermissionActionDescriptor(
    PermissionClassDescriptor
      desc, String privilege)
  {
    // With no permission class there are no actions to match. Otherwise the actions are read from
    // _permissionClassDescriptor, which initOperations sets to desc just before this call.
    if (desc == PermissionClassBrowser.NO_PERMISSION)
      return NO_PRIVILEGE;
      
    final PermissionActionDescriptor[]
                actions = _permissionClassDescriptor.getPermissionActionDescriptors();
    return getPermissionActionDescriptor(actions, privilege);
  }
  
  private PermissionActionDescriptor
  getPermissionActionDescriptor(
    PermissionActionDescriptor[] actions, String privilege)
  {
    // A null privilege, a null action list and the "UNSECURED" name all give NO_PRIVILEGE. A name
    // not among the actions gets a new descriptor using the name as both name and value, e.g.
    // "read" gives ("read", "read").
    if (privilege == null || actions == null || privilege.equals(NO_PRIVILEGE.getName()))
      return NO_PRIVILEGE;

    // Find corresponding permission action.
    for (int i = 0; i < actions.length; i++)
    {
      PermissionActionDescriptor
                descriptor  = actions[i];
      if (privilege.equals(descriptor.getName()))
        return descriptor;
    }
    return
            new PermissionActionDescriptor(privilege, privilege);
  }

  /**
   * Enables/disables the panel.
   * @param enabled <b>true</b> if the panel is enabled or <b>false</b> if disabled.
   */
  public void
  setEnabled(
    boolean enabled)
  {
    _browser.setEnabled(enabled);
      
    PermissionClassDescriptor
        desc = _browser.getSelectedPermission();

    // The browser follows the argument, but the name and operations controls are enabled only
    // while a real permission class is selected.
    enabled = enabled && desc != PermissionClassBrowser.NO_PERMISSION;

    _nameLabel.setEnabled(enabled);
    _nameField.setEnabled(enabled);

    _operationsLabel.setEnabled(enabled);
    _operationsPanel.setEnabled(enabled);
    // Only the "..." button follows this flag. The text field stays disabled, so a value is
    // changed only through the dialog or the checkbox.
    _operationsTable.setEnabled(enabled);

    // The privilege cell editor is embedded in the table.
    _privilegeCellEditor.setEnabled(enabled);
  }
  
  /**
   * Refreshes the privileges.
   */
  private boolean
  refreshPrivileges()
  {
    // Ignore edit in progress if any.
    if (_operationsTable.getCellEditor() != null)
      _operationsTable.getCellEditor().cancelCellEditing();

    return _browser.refresh();
  }

  /**
   * Edits the current permission's name.
   * @return The new or previous permission name.
   */
  private String
  editPermissionName()
  {
    final String oldValue = _model != null ? _model.getPermissionName() : null;
    
    _namePanel.nameField.setText(oldValue);
    
    // Run dialog using the veto for nulls/whitespace.
    if (OnePageWizardDialogFactory.runDialog(_namePanel, _namePanel.nameField,
            Res.getString(Res.RENAME_PERMISSION_TITLE), 3,
            _namePanel.listener))
        
      return _namePanel.nameField.getText().trim();
    else
      return oldValue;
  }

  /**
   * Shows the help for this panel.
   * @param component Component requesting help.
   * @throws oracle.bali.ewt.help.HelpUnavailableException If cannot provide help.
   */
  @SuppressWarnings("oracle.jdeveloper.java.nesting-return")
  public void
  showHelp(Component component) 
    throws HelpUnavailableException
  {
    HelpInfo hInfo = HelpInfo.getDefaultHelpInfo();
    hInfo.setHelpTopicID("f1_adfsecureoperations_html");
    HelpSystem.getHelpSystem().showHelp(hInfo);
  
    }
  
  class CheckboxEditor
    extends DefaultCellEditor
    implements TableCellRenderer
  {
    private JTable _table;
  
    public CheckboxEditor(){
      // The cell editor is built on the privilege editor's text field, so the value the table
      // commits is whatever text that field holds.
      super(_privilegeCellEditor.getEditorTextField());
    }

    public CheckboxEditor(JTable table)
    {
      this();
      _table = table;
    }
    
    /**
     * The checkboxes and labels are cached per row index, separately for the renderer
     * (rendererCheckBoxes) and the editor (editorCheckBoxes). A row therefore reuses its component
     * on every repaint.
     */
    HashMap editorCheckBoxes = new HashMap();
    HashMap rendererCheckBoxes = new HashMap();
    HashMap labels = new HashMap();
    
    public Component
    getTableCellRendererComponent(
      JTable table, Object value,
      boolean isSelected, boolean hasFocus, int row, int column)
    {
      
      // A checkbox is rendered only when the model is a PermissionAdapter with a default action
      // for the operation. Otherwise the value is shown as plain text.
      if (_model instanceof PermissionAdapter)
      {
        final String operation = (String) table.getModel().getValueAt(row,0);
        final PermissionActionDescriptor privilege = ((PermissionAdapter)
          _model).getDefaultAction(_object, operation);
        
        if (privilege != null)
        {
          JCheckBox cb = (JCheckBox) rendererCheckBoxes.get(row);
          if (cb == null)
          {
            cb = new JCheckBox();
            cb.setBorder(BorderFactory.createEmptyBorder(0, 4, 0, 0));
            DtUtil.initBackgroundColor(cb);
    
            rendererCheckBoxes.put(row, cb);
          }
          // The box is ticked only when the cell holds a non-empty value other than the
          // NO_PRIVILEGE display text.
          cb.setSelected(value != null && value.toString().length() > 0
            && !value.toString().equals(NO_PRIVILEGE.getValue()));
          return cb;
        }
      }
      JLabel l = (JLabel) labels.get(row);
      if (l == null)
      {
        l = new JLabel();
        l.setBorder(BorderFactory.createEmptyBorder(0, 4, 0, 0));  
        labels.put(row, l);
      }
      l.setText((String) value);
      return l;
    }

    /**
     * Any event starts editing, including a single click, so the checkbox or the "..." button
     * responds on the first click.
     */
    public boolean isCellEditable(EventObject anEvent) { return true; }

    public Component
    getTableCellEditorComponent(
      JTable table,
      Object value, boolean isSelected, 
      int row, int column)
    {
      if (_model instanceof PermissionAdapter)
      {
        final int editRow = row; 
        final String operation = (String) table.getModel().getValueAt(editRow,0);
        final PermissionActionDescriptor privilege = ((PermissionAdapter)
          _model).getDefaultAction(_object, operation);

        if (privilege != null)
        {   
        
          JCheckBox cachedCb = (JCheckBox) editorCheckBoxes.get(editRow);
          if (cachedCb == null)
          {
            final JCheckBox cb = new JCheckBox();
            cb.setBorder(BorderFactory.createEmptyBorder(0, 4, 0, 0));
            DtUtil.initBackgroundColor(cb);
    
            editorCheckBoxes.put(editRow, cb);
            cb.setSelected(value != null && value.toString().length() > 0
              && !value.toString().equals(NO_PRIVILEGE.getValue()));
            
            // The listener is bound to the row. Checking writes the default action of the
            // operation the row holds when clicked, and unchecking writes NO_PRIVILEGE, which
            // clears the model privilege.
            cb.addActionListener(new ActionListener(){
              public void
              actionPerformed(ActionEvent e)
              {
                final PermissionActionDescriptor privilege = ((PermissionAdapter)
                  _model).getDefaultAction(_object, (String) _table.getModel().getValueAt(editRow,0));
                if (cb.isSelected())
                {
                  _table.getModel().setValueAt(privilege, editRow, 1);
                  _privilegeCellEditor.setExpressionText(
                    privilege.getValue(), editRow);
                }
                else
                {
                 _table.getModel().setValueAt(NO_PRIVILEGE,editRow, 1);
                  _privilegeCellEditor.setExpressionText(
                    NO_PRIVILEGE.getValue(), editRow);
                }
              }
            });
            return cb;
          }
          else
          {
            cachedCb.setSelected(
              value != null && value.toString().length() > 0
                && !value.toString().equals(NO_PRIVILEGE.getValue()));
            return cachedCb;
          }
        }
      }
      // Without a default action, the text field with the "..." button is the editor.
      return _privilegeCellEditor;
    }
  
  }


  private class PrivilegeCellEditor
    extends JPanel
  {
    // GUI components
    
    private JTextField
                _editTextField = new JTextField();
    
    private JButton
                _editButton = new JButton("...");
    
    private JTable
                _table;
    private int 
                _lastSelectedRow = 0;
    
    /**
    * Constructs a PrivilegeCellEditor.
    */
    public
    PrivilegeCellEditor(JTable table)
    {
      super();
      _table = table;
      jbInit();
      _table.setName("_table");
    }

    public void 
    jbInit()
    {
      
      setLayout(new BorderLayout());
      add(_editTextField, BorderLayout.CENTER);
      add(_editButton, BorderLayout.EAST);
      
      // The button is made as tall as a table row, so it fits inside the cell.
      _editButton.setPreferredSize(
        new Dimension(25, _table.getRowHeight()));
      _editTextField.setEnabled(false);
      
      _editButton.addActionListener(new ActionListener(){
          public void actionPerformed(ActionEvent e) {
            
            showPrivilegeLOV(_table.getSelectedRow());
          }
      });
    }

    public void
    setEnabled(
      boolean enabled)
    {
      _editButton.setEnabled(enabled);
    }
    
    public void
    setExpressionText(
      String value, int selectedRow)
    {
      _editTextField.setText(value);
    }
    private void
    setExpressionText(
      PermissionActionDescriptor value, int selectedRow)
    {
      // The current table selection is preferred. The row remembered when the dialog opened is
      // used only when nothing is selected.
      int row = _table.getSelectedRow();
      row = row < 0 ? selectedRow : row;
      _table.getModel().setValueAt(value, row, 1);
      setExpressionText(value.toString(), selectedRow);
    }
    
    public JTextField
    getEditorTextField()
    {
      return _editTextField;
    }
    
    public String 
    getText() 
    { 
      return _editTextField.getText(); 
    }

    /**
    * Lets the user pick a privilege for the selected row in a dialog.
    */
    private void
    showPrivilegeLOV(int selectedRow)
    {
      // The last valid row is remembered, because the selection may be lost while the modal dialog
      // is open.
      if (selectedRow >= 0)
        _lastSelectedRow = selectedRow;
      
      final PrivilegePickerPanel
                  privilegePicker = getPrivilegePicker(_permissionClassDescriptor, _editTextField.getText());
      
      if (privilegePicker != null)
      {
        final JEWTDialog
                    dialog = JEWTDialog.createDialog(this, Res.getString(Res.PRIVILEGE_PANEL_TITLE),
                                                     3);
        dialog.setContent(privilegePicker);
        dialog.setInitialFocus(privilegePicker.getFocusObject());
        dialog.setResizable(true);
        privilegePicker.setParentDialog(dialog);


        if (dialog.runDialog())
        {
          PermissionActionDescriptor
                      privilege = privilegePicker.getSelectedPrivilege();
          setExpressionText(privilege, _lastSelectedRow);
        }
      }
    }
  }
  
  /**
   * Returns a privilege picker panel for a particular permission class.
   * @param desc                PermissionClassDescriptor for the selected permission class
   * @param selectedPrivilege   Name of the preselected privilege
   */
  private synchronized PrivilegePickerPanel
  getPrivilegePicker(
    PermissionClassDescriptor
      desc, String selectedPrivilege)
  {
    // The cached picker is reused only when it was built for the same descriptor object (an
    // identity check). Any other descriptor gets a new picker.
    if (_privilegePicker != null && 
        _permissionClassDescriptor == _privilegePicker.getPermissionClassDescriptor())
    {
      // Just clear the PrivilegeEditor settings
      _privilegePicker.reset();
    }
    else
    {
      final PermissionActionDescriptor[]
                  actions = desc != null ? desc.getPermissionActionDescriptors() : null;
      
      // A descriptor whose only action is REFRESH_PRIVILEGE has no real privileges yet, so the
      // browser is refreshed first. If the refresh fails this returns null and showPrivilegeLOV
      // opens no dialog.
      if (actions != null && actions.length == 1 && actions[0] == REFRESH_PRIVILEGE)
      {
        // Refresh the privileges; give up if that fails.
        if (!refreshPrivileges())
          return null;
      }
      
      _privilegePicker = new PrivilegePickerPanel(_permissionClassDescriptor);
    }
    
    return _privilegePicker;
  }
  
}

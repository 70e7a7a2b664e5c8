/*
 * Lets the user pick a permission class through a label, a combo box and a browse button, which
 * the caller gets and lays out itself. `initialize` fills the combo with `NO_PERMISSION` plus the
 * permissions a registered `PermissionsHook` recognizes for a category. The browse button opens a
 * class browser limited to subclasses of ADFPermission. Class lookups use the project given to the
 * constructor, or the IDE's active project when none was given. Choices made by the user in the
 * popup or through browse are reported to at most one `PermissionSelectionListener`; selections
 * made by `initialize` are not reported.
 */
package oracle.adfdtinternal.model.ide.security.panel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.TooManyListenersException;

import javax.swing.ComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import oracle.adf.share.security.authorization.PermissionClassDescriptor;
import oracle.adfdtinternal.model.ide.security.extension.Permissions;
import oracle.adfdtinternal.model.ide.security.extension.PermissionsHook;
import oracle.ide.ExtensionRegistry;
import oracle.ide.Ide;
import oracle.ide.dialogs.MessageDialog;
import oracle.ide.model.Project;
import oracle.javatools.parser.java.v2.model.JavaClass;
import oracle.jdeveloper.dialogs.ClassPackageBrowserFilterV2;
import oracle.jdeveloper.dialogs.ClassPackageBrowserV2;
import oracle.jdeveloper.java.JavaManager;

public class PermissionClassBrowser 
{
  /**
   * Shared sentinel with no permission class, meaning "unsecured". Code tests it by identity, and
   * `findOrCreatePermissionClassDescriptor` returns it for a null name or a class that cannot be
   * loaded.
   */
  public static final PermissionClassDescriptor NO_PERMISSION =
    new PermissionClassDescriptor(Res.getString(Res.UNSECURED),(Class) null, null, null);
  
  private Project _project;
  
  private PermissionSelectionListener _listener;
  
  protected JLabel permissionLabel = new JLabel();
  protected JComboBox permissionComboBox = new JComboBox();
  protected JButton browseButton = new JButton();

  /**
   * Accepts every package, but a class only if ADFPermission is assignable from it. ADFPermission
   * is looked up in the project's Java model on each call; when it cannot be resolved, no class is
   * accepted.
   */
  private final ClassPackageBrowserFilterV2 PERMISSION_FILTER =
    new ClassPackageBrowserFilterV2()
    {
      public boolean acceptPackage(String pkg) 
      {
        return true;
      }
      
      public boolean acceptClass(JavaClass cls) 
      {
        Project prj = (_project != null) ? _project : Ide.getActiveProject();
        JavaManager mgr = JavaManager.getJavaManager(prj);
        JavaClass permCls =
          mgr.getClass("oracle.adf.share.security.authorization.ADFPermission");
        return (permCls != null) ? permCls.isAssignableFrom(cls) : false;
      }
    };


  /**
   * Exceptions from `jbInit` are only printed, so construction still completes, though the
   * listeners it installs may be missing.
   */
  public PermissionClassBrowser() 
  {
    super();
    try 
    {
      jbInit();
    } 
    catch (Exception e) 
    {
      e.printStackTrace();
    }
  }

  /**
   * `_project` is set after `jbInit`, which is enough because every use reads the field lazily; a
   * null project falls back to the active one.
   */
  public PermissionClassBrowser(Project prj) 
  {
    this();
    _project = prj;
  }

  private void jbInit() throws Exception 
  {
    permissionComboBox.addPopupMenuListener(new PopupMenuListener()
    {
      // Reset each time the popup opens, so only a popup that closes without being cancelled
      // reports its selected item; it is reported even when the item did not change.
      private boolean _isCancelled;

      public void popupMenuCanceled(PopupMenuEvent e)
      {
        _isCancelled = true;
      }


      public void popupMenuWillBecomeVisible(PopupMenuEvent e)
      {
        _isCancelled = false;
      }


      public void popupMenuWillBecomeInvisible(PopupMenuEvent e)
      {
        if (_isCancelled)
          return; // popupMenuCanceled will be invoked
        
        fireSelectionChanged((PermissionClassDescriptor) permissionComboBox.getSelectedItem());
      }
    });
    browseButton.addActionListener(new java.awt.event.ActionListener() 
    {
      public void actionPerformed(ActionEvent e) 
      {
        browse();
      }
    });
  }

  public void setEnabled(boolean enabled) 
  {
    permissionLabel.setEnabled(enabled);
    permissionComboBox.setEnabled(enabled);
    browseButton.setEnabled(enabled);
  }

  /**
   * Reads only the button, which is correct because `setEnabled` always switches all three
   * controls together.
   */
  public boolean isEnabled() 
  {
    return browseButton.isEnabled();
  }

  public JLabel getPermissionLabel() 
  {
    return permissionLabel;
  }

  public JComponent getPermissionField() 
  {
    return permissionComboBox;
  }

  public JButton getButton() 
  {
    return browseButton;
  }

  /**
   * Null until `initialize` has added items, because the combo starts empty.
   */
  public PermissionClassDescriptor getSelectedPermission() 
  {
    return (PermissionClassDescriptor) permissionComboBox.getSelectedItem();
  }
  
  /**
   * The current class name seeds the browser; `NO_PERMISSION` or an empty combo becomes null. The
   * listener is told only when the user picks a class different from the current one. A cancelled
   * browse (null or empty array) or the same class leaves the selection as it is.
   */
  protected void browse() 
  {
    PermissionClassDescriptor desc = (PermissionClassDescriptor) permissionComboBox.getSelectedItem();
    String currentCls = (desc != null && desc != NO_PERMISSION) ? desc.getPermissionClass().getName() : null;
    
    Project prj = (_project != null) ? _project : Ide.getActiveProject();
    String[] classes =
      ClassPackageBrowserV2.browseClassOrPackage(browseButton, prj,
                                                 2,
                                                 false, PERMISSION_FILTER,
                                                 currentCls);
    String proposedCls = 
      (classes != null && classes.length > 0) ? classes[0] : null;
    // Example: with `NO_PERMISSION` shown, currentCls is null, so any chosen class counts as a
    // change and is looked up, selected and fired.
    if (proposedCls != null && !proposedCls.equals(currentCls)) 
    {
      desc = findOrCreatePermissionClassDescriptor(proposedCls);
      permissionComboBox.setSelectedItem(desc);
      fireSelectionChanged(desc);
    }
  }

  /**
   * Can be called repeatedly, since it empties the combo first. A null clsName selects
   * `NO_PERMISSION`. A name not in the list is loaded and appended; if loading fails, an error
   * dialog appears and `NO_PERMISSION` is selected. No listener event is fired.
   */
  public void initialize(String category, String clsName) 
  {
    // 0. Clean up previous state
    permissionComboBox.removeAllItems();
    
    // 1. Add "No Permission"
    permissionComboBox.addItem(NO_PERMISSION);
    
    // 2. Then, all permissions recognized for the associated resource type
    PermissionsHook hook =
      (PermissionsHook) ExtensionRegistry.getExtensionRegistry().getHook(PermissionsHook.NAME);
    
    // A missing hook, no permissions, or a null list leaves `NO_PERMISSION` as the only item.
    Permissions permissions = (hook != null) ? hook.getPermissions() : null;
    List<PermissionClassDescriptor> list = 
      (permissions != null) ? permissions.recognize(category) : null;
    if ( list != null )
    {
      for ( PermissionClassDescriptor descriptor : list )
        permissionComboBox.addItem(descriptor);
    }
    
    // 3. Select the appropriate permission if not the NoPermission
    PermissionClassDescriptor selection = findOrCreatePermissionClassDescriptor(clsName);
    permissionComboBox.setSelectedItem(selection);
  }


  public boolean refresh() 
  {
    return true;
  }

  /**
   * Matches combo items by the name of their permission class; `NO_PERMISSION` has no class, so it
   * never matches. A descriptor created here is also appended to the combo, so later lookups of
   * the same name find it.
   */
  private PermissionClassDescriptor findOrCreatePermissionClassDescriptor(String permission) 
  {
    if (permission == null)
      return NO_PERMISSION;
    
    ComboBoxModel model = permissionComboBox.getModel();
    int size = (model != null) ? model.getSize() : 0;
    for (int i = 0; i < size; i++) 
    {
      PermissionClassDescriptor descriptor =
        (PermissionClassDescriptor) model.getElementAt(i);
      Class cls = (descriptor != null) ? descriptor.getPermissionClass() : null;
      String candidate = (cls != null) ? cls.getName() : null;
      if (permission.equals(candidate))
        return descriptor;
    }
    
    try 
    {
      Project prj = (_project != null) ? _project : Ide.getActiveProject();
      JavaManager mgr = JavaManager.getJavaManager(prj);
      // Loading goes through the project's class loader, so the class must be compiled.
      // ClassNotFoundException shows the "class not compiled" error, while other exceptions are
      // printed; both fall through to return `NO_PERMISSION`.
      Class cls = mgr.getClassLoader().loadClass(permission);
      PermissionClassDescriptor desc = new PermissionClassDescriptor(cls);
      permissionComboBox.addItem(desc);
      return desc;
    } 
    catch (ClassNotFoundException x) 
    {
      MessageDialog.error(null, Res.getString(Res.CLASS_NOT_COMPILED_ERROR),
                          Res.getString(Res.ERROR_TITLE), null);
    } 
    catch (Exception x) 
    {
      x.printStackTrace();
    }
    
    return NO_PERMISSION;
  }


  /**
   * Only one listener is kept. Registering the same one again is allowed, but a different one
   * throws until the current listener is removed.
   */
  public synchronized void addPermissionSelectionListener(PermissionSelectionListener listener) 
  throws TooManyListenersException 
  {
    if (_listener != null && listener != _listener)
      throw new TooManyListenersException();
    
    _listener = listener;
  }


  /**
   * Removes only the registered instance; any other argument is ignored.
   */
  public synchronized void removePermissionSelectionListener(PermissionSelectionListener listener) 
  {
    if (_listener == listener)
      _listener = null;
  }


  /**
   * A new event is built for each notification; with no listener nothing happens.
   */
  protected void fireSelectionChanged(PermissionClassDescriptor permissionClassDescriptor)
  {
    if (_listener != null)
      _listener.permissionSelectionChanged(new PermissionSelectionChangedEvent(this, permissionClassDescriptor));
  }
}

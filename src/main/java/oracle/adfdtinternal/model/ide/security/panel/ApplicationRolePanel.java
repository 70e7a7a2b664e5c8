/*
 * Shows a small Swing form for an application role's name, display name and description, and
 * writes it to an ApplicationPolicy. The two static methods each build the form, run it in a
 * JEWTDialog and, if the user confirms, write the fields to the policy. The write runs inside an
 * XmlModel transaction when a model is given: committed on success, rolled back on any exception.
 * Afterwards each method looks the role up by name and returns it, or null. Passing a role to the
 * constructor fills in the fields and disables the name field.
 */
package oracle.adfdtinternal.model.ide.security.panel;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.bali.xml.model.XmlModel;
import oracle.ide.dialogs.MessageDialog;
import oracle.ide.util.ResourceUtils;
import oracle.security.jps.config.ExtendedProperty;
import oracle.security.jps.service.policystore.ApplicationPolicy;
import oracle.security.jps.service.policystore.PolicyObjectAlreadyExistsException;
import oracle.security.jps.service.policystore.info.AppRoleEntry;

public class ApplicationRolePanel
  extends JPanel
{

  public ApplicationRolePanel()
  {
    // A null role puts the form in create mode: the name field is editable and all fields start
    // empty.
    this(null);
  }

  public ApplicationRolePanel(AppRoleEntry role)
  {
    try
    {
      // _role must be set before jbInit runs, because jbInit reads it to choose create or edit
      // mode. Any exception from jbInit is only printed, so the panel may be left partly built.
      _role = role;
      jbInit();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Minimum and preferred size are both fixed at 300x80, so the dialog opens at that size.
   */
  public Dimension getMinimumSize()
  {
    return new Dimension(300, 80);
  }

  public Dimension getPreferredSize()
  {
    return new Dimension(300, 80);
  }

  private void jbInit()
    throws Exception
  {
    // The grid has three rows with labels in column 0 and fields in column 1. Only the fields have
    // weightx 1.0, so they take all extra width. Each row has a 5-pixel top gap, and each field a
    // 12-pixel gap after its label.
    setLayout(new GridBagLayout());

    add(_nameLabel,
      new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                             GridBagConstraints.HORIZONTAL,
                             new Insets(5, 0, 0, 0), 0, 0));
    add(_nameEdit,
        new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
                               GridBagConstraints.CENTER,
                               GridBagConstraints.HORIZONTAL,
                               new Insets(5, 12, 0, 0), 0, 0));
    add(_displayNameLabel,
        new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                               GridBagConstraints.CENTER,
                               GridBagConstraints.HORIZONTAL,
                               new Insets(5, 0, 0, 0), 0, 0));
    add(_displayNameEdit,
        new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0,
                               GridBagConstraints.CENTER,
                               GridBagConstraints.HORIZONTAL,
                               new Insets(5, 12, 0, 0), 0, 0));
    add(_descLabel,
        new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                               GridBagConstraints.CENTER,
                               GridBagConstraints.HORIZONTAL,
                               new Insets(5, 0, 0, 0), 0, 0));
    add(_descEdit,
        new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0,
                               GridBagConstraints.CENTER,
                               GridBagConstraints.BOTH,
                               new Insets(5, 12, 0, 0), 0, 0));

    // Each label gets its text from the resource bundle and is linked to the field it describes.
    ResourceUtils.resLabel(_nameLabel, _nameEdit, Res.getString(Res.APPROLE_NAME));
    ResourceUtils.resLabel(_displayNameLabel, _displayNameEdit,
                           Res.getString(Res.APPROLE_DISPLAY_NAME));
    ResourceUtils.resLabel(_descLabel, _descEdit, Res.getString(Res.APPROLE_DESC));

    if (_role == null)
    {
      _nameLabel.setEnabled(true);
      _nameEdit.setEnabled(true);
    }
    else
    {
      // In edit mode the name cannot be changed, so the name later read back is the name the role
      // was opened with.
      _nameLabel.setEnabled(false);
      _nameEdit.setEnabled(false);

      _nameEdit.setText(_role.getName());
      _displayNameEdit.setText(_role.getDisplayName());
      _descEdit.setText(_role.getDescription());
    }
  }

  protected String getRoleName()
  {
    return _nameEdit.getText();
  }

  protected String getRoleDisplayName()
  {
    return _displayNameEdit.getText();
  }

  protected String getRoleDescription()
  {
    return _descEdit.getText();
  }

  /**
   * Asks the user for a new application role and creates it in the policy.
   * Returns the created role, or null if none was created.
   */
  protected static AppRoleEntry createApplicationRole(XmlModel xmlModel, ApplicationPolicy appPolicy)
  {
    // Stays null on cancel, on a rejected name, on a failure, or when the new role cannot be found
    // again.
    AppRoleEntry retRole = null;

    ApplicationRolePanel appRolePanel = new ApplicationRolePanel();
    JEWTDialog dialog = JEWTDialog.createDialog(appRolePanel,
      Res.getString(Res.CREATE_ROLE_TITLE), 3);
    dialog.setContent(appRolePanel);
    dialog.setResizable(true);

    // The fields are read and the policy is changed only when runDialog returns true.
    if (dialog.runDialog())
    {
      String name = appRolePanel.getRoleName();
      // The names of the anonymous and authenticated roles are refused with
      // INVALID_ROLENAME_ERROR. An empty name is not refused here.
      if (name != null && !name.equals(DtUtil.getRoleName(PoliciesUtil.getAnonymousRole())) &&
          !name.equals(DtUtil.getRoleName(PoliciesUtil.getAuthenticatedRole())))
      {
        try
        {
          // Commit comes after createAppRole, so if that call throws, commit is skipped and a
          // catch block rolls back.
          if (xmlModel!=null) xmlModel.startTransaction("Create application role");

          String displayName = appRolePanel.getRoleDisplayName();
          String description = appRolePanel.getRoleDescription();
          appPolicy.createAppRole(name, displayName, description,
                                 new ExtendedProperty());

          if (xmlModel!=null) xmlModel.commitTransaction();

          // The new role is found by name with searchAppRoles, and the first result is taken. If
          // that gives null or an empty list, all entries are scanned for an exact name match. If
          // neither finds it, null is returned even though the creation was committed.
          List<AppRoleEntry> roles = appPolicy.searchAppRoles(name);
          if (roles != null && roles.size() > 0)
          {
            retRole = roles.get(0);
          }
          else
          {
            roles = appPolicy.getAllAppRoleEntries();
            if (roles != null)
            {
              for (int i=0; i<roles.size(); i++)
              {
                if (name.equals(roles.get(i).getName()))
                {
                  retRole = roles.get(i);
                  break;
                }
              }
            }
          }
        }
        catch (PolicyObjectAlreadyExistsException e)
        {
          // A duplicate name rolls back and shows a fixed message instead of the exception text.
          if (xmlModel!=null) xmlModel.rollbackTransaction();

          MessageDialog.error(appRolePanel,
                              Res.getString(Res.APP_ROLE_EXISTS_ERROR),
                              Res.getString(Res.ERROR_TITLE), null);
        }
        catch (Exception e)
        {
          // Any other failure rolls back, prints the stack trace and shows the exception's own
          // message.
          if (xmlModel!=null) xmlModel.rollbackTransaction();

          e.printStackTrace();
          MessageDialog.error(appRolePanel, e.getMessage(), Res.getString(Res.ERROR_TITLE), null);
        }
      }
      else
      {
        MessageDialog.error(appRolePanel,
                            Res.getString(Res.INVALID_ROLENAME_ERROR),
                            Res.getString(Res.ERROR_TITLE), null);
      }
    }

    // The dialog is disposed on every path, including cancel and errors.
    dialog.dispose();

    return retRole;
  }

  /**
   * Lets the user edit the given application role and stores the changes in the policy.
   * Returns the updated role, or null if it could not be found.
   */
  protected static AppRoleEntry editApplicationRole(XmlModel xmlModel, ApplicationPolicy appPolicy,
                                                    AppRoleEntry role)
  {
    // Built with the given role, so the fields start with its current values.
    final ApplicationRolePanel appRolePanel = new ApplicationRolePanel(role);
    AppRoleEntry retRole = null;

    JEWTDialog dialog = JEWTDialog.createDialog(appRolePanel,
      Res.getString(Res.EDIT_ROLE_TITLE), 3);
    dialog.setContent(appRolePanel);
    dialog.setResizable(true);

    if (dialog.runDialog())
    {
      String name = appRolePanel.getRoleName();
      String displayName = appRolePanel.getRoleDisplayName();
      String description = appRolePanel.getRoleDescription();

      // Failures are rolled back, shown in an error message and yield null, the same as
      // createApplicationRole, but no duplicate-name message is shown.
      try
      {
        if (xmlModel!=null) xmlModel.startTransaction("alter application role");

        // The role to change is picked by name, taken from the disabled name field.
        appPolicy.alterAppRole(name, displayName, description);

        if (xmlModel!=null) xmlModel.commitTransaction();

        // Same lookup as in createApplicationRole: search by name first, then scan every entry for
        // an exact match.
        List<AppRoleEntry> roles = appPolicy.searchAppRoles(name);
        if (roles != null && roles.size() > 0)
        {
          retRole = roles.get(0);
        }
        else
        {
          roles = appPolicy.getAllAppRoleEntries();
          if (roles != null)
          {
            for (int i=0; i<roles.size(); i++)
            {
              if (name.equals(roles.get(i).getName()))
              {
                retRole = roles.get(i);
                break;
              }
            }
          }
        }
      }
      catch (Exception e)
      {
        if (xmlModel!=null) xmlModel.rollbackTransaction();
        e.printStackTrace();
        MessageDialog.error(appRolePanel, e.getMessage(), Res.getString(Res.ERROR_TITLE), null);
      }
    }
    dialog.dispose();

    return retRole;
  }


  private JLabel _nameLabel = new JLabel();
  private JTextField _nameEdit  = new JTextField();
  private JLabel _displayNameLabel = new JLabel();
  private JTextField _displayNameEdit  = new JTextField();
  private JLabel _descLabel = new JLabel();
  private JTextField _descEdit  = new JTextField();

  /**
   * The role being edited, or null in create mode. It is read only in jbInit.
   */
  private AppRoleEntry _role = null;
}

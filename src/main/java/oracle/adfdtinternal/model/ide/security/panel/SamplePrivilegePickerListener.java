package oracle.adfdtinternal.model.ide.security.panel;

import oracle.adf.share.security.authorization.PermissionActionDescriptor;

/**
 * Sample listener that always returns the same four fixed privileges, whatever the event carries.
 */
public class SamplePrivilegePickerListener implements PrivilegePickerListener
{
    /**
     * Constructor
     */
    public SamplePrivilegePickerListener()
    {
        super();
    }
    

    /**
     * Provide list of custom privileges.
     * @return Array of Privileges
     */
    public PermissionActionDescriptor[] getPrivileges(
                                                PrivilegePickerEvent evt)
    {
        // A new array is built on every call, so changes a caller makes to it do not show up in
        // later calls.
        final PermissionActionDescriptor privileges[] = new PermissionActionDescriptor[]
                   {new PermissionActionDescriptor("privilege1", "Custom Privilege 1"),
                    new PermissionActionDescriptor("privilege2","Custom Privilege 2"),
                    new PermissionActionDescriptor("privilege3","Custom Privilege 3"),
                    new PermissionActionDescriptor("privilege4","Custom Privilege 4")};
        return privileges;        
    }


    /**
     * Provide a displayed name to drop down to choose custom privilege 
     * provider for this class.
     * @return Name
     */
    public String getDisplayedName()
    {
        return "Sample Privilege Picker Listener";
    }
}

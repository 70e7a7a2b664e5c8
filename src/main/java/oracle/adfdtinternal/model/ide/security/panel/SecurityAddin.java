package oracle.adfdtinternal.model.ide.security.panel;

import java.util.HashMap;

import oracle.adf.share.security.authorization.PermissionActionDescriptor;

/**
 * Declarative Security SDK module to register and remove privilege picker
 * listeners.
 */
public class SecurityAddin  
{
    /** Static singleton instance */
    protected static SecurityAddin instance = null;

    /** Instance data */
    private HashMap _listeners = new HashMap();
        
    
    /**
     * Constructor
     */
    public SecurityAddin()
    {
        // Set the static singleton
        instance = this;
    }
    

    /**
     * Factory method for getting instance of this addin class at runtime.
     */    
    public static SecurityAddin getInstance()
    {
        // The constructor stores itself into instance, so any later direct construction replaces
        // this singleton and its listener map.
        if (instance == null)
        {
            instance = new SecurityAddin();
        }

        return instance;
    }
    

    /**
     * Register the PrivilegePickerListener for a datasource. Multiple datasources may
     * have the same listener instance. 
     * @param dsPickerName : key under which the listener is registered
     * @param listener : listener to register
     */
    public void registerPrivilegePickerListener(
                                            String dsPickerName, 
                                            PrivilegePickerListener listener)
    {
        // Register listener
        _listeners.put(dsPickerName, listener);
    }

    
    /**
     * Remove the PrivilegePickerListener for specified datasource to customize privileges.
     * @param dsPickerName : datasource key corresponding to the listener to remove
     */
    public void removePrivilegePickerListener(
                                            String dsPickerName)
    {
        // Just remove specified listener
        _listeners.remove(dsPickerName);        
    }

    
    /**
     *  Return Hash map containing all the listeners.
     */
    protected HashMap getAllPickers()
    {
        // This is the live map, not a copy; puts or removes by the caller change the
        // registrations.
        return _listeners;
    }
    

    /**
     *  Return Listener specified by name.
     */
    protected PrivilegePickerListener getListener(
                                                String dsPickerName)
    {
        // Returns null when nothing is registered under the name. Registering again under the same
        // name replaces the earlier listener, and HashMap also accepts a null name.
        return (PrivilegePickerListener)_listeners.get(dsPickerName);        
    }

    
    /**
     * Fetches the custom privileges from the given listener.
     * @param listener : listener providing the privileges
     * @param invokeObject : object passed to the listener in the event
     * @return custom privileges from the listener, or null if there is no listener
     */
    public PermissionActionDescriptor[] getCustomPrivileges(
                                                PrivilegePickerListener listener, 
                                                Object invokeObject)
    {
        // Custom Privileges
        PermissionActionDescriptor[] privileges = null;
        
        // With a null listener no event is built and null is returned, so callers must handle null
        // as well as whatever the listener returns.
        if (listener != null)
        {
            PrivilegePickerEvent  evt = new PrivilegePickerEvent(invokeObject);
        
            // Get privileges from listener instance
            privileges = listener.getPrivileges(evt);        
        }        
        
        return privileges;            
    }
}

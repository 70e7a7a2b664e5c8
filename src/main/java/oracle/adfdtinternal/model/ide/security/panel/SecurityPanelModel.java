package oracle.adfdtinternal.model.ide.security.panel;

import javax.xml.namespace.QName;

import oracle.adf.share.security.authorization.PermissionActionDescriptor;
import oracle.javatools.util.Copyable;

/**
 * Interface for SecurityPanelModel types; this interface might be used, for example, to 
 * model an ASTable column of a Declarative Security panel table.
 */
public interface SecurityPanelModel extends Copyable 
{
    /**
     * Sets the permission class name for the table column.
     * <p>
     * @param className   The permission class name.
     */
    public void setPermissionClassName(
        String className);
       
    /**
     * Gets the permission class name set for the table column.
     * <p>
     * @return  The permission class name.
     */
    public String getPermissionClassName();      
    
    /**
     * Sets the permission name for the table column.
     * <p>
     * @param permissionName   The permission name.
     */
    public void setPermissionName(
        String permissionName);
       
    /**
     * Gets the permission name set for the table column.
     * <p>
     * @return  The permission name.
     */
    public String getPermissionName();


    /**
     * Sets the permission qname for the table column.
     * <p>
     * @param permissionQName   The permission qName.
     */
    public void setSecurityClass(
        QName permissionQName);
       
    /**
     * Gets the permission qname set for the table column.
     * <p>
     * @return  The permission class.
     */
    public QName getSecurityClass();

    
    /**
     * Returns list of secured operations.
     * <p>
     * @return  An array of secured operations.
     */
    public String[] getOperations();
    

    /**
     * Sets the permission action for the table column.
     * <p>
     * @param operation   The secured operation.
     * @param privilege   The permission action.
     */
    public void setPrivilege(
        String operation,
        String privilege);
       
    /**
     * Gets the permission action set for the table column.
     * <p>
     * @return  The permission action.
     */
    public String getPrivilege(
        String operation);      

    /**
     * Sets the name of the role/role category/dependent value.
     * <p>
     * @param value   The name of the role/role category/dependent value.
     */
    public void setACLId(
        String value);      

    /**
     * Gets the name of the role/role category/dependent value.
     * <p>
     * @return  The name of the role/role category/dependent value.
     */
    public String getACLId();


    /**
     * Returns list of default permission names.
     * <p>
     */
    public String[] getDefaultPermissionNames();
    
    /**
     * Returns permissions category name.
     * <p>
     */
    public String getPermissionsCategory();
    
    /**
     * Returns default action for given permission name.
     * <p>
     */
    public PermissionActionDescriptor getDefaultAction(Object invokeObject, String permName);
}

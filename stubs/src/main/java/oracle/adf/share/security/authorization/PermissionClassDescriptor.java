/* Stand-in for the security library's description of a permission class: its display name, class, actions and targets. */
package oracle.adf.share.security.authorization;

import java.lang.reflect.Method;

import javax.xml.namespace.QName;

public class PermissionClassDescriptor
{
    private final String displayName;
    private final Class permissionClass;
    private final PermissionActionDescriptor[] actions;
    private final PermissionTargetDescriptor[] targets;

    public PermissionClassDescriptor(String displayName, Class permissionClass,
                                     PermissionActionDescriptor[] actions,
                                     PermissionTargetDescriptor[] targets)
    {
        this.displayName = displayName;
        this.permissionClass = permissionClass;
        this.actions = actions != null ? actions : new PermissionActionDescriptor[0];
        this.targets = targets != null ? targets : new PermissionTargetDescriptor[0];
    }

    /**
     * Describes permissionClass from its static getPermissionActionDescriptors and
     * getPermissionTargetDescriptors methods (none when it lacks them); named after the class.
     */
    public PermissionClassDescriptor(Class permissionClass)
    {
        this(permissionClass.getSimpleName(), permissionClass,
             (PermissionActionDescriptor[]) call(permissionClass, "getPermissionActionDescriptors"),
             (PermissionTargetDescriptor[]) call(permissionClass, "getPermissionTargetDescriptors"));
    }

    public String getDisplayName()
    {
        return displayName;
    }

    public Class getPermissionClass()
    {
        return permissionClass;
    }

    public PermissionActionDescriptor[] getPermissionActionDescriptors()
    {
        return actions;
    }

    public PermissionTargetDescriptor[] getPermissionTargetDescriptors()
    {
        return targets;
    }

    /**
     * The security class of a descriptor that has no Java class; every descriptor here is built
     * from a Java class, so there is none.
     */
    public QName getSecurityClass()
    {
        return null;
    }

    /** Lists and combo boxes show the descriptor by its display name. */
    @Override
    public String toString()
    {
        return displayName;
    }

    private static Object call(Class cls, String method)
    {
        try
        {
            Method m = cls.getMethod(method);
            return m.invoke(null);
        }
        catch (Exception e)
        {
            return null;
        }
    }
}

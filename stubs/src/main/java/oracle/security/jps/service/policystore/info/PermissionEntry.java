/* Stand-in for the security library's policy entry naming a permission by class, target name and actions. */
package oracle.security.jps.service.policystore.info;

import java.lang.reflect.Constructor;
import java.security.Permission;
import java.security.UnresolvedPermission;

public class PermissionEntry
{
    private final String className;
    private final String name;
    private final String actions;

    public PermissionEntry(String className, String name, String actions)
    {
        this.className = className;
        this.name = name;
        this.actions = actions;
    }

    public String getClassName()
    {
        return className;
    }

    public String getName()
    {
        return name;
    }

    public String getActions()
    {
        return actions;
    }

    /**
     * The permission built through its class's (String name, String actions) constructor; an
     * UnresolvedPermission when that class cannot be loaded here.
     */
    public Permission getPermission()
    {
        try
        {
            ClassLoader loader = Thread.currentThread().getContextClassLoader();
            if (loader == null)
            {
                loader = PermissionEntry.class.getClassLoader();
            }
            Class<?> cls = Class.forName(className, true, loader);
            Constructor<?> ctr = cls.getConstructor(String.class, String.class);
            return (Permission) ctr.newInstance(name, actions);
        }
        catch (Exception | LinkageError e)
        {
            return new UnresolvedPermission(className, name, actions, null);
        }
    }
}

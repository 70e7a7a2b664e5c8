/*
 * Stand-in for the security library's base permission: a named target with a list of actions.
 * Subclasses have a (String name, String actions) constructor and static
 * getPermissionActionDescriptors / getPermissionTargetDescriptors methods.
 */
package oracle.adf.share.security.authorization;

import java.security.BasicPermission;
import java.security.Permission;
import java.util.Vector;

public abstract class ADFPermission extends BasicPermission
{
    private final String actions;

    protected ADFPermission(String name, String actions)
    {
        super(name);
        this.actions = String.join(",", parseActions(actions));
    }

    /** The actions, lower case, comma separated, each once. */
    @Override
    public String getActions()
    {
        return actions;
    }

    /** Same class, a matching name (BasicPermission's wildcards) and all of p's actions. */
    @Override
    public boolean implies(Permission p)
    {
        return p != null && p.getClass() == getClass() && super.implies(p)
            && parseActions(actions).containsAll(parseActions(p.getActions()));
    }

    @Override
    public boolean equals(Object o)
    {
        return o != null && o.getClass() == getClass() && getName().equals(((ADFPermission) o).getName())
            && actions.equals(((ADFPermission) o).actions);
    }

    @Override
    public int hashCode()
    {
        return getName().hashCode() ^ actions.hashCode();
    }

    /** The comma-separated actions, trimmed and in lower case, without repeats. */
    public static Vector parseActions(String actions)
    {
        Vector<String> list = new Vector<>();
        if (actions != null)
        {
            for (String a : actions.split(","))
            {
                String action = a.trim().toLowerCase();
                if (!action.isEmpty() && !list.contains(action))
                {
                    list.add(action);
                }
            }
        }
        return list;
    }
}

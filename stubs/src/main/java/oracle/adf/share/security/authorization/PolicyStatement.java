/* Stand-in for the security library's policy statement: a permission granted to a principal. */
package oracle.adf.share.security.authorization;

import java.security.Permission;
import java.security.Principal;

public class PolicyStatement
{
    private final Principal principal;
    private final Permission permission;

    public PolicyStatement(Principal principal, Permission permission)
    {
        this.principal = principal;
        this.permission = permission;
    }

    public Principal getPrincipal()
    {
        return principal;
    }

    public Permission getPermission()
    {
        return permission;
    }
}

/* Stand-in for the security library's factory of policy entries. */
package oracle.security.jps.service.policystore.info;

/**
 * Wraps the arguments unchanged in new principal or permission entries.
 */
public final class InfoFactory
{
    private InfoFactory()
    {
    }

    public static PrincipalEntry newPrincipalEntry(String className, String name)
    {
        return new PrincipalEntry(className, name);
    }

    public static PermissionEntry newPermissionEntry(String className, String name, String actions)
    {
        return new PermissionEntry(className, name, actions);
    }
}

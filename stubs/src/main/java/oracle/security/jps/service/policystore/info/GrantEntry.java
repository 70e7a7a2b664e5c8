/* Stand-in for the security library's grant: a grantee and the permissions granted to it. */
package oracle.security.jps.service.policystore.info;

import java.util.List;

public class GrantEntry
{
    private final GranteeEntry grantee;
    private final List<PermissionEntry> permissions;

    public GrantEntry(GranteeEntry grantee, List<PermissionEntry> permissions)
    {
        this.grantee = grantee;
        this.permissions = permissions;
    }

    /** The grantee, or null for a grant that names no principals. */
    public GranteeEntry getGranteeEntry()
    {
        return grantee;
    }

    public List<PermissionEntry> getPermissionEntries()
    {
        return permissions;
    }
}

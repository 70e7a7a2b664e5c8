/* Stand-in for the security library's grantee of a grant: the principals it names. */
package oracle.security.jps.service.policystore.info;

import java.util.List;

public class GranteeEntry
{
    private final List<PrincipalEntry> principals;

    public GranteeEntry(List<PrincipalEntry> principals)
    {
        this.principals = principals;
    }

    public List<PrincipalEntry> getPrincipalEntries()
    {
        return principals;
    }
}

/* Stand-in for the security library's application role as stored in the policy: name, display name, description. */
package oracle.security.jps.service.policystore.info;

import java.security.Principal;
import java.util.Objects;

import oracle.security.jps.principals.JpsPrincipal;

public class AppRoleEntry
{
    private final String name;
    private final String displayName;
    private final String description;

    public AppRoleEntry(String name, String displayName, String description)
    {
        this.name = name;
        this.displayName = displayName;
        this.description = description;
    }

    public String getName()
    {
        return name;
    }

    public String getDisplayName()
    {
        return displayName;
    }

    public String getDescription()
    {
        return description;
    }

    /** Entries read for the same role (by name) are equal, whatever they say of it. */
    @Override
    public boolean equals(Object o)
    {
        return o instanceof AppRoleEntry && Objects.equals(name, ((AppRoleEntry) o).name);
    }

    @Override
    public int hashCode()
    {
        return Objects.hashCode(name);
    }

    /** The principal that stands for this role in grants and memberships. */
    public Principal getApplicationRole()
    {
        return new JpsPrincipal(name, displayName, description);
    }
}

/* Stand-in for the security library's role principal: a name with a display name and a description. */
package oracle.security.jps.principals;

import java.security.Principal;
import java.util.Objects;

public class JpsPrincipal implements Principal
{
    private final String name;
    private final String displayName;
    private final String description;

    public JpsPrincipal(String name, String displayName, String description)
    {
        this.name = name;
        this.displayName = displayName;
        this.description = description;
    }

    @Override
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

    /** Principals of the same class and name are equal. */
    @Override
    public boolean equals(Object o)
    {
        return o != null && o.getClass() == getClass() && Objects.equals(name, ((JpsPrincipal) o).name);
    }

    @Override
    public int hashCode()
    {
        return Objects.hashCode(name);
    }

    @Override
    public String toString()
    {
        return name;
    }
}

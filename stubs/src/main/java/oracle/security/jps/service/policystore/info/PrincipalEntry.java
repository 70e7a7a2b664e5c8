/* Stand-in for the security library's policy entry naming a principal by class and name. */
package oracle.security.jps.service.policystore.info;

import java.security.Principal;

import oracle.security.jps.principals.JpsAnonymousRole;
import oracle.security.jps.principals.JpsAuthenticatedRole;
import oracle.security.jps.principals.JpsPrincipal;

public class PrincipalEntry
{
    private final String className;
    private final String name;

    public PrincipalEntry(String className, String name)
    {
        this.className = className;
        this.name = name;
    }

    public String getClassName()
    {
        return className;
    }

    public String getName()
    {
        return name;
    }

    /**
     * The principal: an anonymous or authenticated role when the class name says so, otherwise a
     * plain role principal of that name.
     */
    public Principal getPrincipal()
    {
        String cls = className == null ? "" : className;
        if (cls.contains("AnonymousRole"))
        {
            return new JpsAnonymousRole(name, name, null);
        }
        if (cls.contains("AuthenticatedRole"))
        {
            return new JpsAuthenticatedRole(name, name, null);
        }
        return new JpsPrincipal(name, name, null);
    }
}

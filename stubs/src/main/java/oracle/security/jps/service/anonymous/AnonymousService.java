/* Stand-in for the security library's anonymous service: hands out the anonymous role configured in jps-config.xml. */
package oracle.security.jps.service.anonymous;

import oracle.security.jps.principals.JpsAnonymousRole;

public class AnonymousService
{
    private final JpsAnonymousRole role;

    /** A service whose anonymous role is role. */
    public AnonymousService(JpsAnonymousRole role)
    {
        this.role = role;
    }

    public JpsAnonymousRole getAnonymousRole()
    {
        return role;
    }
}

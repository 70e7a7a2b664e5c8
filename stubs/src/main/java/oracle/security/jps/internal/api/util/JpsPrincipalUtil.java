/* Stand-in for the security library's principal helper: builds a role principal of a given kind. */
package oracle.security.jps.internal.api.util;

import oracle.security.jps.JpsException;
import oracle.security.jps.principals.JpsAnonymousRole;
import oracle.security.jps.principals.JpsAuthenticatedRole;
import oracle.security.jps.principals.JpsPrincipal;
import oracle.security.jps.principals.JpsPrincipalType;

public final class JpsPrincipalUtil
{
    private JpsPrincipalUtil()
    {
    }

    /**
     * A role principal named name; guid, uniqueName and appId are not kept. The kind picks the class:
     * authenticated, anonymous, or a plain application role.
     */
    public static JpsPrincipal createJpsApplicationRole(String name, String guid, String uniqueName,
                                                        String displayName, String description,
                                                        String appId, JpsPrincipalType type)
        throws JpsException
    {
        if (name == null || type == null)
        {
            throw new JpsException("A role needs a name and a kind");
        }
        switch (type)
        {
            case JPS_AUTHENTICATED_ROLE:
                return new JpsAuthenticatedRole(name, displayName, description);
            case JPS_ANONYMOUS_ROLE:
                return new JpsAnonymousRole(name, displayName, description);
            default:
                return new JpsPrincipal(name, displayName, description);
        }
    }
}

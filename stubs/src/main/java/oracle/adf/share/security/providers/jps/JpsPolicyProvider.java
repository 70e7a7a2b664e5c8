/* Stand-in for the security library's policy provider over an application's policy in the policy store. */
package oracle.adf.share.security.providers.jps;

import java.security.Permission;
import java.security.Principal;

import oracle.adf.share.security.authorization.PolicyStatement;
import oracle.security.jps.service.policystore.ApplicationPolicy;
import oracle.security.jps.service.policystore.PolicyObjectAlreadyExistsException;
import oracle.security.jps.service.policystore.PolicyObjectNotFoundException;
import oracle.security.jps.service.policystore.PolicyStoreException;

public class JpsPolicyProvider
{
    private final ApplicationPolicy policy;

    public JpsPolicyProvider(ApplicationPolicy policy)
    {
        this.policy = policy;
    }

    /** Grants the statement; an existing grant is kept. */
    public void grant(PolicyStatement s)
    {
        try
        {
            policy.grant(new Principal[] { s.getPrincipal() }, null, new Permission[] { s.getPermission() });
        }
        catch (PolicyObjectAlreadyExistsException e)
        {
            // already granted
        }
        catch (PolicyStoreException e)
        {
            throw new IllegalStateException(e);
        }
    }

    /** Revokes the statement; a missing grant is ignored. */
    public void revoke(PolicyStatement s)
    {
        try
        {
            policy.revoke(new Principal[] { s.getPrincipal() }, null, new Permission[] { s.getPermission() });
        }
        catch (PolicyObjectNotFoundException e)
        {
            // nothing to revoke
        }
        catch (PolicyStoreException e)
        {
            throw new IllegalStateException(e);
        }
    }
}

/* Stand-in for the security library's policy editor: adds and removes policy statements through a policy provider. */
package oracle.adf.share.security.authorization;

import oracle.adf.share.security.providers.jps.JpsPolicyProvider;

public class PolicyInspector
{
    private final JpsPolicyProvider provider;

    public PolicyInspector(JpsPolicyProvider provider)
    {
        this.provider = provider;
    }

    /** Grants the statement's permission to its principal; one already granted is left as it is. */
    public void addPolicyStatement(PolicyStatement statement)
    {
        provider.grant(statement);
    }

    /** Revokes the statement's permission from its principal; one not granted is ignored. */
    public void removePolicyStatement(PolicyStatement statement)
    {
        provider.revoke(statement);
    }

    /**
     * Makes later reads see the store's current contents. The store behind the provider reads its
     * file on every call, so nothing is cached here to drop.
     */
    public void refresh(boolean reload)
    {
    }
}

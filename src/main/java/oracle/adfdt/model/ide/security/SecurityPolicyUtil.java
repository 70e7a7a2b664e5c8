/*
 * Gives callers the application policy, the authenticated role and the application name of a
 * workspace by passing each request straight to PoliciesUtil, keeping no state and making no
 * checks of its own.
 */
package oracle.adfdt.model.ide.security;

import oracle.adfdtinternal.model.ide.security.panel.PoliciesUtil;
import oracle.ide.model.Workspace;
import oracle.security.jps.principals.JpsAuthenticatedRole;
import oracle.security.jps.service.policystore.ApplicationPolicy;

/**
 * Utility class to get objects for Policy API
 */
public class SecurityPolicyUtil
{
  public static ApplicationPolicy getApplicationPolicy(Workspace wsp)
  {
    return PoliciesUtil.getApplicationPolicy(wsp);
  }

  public static JpsAuthenticatedRole getAuthenticatedRole(Workspace wsp)
  {
    return PoliciesUtil.getAuthenticatedRole();
  }

  public static String getAppName(Workspace wsp)
  {
    return PoliciesUtil.getAppName(wsp);
  }

}

package oracle.adfdt.model.ide.security;

import java.util.Collections;

import oracle.adfdtinternal.model.ide.security.SecurityPolicies;
import oracle.adfdtinternal.model.ide.security.objects.SecurityModel;
import oracle.ide.model.Node;
import oracle.ide.model.Project;
import oracle.ide.model.Workspace;

/**
 * Facade for ADF security APIs.
 */
public class AdfSecurityUtil
{
  /*
  * Option to setSecurityOption 
  */
  public static final int OPTION_DISABLE = 0;
  /**
   * Only 1 and 2 are accepted by enableAdfSecurity; OPTION_DISABLE is applied only through
   * disableAdfSecurity.
   */
  public static final int OPTION_AUTHENTICATION = 1;
  public static final int OPTION_AUTHENTICATION_AND_AUTHORIZATION = 2;

  /*
  * type option for setAuthenticationType 
  */
  public static final int LOGIN_BASIC   = 0;
  /**
   * Valid values are 0 to 3; any other value makes enableAdfSecurity throw.
   */
  public static final int LOGIN_DIGEST  = 1;
  public static final int LOGIN_FORM    = 2;
  public static final int LOGIN_HTTPS   = 3;

  /**
   * Enable ADF security on the specified project.
   * 
   * @param wsp a valid Workspace.
   * @param project project to be made secure for authorization option.
   * @param securityOption one of --
   * OPTION_AUTHENTICATION, OPTION_AUTHENTICATION_AND_AUTHORIZATION.
   * @param authTypeOption one of --
   * LOGIN_BASIC, LOGIN_DIGEST, LOGIN_FORM or LOGIN_HTTPS
   * @param useDefaultAuthPages for authentication type of LOGIN_FORM use default pages?
   * @param authLoginPage for the authentication type of LOGIN_FORM use the login page provided.
   * @param authErrorPage for the authentication type of LOGIN_FORM use the error page provided.
   * @param useDefaultWelcomePage use the default welcome page.
   * @param authWelcomePage use the welcome page provided.
   * 
   * @return array of Nodes to be changed
   */
  public static Node[] enableAdfSecurity(Workspace wsp, Project project, int securityOption,
                                             int authTypeOption, boolean useDefaultAuthPages, 
                                             String authLoginPage, String authErrorPage, 
                                             boolean useDefaultWelcomePage, String authWelcomePage)
      throws AdfSecurityException
  {
    if (wsp==null)
    {
      throw new AdfSecurityException("Workspace is required.");
    }
    // Disabling is refused here because disableAdfSecurity applies to every project rather than to
    // a single one.
    if (securityOption==OPTION_DISABLE)
    {
      throw new AdfSecurityException("Use API disableAdfSecurity() instead.");      
    }
    if ((securityOption!=OPTION_AUTHENTICATION) && (securityOption!=OPTION_AUTHENTICATION_AND_AUTHORIZATION))
    {
      throw new AdfSecurityException("Invalid securityOption.");      
    }

    if ((authTypeOption!=LOGIN_BASIC) && (authTypeOption!=LOGIN_DIGEST)
        && (authTypeOption!=LOGIN_FORM) && (authTypeOption!=LOGIN_HTTPS))
    {
      throw new AdfSecurityException("Invalid authTypeOption.");      
    }

    // Form login without the default pages needs both a login page and an error page;
    // whitespace-only names count as missing. Other login types never look at the page arguments
    // here.
    if ((authTypeOption==LOGIN_FORM)
        && (useDefaultAuthPages==false && (authLoginPage==null || authErrorPage==null || authLoginPage.trim().length()==0  || authErrorPage.trim().length()==0)) 
        )
    {
      throw new AdfSecurityException("Use default authorization pages or specific loginPage and errorPage for Form authorization type");
    }

    // Each option is staged on the model and then committed, so the affected nodes are read only
    // after commit.
    SecurityModel sm = new SecurityModel(wsp, Collections.singletonList(project));
    sm.setSecurityOption(securityOption);
    sm.setAuthenticationType(authTypeOption, useDefaultAuthPages, authLoginPage, authErrorPage);
    sm.setWelcomePage(useDefaultWelcomePage, authWelcomePage);
    sm.commit();
    return sm.getAffectedNodes();
  }

  /**
   * Disable ADF security on all projects.
   * 
   * @param wsp a valid Workspace.
   * 
   */
  public static void disableAdfSecurity(Workspace wsp)
      throws AdfSecurityException
  {
    if (wsp==null)
    {
      throw new AdfSecurityException("Workspace is required.");
    }
    // A null project list is passed because disabling covers the whole workspace.
    SecurityModel sm = new SecurityModel(wsp, null);
    sm.setSecurityOption(OPTION_DISABLE);
    sm.commit();
  }

  /**
   * Enable or disable auto-grant for the specified project.
   * 
   * @param wsp a valid Workspace.
   * @param project project for grant option.
   * @param grantToNew When set grants permission to users created in the future.
   * @param grantToExisting When set grants permission to existing users.
   */
  public static void setAutoGrantOption(Workspace wsp, Project project, boolean grantToNew, 
                                        boolean grantToExisting)
      throws AdfSecurityException
  {
    if (wsp==null)
    {
      throw new AdfSecurityException("Workspace is required.");
    }

    if (project==null)
    {
      throw new AdfSecurityException("Project is required.");
    }

    // Auto-grant is refused unless the workspace already requires authentication.
    if (!SecurityPolicies.isAuthenticationRequired(wsp))
    {
      throw new AdfSecurityException("Application must be authenticated.");
    }

    // Mapping: both flags give "all", existing only gives "existing", new only gives "new", and
    // neither keeps "none".
    String grantOption = "none";

    if (grantToNew && grantToExisting)
    {
      grantOption = "all";
    }
    else if (!grantToNew && grantToExisting)
    {
      grantOption = "existing";
    }
    else if (grantToNew && !grantToExisting)
    {
      grantOption = "new";
    }

    SecurityPolicies.setAutoGrantOption(wsp, project, grantOption);
  }

  /**
   * Returns the status of ADF security.
   * 
   * @param wsp a valid Workspace.
   *
   * @return true if ADF security is enabled on the workspace.
   */
  public static boolean isSecurityEnabled(Workspace wsp)
      throws AdfSecurityException
  {
    if (wsp==null)
    {
      throw new AdfSecurityException("Workspace is required.");
    }
    // Only the authentication requirement is reported, so both enabled options return true.
    return SecurityPolicies.isAuthenticationRequired(wsp);
  }

}

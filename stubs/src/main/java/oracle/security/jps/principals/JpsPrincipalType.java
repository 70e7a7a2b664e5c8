/* Stand-in for the security library's kinds of role principal. */
package oracle.security.jps.principals;

public enum JpsPrincipalType
{
    JPS_APPLICATION_ROLE,
    JPS_ANONYMOUS_ROLE,
    JPS_AUTHENTICATED_ROLE
}

/* Stand-in for the security library's anonymous role principal. */
package oracle.security.jps.principals;

public class JpsAnonymousRole extends JpsPrincipal
{
    public JpsAnonymousRole(String name, String displayName, String description)
    {
        super(name, displayName, description);
    }
}

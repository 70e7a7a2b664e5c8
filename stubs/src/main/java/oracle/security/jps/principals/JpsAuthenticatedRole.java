/* Stand-in for the security library's authenticated role principal (every signed-in user holds it). */
package oracle.security.jps.principals;

public class JpsAuthenticatedRole extends JpsPrincipal
{
    public JpsAuthenticatedRole(String name, String displayName, String description)
    {
        super(name, displayName, description);
    }
}

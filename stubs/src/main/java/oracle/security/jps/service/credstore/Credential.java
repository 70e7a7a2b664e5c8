/* Stand-in for the security library's stored credential. */
package oracle.security.jps.service.credstore;

public interface Credential
{
}

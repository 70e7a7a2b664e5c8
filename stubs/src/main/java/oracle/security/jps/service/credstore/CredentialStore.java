/* Stand-in for the security library's credential store: credentials by map and key. */
package oracle.security.jps.service.credstore;

import oracle.security.jps.JpsException;

public interface CredentialStore
{
    /** The credential under map and key, or null. */
    Credential getCredential(String map, String key) throws JpsException;
}

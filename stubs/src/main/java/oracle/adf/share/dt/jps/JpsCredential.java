/* Stand-in for the security library's design-time view of a stored credential: its map and key, the credential, and the config property names that refer to it. */
package oracle.adf.share.dt.jps;

import oracle.security.jps.service.credstore.Credential;

public class JpsCredential
{
    private final String map;
    private final String key;
    private final Credential credential;
    private final String aliasProperty;
    private final String keyProperty;
    private final String description;

    public JpsCredential(String map, String key, Credential credential, String aliasProperty,
                         String keyProperty, String description)
    {
        this.map = map;
        this.key = key;
        this.credential = credential;
        this.aliasProperty = aliasProperty;
        this.keyProperty = keyProperty;
        this.description = description;
    }
}

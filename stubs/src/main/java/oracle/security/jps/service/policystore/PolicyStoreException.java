/* Stand-in for the security library's policy store failure. */
package oracle.security.jps.service.policystore;

import oracle.security.jps.JpsException;

public class PolicyStoreException extends JpsException
{
    public PolicyStoreException(String message)
    {
        super(message);
    }

    public PolicyStoreException(String message, Throwable cause)
    {
        super(message, cause);
    }
}

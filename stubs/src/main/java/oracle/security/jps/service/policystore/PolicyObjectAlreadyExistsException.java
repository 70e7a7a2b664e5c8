/* Stand-in for the security library's "policy object already exists" failure (a kind of PolicyStoreException). */
package oracle.security.jps.service.policystore;

public class PolicyObjectAlreadyExistsException extends PolicyStoreException
{
    public PolicyObjectAlreadyExistsException(String message)
    {
        super(message);
    }
}

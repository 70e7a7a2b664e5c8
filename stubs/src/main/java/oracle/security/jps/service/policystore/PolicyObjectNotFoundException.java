/* Stand-in for the security library's "no such policy object" failure (a kind of PolicyStoreException). */
package oracle.security.jps.service.policystore;

public class PolicyObjectNotFoundException extends PolicyStoreException
{
    public PolicyObjectNotFoundException(String message)
    {
        super(message);
    }
}

/* Stand-in for the security library's jps-config.xml bean: the serviceProviders element. */
package oracle.security.jps.v11_1.config.jaxb;

import java.util.ArrayList;
import java.util.List;

public class ServiceProvidersType
{
    private final List<ServiceProviderType> serviceProvider = new ArrayList<>();

    /** The live list of providers. */
    public List<ServiceProviderType> getServiceProvider()
    {
        return serviceProvider;
    }
}

/* Stand-in for the security library's jps-config.xml bean: the serviceInstances element. */
package oracle.security.jps.v11_1.config.jaxb;

import java.util.ArrayList;
import java.util.List;

public class ServiceInstancesType
{
    private final List<ServiceInstanceType> serviceInstance = new ArrayList<>();

    public List<ServiceInstanceType> getServiceInstance()
    {
        return serviceInstance;
    }
}

/* Stand-in for the security library's jps-config.xml bean: a named jpsContext and its service instance references. */
package oracle.security.jps.v11_1.config.jaxb;

import java.util.ArrayList;
import java.util.List;

public class JpsContextType
{
    private String name;
    private final List<ServiceInstanceRefType> serviceInstanceRef = new ArrayList<>();

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public List<ServiceInstanceRefType> getServiceInstanceRef()
    {
        return serviceInstanceRef;
    }
}

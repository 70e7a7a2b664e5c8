/* Stand-in for the security library's jps-config.xml root bean: properties, property sets, providers, instances and contexts. */
package oracle.security.jps.v11_1.config.jaxb;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the config sections: the property list starts empty and is returned live for callers to
 * fill, while the other sections stay null until set.
 */
public class JpsConfig
{
    private final List<PropertyType> property = new ArrayList<>();
    private PropertySetsType propertySets;
    private ServiceProvidersType serviceProviders;
    private ServiceInstancesType serviceInstances;
    private JpsContextsType jpsContexts;

    /** The top-level properties. */
    public List<PropertyType> getProperty()
    {
        return property;
    }

    public PropertySetsType getPropertySets()
    {
        return propertySets;
    }

    public void setPropertySets(PropertySetsType propertySets)
    {
        this.propertySets = propertySets;
    }

    public ServiceProvidersType getServiceProviders()
    {
        return serviceProviders;
    }

    public void setServiceProviders(ServiceProvidersType serviceProviders)
    {
        this.serviceProviders = serviceProviders;
    }

    public ServiceInstancesType getServiceInstances()
    {
        return serviceInstances;
    }

    public void setServiceInstances(ServiceInstancesType serviceInstances)
    {
        this.serviceInstances = serviceInstances;
    }

    public JpsContextsType getJpsContexts()
    {
        return jpsContexts;
    }

    public void setJpsContexts(JpsContextsType jpsContexts)
    {
        this.jpsContexts = jpsContexts;
    }
}

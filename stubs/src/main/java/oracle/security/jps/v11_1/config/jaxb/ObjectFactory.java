/* Stand-in for the security library's factory of jps-config.xml beans. */
package oracle.security.jps.v11_1.config.jaxb;

/**
 * Each create method returns a new empty bean on every call; nothing is shared or cached between
 * calls.
 */
public class ObjectFactory
{
    public JpsConfig createJpsConfig()
    {
        return new JpsConfig();
    }

    public JpsContextType createJpsContextType()
    {
        return new JpsContextType();
    }

    public JpsContextsType createJpsContextsType()
    {
        return new JpsContextsType();
    }

    public PropertySetRefType createPropertySetRefType()
    {
        return new PropertySetRefType();
    }

    public PropertySetType createPropertySetType()
    {
        return new PropertySetType();
    }

    public PropertySetsType createPropertySetsType()
    {
        return new PropertySetsType();
    }

    public PropertyType createPropertyType()
    {
        return new PropertyType();
    }

    public ServiceInstanceRefType createServiceInstanceRefType()
    {
        return new ServiceInstanceRefType();
    }

    public ServiceInstanceType createServiceInstanceType()
    {
        return new ServiceInstanceType();
    }

    public ServiceInstancesType createServiceInstancesType()
    {
        return new ServiceInstancesType();
    }

    public ServiceProviderType createServiceProviderType()
    {
        return new ServiceProviderType();
    }

    public ServiceProvidersType createServiceProvidersType()
    {
        return new ServiceProvidersType();
    }
}

/* Stand-in for the security library's jps-config.xml bean: a service instance (name, provider, location, properties, property set references). */
package oracle.security.jps.v11_1.config.jaxb;

import java.util.ArrayList;
import java.util.List;

public class ServiceInstanceType
{
    private String name;
    private Object provider;
    private String location;
    private final List<PropertyType> property = new ArrayList<>();
    private final List<PropertySetRefType> propertySetRef = new ArrayList<>();

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    /** The ServiceProviderType this instance uses. */
    public Object getProvider()
    {
        return provider;
    }

    public void setProvider(Object provider)
    {
        this.provider = provider;
    }

    /** The location attribute, or null. */
    public String getLocation()
    {
        return location;
    }

    public void setLocation(String location)
    {
        this.location = location;
    }

    public List<PropertyType> getProperty()
    {
        return property;
    }

    public List<PropertySetRefType> getPropertySetRef()
    {
        return propertySetRef;
    }
}

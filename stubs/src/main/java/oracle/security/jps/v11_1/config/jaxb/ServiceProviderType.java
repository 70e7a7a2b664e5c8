/* Stand-in for the security library's jps-config.xml bean: a service provider (name, class, type, description). */
package oracle.security.jps.v11_1.config.jaxb;

/**
 * Setters store their arguments unchecked, so a null or any class name is kept as given.
 */
public class ServiceProviderType
{
    private String name;
    private String clazz;
    private ServiceType type;
    private String description;

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getClazz()
    {
        return clazz;
    }

    public void setClazz(String clazz)
    {
        this.clazz = clazz;
    }

    public ServiceType getType()
    {
        return type;
    }

    public void setType(ServiceType type)
    {
        this.type = type;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }
}

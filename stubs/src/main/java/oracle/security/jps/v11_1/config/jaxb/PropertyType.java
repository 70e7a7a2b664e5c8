/* Stand-in for the security library's jps-config.xml bean: a property (name, value). */
package oracle.security.jps.v11_1.config.jaxb;

public class PropertyType
{
    private String name;
    private String value;

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getValue()
    {
        return value;
    }

    public void setValue(String value)
    {
        this.value = value;
    }
}

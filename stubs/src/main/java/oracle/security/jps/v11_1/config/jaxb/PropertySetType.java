/* Stand-in for the security library's jps-config.xml bean: a named property set. */
package oracle.security.jps.v11_1.config.jaxb;

import java.util.ArrayList;
import java.util.List;

public class PropertySetType
{
    private String name;
    private final List<PropertyType> property = new ArrayList<>();

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    /** The live list of properties. */
    public List<PropertyType> getProperty()
    {
        return property;
    }
}

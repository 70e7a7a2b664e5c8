/* Stand-in for the security library's jps-config.xml bean: the propertySets element. */
package oracle.security.jps.v11_1.config.jaxb;

import java.util.ArrayList;
import java.util.List;

public class PropertySetsType
{
    private final List<PropertySetType> propertySet = new ArrayList<>();

    /** The live list of property sets. */
    public List<PropertySetType> getPropertySet()
    {
        return propertySet;
    }
}

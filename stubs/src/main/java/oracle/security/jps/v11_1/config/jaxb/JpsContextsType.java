/* Stand-in for the security library's jps-config.xml bean: the jpsContexts element and the name of its default context. */
package oracle.security.jps.v11_1.config.jaxb;

import java.util.ArrayList;
import java.util.List;

public class JpsContextsType
{
    private String defaultName;
    private final List<JpsContextType> jpsContext = new ArrayList<>();

    public String getDefault()
    {
        return defaultName;
    }

    public void setDefault(String name)
    {
        this.defaultName = name;
    }

    public List<JpsContextType> getJpsContext()
    {
        return jpsContext;
    }
}

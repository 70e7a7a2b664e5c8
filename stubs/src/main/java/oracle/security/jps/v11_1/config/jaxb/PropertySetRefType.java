/* Stand-in for the security library's jps-config.xml bean: a reference to a property set (its ref holds the PropertySetType). */
package oracle.security.jps.v11_1.config.jaxb;

public class PropertySetRefType
{
    private Object ref;

    public Object getRef()
    {
        return ref;
    }

    public void setRef(Object ref)
    {
        this.ref = ref;
    }
}

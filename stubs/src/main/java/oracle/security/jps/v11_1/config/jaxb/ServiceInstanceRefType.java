/* Stand-in for the security library's jps-config.xml bean: a context's reference to a service instance (its ref holds the ServiceInstanceType). */
package oracle.security.jps.v11_1.config.jaxb;

public class ServiceInstanceRefType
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

/*
 * Stand-in for the security library's context: the services of one jpsContext of a jps-config.xml.
 * Gives the policy store (the XML store at its instance's location, relative to the
 * jps-config.xml folder) and the anonymous service.
 */
package oracle.security.jps;

import java.io.File;

import oracle.security.jps.principals.JpsAnonymousRole;
import oracle.security.jps.service.anonymous.AnonymousService;
import oracle.security.jps.service.policystore.PolicyStore;
import oracle.security.jps.v11_1.config.jaxb.JpsContextType;
import oracle.security.jps.v11_1.config.jaxb.PropertySetRefType;
import oracle.security.jps.v11_1.config.jaxb.PropertySetType;
import oracle.security.jps.v11_1.config.jaxb.PropertyType;
import oracle.security.jps.v11_1.config.jaxb.ServiceInstanceRefType;
import oracle.security.jps.v11_1.config.jaxb.ServiceInstanceType;
import oracle.security.jps.v11_1.config.jaxb.ServiceProviderType;
import oracle.security.jps.v11_1.config.jaxb.ServiceType;

public class JpsContext
{
    private final JpsContextType context;
    private final File folder;

    /** The services of context, whose relative locations are taken from folder. */
    public JpsContext(JpsContextType context, File folder)
    {
        this.context = context;
        this.folder = folder;
    }

    /**
     * The service of the given kind (PolicyStore or AnonymousService) that this context refers to,
     * or null when it has none.
     */
    public Object getServiceInstance(Class<?> service)
    {
        if (service == PolicyStore.class)
        {
            ServiceInstanceType si = find(ServiceType.POLICY_STORE);
            String location = si == null ? null : property(si, "location");
            if (location == null && si != null)
            {
                location = si.getLocation();
            }
            if (location == null)
            {
                return null;
            }
            File file = new File(location);
            return new PolicyStore(file.isAbsolute() ? file : new File(folder, location));
        }
        if (service == AnonymousService.class)
        {
            ServiceInstanceType si = find(ServiceType.ANONYMOUS);
            if (si == null)
            {
                return null;
            }
            String name = property(si, "anonymous.role.name");
            String description = property(si, "anonymous.role.description");
            name = name != null ? name : "anonymous-role";
            return new AnonymousService(new JpsAnonymousRole(name, name, description));
        }
        return null;
    }

    private ServiceInstanceType find(ServiceType type)
    {
        for (ServiceInstanceRefType ref : context.getServiceInstanceRef())
        {
            ServiceInstanceType si = (ServiceInstanceType) ref.getRef();
            Object provider = si == null ? null : si.getProvider();
            if (provider != null && ((ServiceProviderType) provider).getType() == type)
            {
                return si;
            }
        }
        return null;
    }

    /** The instance's own property, else one from its property sets, else null. */
    private static String property(ServiceInstanceType si, String name)
    {
        for (PropertyType p : si.getProperty())
        {
            if (name.equals(p.getName()))
            {
                return p.getValue();
            }
        }
        for (PropertySetRefType ref : si.getPropertySetRef())
        {
            PropertySetType set = (PropertySetType) ref.getRef();
            for (PropertyType p : set == null ? java.util.List.<PropertyType>of() : set.getProperty())
            {
                if (name.equals(p.getName()))
                {
                    return p.getValue();
                }
            }
        }
        return null;
    }
}

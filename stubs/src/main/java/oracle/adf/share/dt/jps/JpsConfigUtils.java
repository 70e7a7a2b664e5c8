/*
 * Stand-in for the security library's jps-config.xml helpers: read and write the file, find and
 * add providers, service instances, properties and contexts, and add the standard services
 * (policy store, anonymous service and login module, XML identity store, identity store login
 * module, credential store). Also keeps the JpsConfigListeners the host registers.
 */
package oracle.adf.share.dt.jps;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import oracle.security.jps.JpsException;
import oracle.security.jps.v11_1.config.jaxb.JpsConfig;
import oracle.security.jps.v11_1.config.jaxb.JpsContextType;
import oracle.security.jps.v11_1.config.jaxb.JpsContextsType;
import oracle.security.jps.v11_1.config.jaxb.PropertySetRefType;
import oracle.security.jps.v11_1.config.jaxb.PropertySetType;
import oracle.security.jps.v11_1.config.jaxb.PropertySetsType;
import oracle.security.jps.v11_1.config.jaxb.PropertyType;
import oracle.security.jps.v11_1.config.jaxb.ServiceInstanceRefType;
import oracle.security.jps.v11_1.config.jaxb.ServiceInstanceType;
import oracle.security.jps.v11_1.config.jaxb.ServiceInstancesType;
import oracle.security.jps.v11_1.config.jaxb.ServiceProviderType;
import oracle.security.jps.v11_1.config.jaxb.ServiceProvidersType;
import oracle.security.jps.v11_1.config.jaxb.ServiceType;

public final class JpsConfigUtils
{
    private static final String LOGIN_PROVIDER = "jaas.login.provider";
    private static final List<JpsConfigListener> listeners = new ArrayList<>();

    private JpsConfigUtils()
    {
    }

    // ---- listeners ----

    public static synchronized void addJpsConfigListener(JpsConfigListener l)
    {
        if (!listeners.contains(l))
        {
            listeners.add(l);
        }
    }

    /** Tells every registered listener that a credential store was added (e names the workspace). */
    public static void fireCredStoreAdded(JpsConfigEvent e)
    {
        List<JpsConfigListener> copy;
        synchronized (JpsConfigUtils.class)
        {
            copy = new ArrayList<>(listeners);
        }
        for (JpsConfigListener l : copy)
        {
            l.credStoreAdded(e);
        }
    }

    // ---- reading and writing ----

    public static JpsConfig readJpsConfig(JpsConfigReader reader) throws JpsException
    {
        return reader.read();
    }

    /** The config in the file at url, or null when it is missing or unreadable. */
    public static JpsConfig readJpsConfigFromFile(URL url)
    {
        try
        {
            return url == null ? null : JpsConfigReader.getDefaultReader(url).read();
        }
        catch (JpsException e)
        {
            return null;
        }
    }

    public static void writeJpsConfig(JpsConfig config, JpsConfigWriter writer) throws JpsException
    {
        writer.write(config);
    }

    public static void writeJpsConfigToFile(JpsConfig config, URL url) throws JpsException
    {
        JpsConfigWriter.getDefaultWriter(url).write(config);
    }

    // ---- whole configs ----

    /** An empty config whose default context is appName. */
    public static JpsConfig createDefaultConfig(String appName)
    {
        JpsConfig config = new JpsConfig();
        config.setPropertySets(new PropertySetsType());
        config.setServiceProviders(new ServiceProvidersType());
        config.setServiceInstances(new ServiceInstancesType());
        config.setJpsContexts(new JpsContextsType());
        addJpsContext(config, appName, true);
        return config;
    }

    /**
     * Adds a context for appName holding the services of the current default context, and makes it
     * the default.
     */
    public static void addDefaultConfig(JpsConfig config, String appName)
    {
        JpsContextType old = getDefaultJpsContext(config);
        JpsContextType ctx = addJpsContext(config, appName, true);
        if (old != null && old != ctx)
        {
            for (ServiceInstanceRefType ref : old.getServiceInstanceRef())
            {
                addServiceInstanceToJpsContext(ctx, (ServiceInstanceType) ref.getRef());
            }
        }
    }

    // ---- lookups ----

    public static JpsContextType getJpsContext(JpsConfig config, String name)
    {
        if (config.getJpsContexts() == null || name == null)
        {
            return null;
        }
        for (JpsContextType ctx : config.getJpsContexts().getJpsContext())
        {
            if (name.equals(ctx.getName()))
            {
                return ctx;
            }
        }
        return null;
    }

    /** The context named by jpsContexts' default, or null. */
    public static JpsContextType getDefaultJpsContext(JpsConfig config)
    {
        JpsContextsType contexts = config.getJpsContexts();
        return contexts == null ? null : getJpsContext(config, contexts.getDefault());
    }

    public static ServiceInstanceType getServiceInstance(JpsConfig config, String name)
    {
        for (ServiceInstanceType si : config.getServiceInstances().getServiceInstance())
        {
            if (name != null && name.equals(si.getName()))
            {
                return si;
            }
        }
        return null;
    }

    public static ServiceProviderType getServiceProvider(JpsConfig config, String name)
    {
        for (ServiceProviderType p : config.getServiceProviders().getServiceProvider())
        {
            if (name != null && name.equals(p.getName()))
            {
                return p;
            }
        }
        return null;
    }

    /** The top-level property of that name, or null. */
    public static PropertyType getProperty(JpsConfig config, String name)
    {
        return find(config.getProperty(), name);
    }

    /** The instance's property of that name, its own or from a property set it refers to, or null. */
    public static PropertyType getProperty(ServiceInstanceType instance, String name)
    {
        PropertyType p = find(instance.getProperty(), name);
        for (int i = 0; p == null && i < instance.getPropertySetRef().size(); i++)
        {
            Object set = instance.getPropertySetRef().get(i).getRef();
            p = set == null ? null : find(((PropertySetType) set).getProperty(), name);
        }
        return p;
    }

    // ---- plain additions and removals ----

    public static void addProperty(JpsConfig config, String name, String value)
    {
        config.getProperty().add(property(name, value));
    }

    public static void addProperty(ServiceInstanceType instance, String name, String value)
    {
        instance.getProperty().add(property(name, value));
    }

    public static void addProperty(PropertySetType set, String name, String value)
    {
        set.getProperty().add(property(name, value));
    }

    public static void removeProperty(JpsConfig config, String name)
    {
        config.getProperty().remove(find(config.getProperty(), name));
    }

    public static void removeProperty(ServiceInstanceType instance, String name)
    {
        instance.getProperty().remove(find(instance.getProperty(), name));
    }

    public static void addPropertySetToInstance(ServiceInstanceType instance, PropertySetType set)
    {
        PropertySetRefType ref = new PropertySetRefType();
        ref.setRef(set);
        instance.getPropertySetRef().add(ref);
    }

    public static ServiceProviderType addServiceProvider(JpsConfig config, String name, String clazz,
                                                         ServiceType type, String description)
    {
        ServiceProviderType p = new ServiceProviderType();
        p.setName(name);
        p.setClazz(clazz);
        p.setType(type);
        p.setDescription(description);
        config.getServiceProviders().getServiceProvider().add(p);
        return p;
    }

    /** A new instance of provider, in the config but in no context. */
    public static ServiceInstanceType addServiceInstance(JpsConfig config, String name,
                                                         ServiceProviderType provider)
    {
        ServiceInstanceType si = new ServiceInstanceType();
        si.setName(name);
        si.setProvider(provider);
        config.getServiceInstances().getServiceInstance().add(si);
        return si;
    }

    /** Removes the instance and every context's reference to it. */
    public static void removeServiceInstance(JpsConfig config, String name)
    {
        ServiceInstanceType si = getServiceInstance(config, name);
        if (si == null)
        {
            return;
        }
        config.getServiceInstances().getServiceInstance().remove(si);
        if (config.getJpsContexts() != null)
        {
            for (JpsContextType ctx : config.getJpsContexts().getJpsContext())
            {
                ctx.getServiceInstanceRef().removeIf(r -> r.getRef() == si);
            }
        }
    }

    /** Refers the context to the instance unless it already does. */
    public static void addServiceInstanceToJpsContext(JpsContextType context, ServiceInstanceType instance)
    {
        if (context == null || instance == null)
        {
            return;
        }
        for (ServiceInstanceRefType ref : context.getServiceInstanceRef())
        {
            Object si = ref.getRef();
            if (si == instance || (si != null && instance.getName() != null
                                   && instance.getName().equals(((ServiceInstanceType) si).getName())))
            {
                return;
            }
        }
        ServiceInstanceRefType ref = new ServiceInstanceRefType();
        ref.setRef(instance);
        context.getServiceInstanceRef().add(ref);
    }

    /** The context of that name, added when missing; made the default when asked. */
    public static JpsContextType addJpsContext(JpsConfig config, String name, boolean makeDefault)
    {
        if (config.getJpsContexts() == null)
        {
            config.setJpsContexts(new JpsContextsType());
        }
        JpsContextType ctx = getJpsContext(config, name);
        if (ctx == null)
        {
            ctx = new JpsContextType();
            ctx.setName(name);
            config.getJpsContexts().getJpsContext().add(ctx);
        }
        if (makeDefault)
        {
            config.getJpsContexts().setDefault(name);
        }
        return ctx;
    }

    public static void removeJpsContext(JpsConfig config, String name)
    {
        JpsContextType ctx = getJpsContext(config, name);
        if (ctx != null)
        {
            config.getJpsContexts().getJpsContext().remove(ctx);
        }
    }

    // ---- standard services ----

    /** An XML policy store kept in ./jazn-data.xml, in the default context. */
    public static ServiceInstanceType addPolicyStore(JpsConfig config)
    {
        ServiceProviderType p = provider(config, "policystore.xml.provider",
            "oracle.security.jps.internal.policystore.xml.XmlPolicyStoreProvider",
            ServiceType.POLICY_STORE, "XML-based policy store provider");
        ServiceInstanceType si = instance(config, "policystore.xml", p);
        defaultProperty(si, "location", "./jazn-data.xml");
        addServiceInstanceToJpsContext(getDefaultJpsContext(config), si);
        return si;
    }

    /** An XML identity store kept in ./jazn-data.xml, in the default context. */
    public static ServiceInstanceType addXMLIDStoreInstance(JpsConfig config)
    {
        ServiceProviderType p = provider(config, "idstore.xml.provider",
            "oracle.security.jps.internal.idstore.xml.XmlIdentityStoreProvider",
            ServiceType.IDENTITY_STORE, "XML-based identity store provider");
        ServiceInstanceType si = instance(config, "idstore.xml", p);
        defaultProperty(si, "location", "./jazn-data.xml");
        addServiceInstanceToJpsContext(getDefaultJpsContext(config), si);
        return si;
    }

    /** The anonymous service (user "anonymous", role "anonymous-role"), in the default and anonymous contexts. */
    public static ServiceInstanceType addAnonymousInstance(JpsConfig config)
    {
        ServiceProviderType p = provider(config, "anonymous.provider",
            "oracle.security.jps.internal.anonymous.idm.IdmAnonymousServiceProvider",
            ServiceType.ANONYMOUS, "Anonymous Service Provider");
        ServiceInstanceType si = instance(config, "anonymous", p);
        defaultProperty(si, "anonymous.user.name", "anonymous");
        defaultProperty(si, "anonymous.role.name", "anonymous-role");
        addServiceInstanceToJpsContext(getDefaultJpsContext(config), si);
        addServiceInstanceToJpsContext(getJpsContext(config, "anonymous"), si);
        return si;
    }

    /** The anonymous login module, in the anonymous context. */
    public static ServiceInstanceType addAnonymousLoginModule(JpsConfig config)
    {
        ServiceInstanceType si = instance(config, "anonymous.loginmodule", loginProvider(config));
        defaultProperty(si, "loginModuleClassName",
                    "oracle.security.jps.internal.jaas.module.anonymous.AnonymousLoginModule");
        defaultProperty(si, "jaas.login.controlFlag", "REQUIRED");
        addServiceInstanceToJpsContext(getJpsContext(config, "anonymous"), si);
        return si;
    }

    /** The identity store login module, in the default context. */
    public static ServiceInstanceType addIdStoreLoginModule(JpsConfig config)
    {
        ServiceInstanceType si = instance(config, "idstore.loginmodule", loginProvider(config));
        defaultProperty(si, "loginModuleClassName",
                    "oracle.security.jps.internal.jaas.module.idstore.IdStoreLoginModule");
        defaultProperty(si, "jaas.login.controlFlag", "REQUIRED");
        addServiceInstanceToJpsContext(getDefaultJpsContext(config), si);
        return si;
    }

    /** The credential store "credstore" (location ./), in the default context. */
    public static ServiceInstanceType addCredentialStore(JpsConfig config)
    {
        ServiceProviderType p = provider(config, "credstore.provider",
            "oracle.security.jps.internal.credstore.ssp.SspCredentialStoreProvider",
            ServiceType.CREDENTIAL_STORE, "Credential Store Service Provider");
        ServiceInstanceType si = instance(config, "credstore", p);
        defaultProperty(si, "location", "./");
        addServiceInstanceToJpsContext(getDefaultJpsContext(config), si);
        return si;
    }

    // ---- helpers ----

    private static ServiceProviderType loginProvider(JpsConfig config)
    {
        return provider(config, LOGIN_PROVIDER,
                        "oracle.security.jps.internal.login.jaas.JaasLoginServiceProvider",
                        ServiceType.LOGIN, "Login Module Service Provider");
    }

    /** The provider of that name, added when missing. */
    private static ServiceProviderType provider(JpsConfig config, String name, String clazz,
                                                ServiceType type, String description)
    {
        ServiceProviderType p = getServiceProvider(config, name);
        return p != null ? p : addServiceProvider(config, name, clazz, type, description);
    }

    /** The instance of that name, added when missing. */
    private static ServiceInstanceType instance(JpsConfig config, String name, ServiceProviderType provider)
    {
        ServiceInstanceType si = getServiceInstance(config, name);
        return si != null ? si : addServiceInstance(config, name, provider);
    }

    /** Adds the property unless the instance already has one of that name. */
    private static void defaultProperty(ServiceInstanceType si, String name, String value)
    {
        if (find(si.getProperty(), name) == null)
        {
            addProperty(si, name, value);
        }
    }

    private static PropertyType property(String name, String value)
    {
        PropertyType p = new PropertyType();
        p.setName(name);
        p.setValue(value);
        return p;
    }

    private static PropertyType find(List<PropertyType> props, String name)
    {
        for (PropertyType p : props)
        {
            if (name != null && name.equals(p.getName()))
            {
                return p;
            }
        }
        return null;
    }
}

/*
 * Reads and edits an in-memory JAXB model of a JPS security configuration, in which the JpsConfig
 * root holds lists of service providers, service instances, property sets and contexts. Instances
 * reach providers and property sets, and contexts reach instances, through reference elements.
 * Lookups follow these references in list order and return the first match or gather matches into
 * typed arrays. Edits change the live lists, so every holder of the same JpsConfig sees them.
 * addTemplateConfig and createTemplateConfig assemble the default providers, sets, instances and
 * contexts for one application, and the add helpers fill gaps, naming new items with a counter
 * suffix.
 */
package oracle.adfdtinternal.model.ide.security.wizard;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import oracle.adf.share.dt.jps.JpsConfigUtils;
import oracle.adf.share.dt.jps.JpsCredential;
import oracle.security.jps.JpsException;
import oracle.security.jps.service.credstore.Credential;
import oracle.security.jps.service.credstore.CredentialStore;
import oracle.security.jps.v11_1.config.jaxb.JpsConfig;
import oracle.security.jps.v11_1.config.jaxb.JpsContextType;
import oracle.security.jps.v11_1.config.jaxb.JpsContextsType;
import oracle.security.jps.v11_1.config.jaxb.ObjectFactory;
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

/**
 * Holds static utility methods for manipulating ADF Jaas data structures.
 */
public class JaasConfigUtils implements JaasConfigConstants
{
    /**
     * Shared by every method here to create property, property set, service instance, provider,
     * context and reference elements, so all new model objects come from one factory.
     */
    private static ObjectFactory objectFactory = new ObjectFactory();

    /**
     * Gets the service instance associated with the given provider
     * @param context - the jps context
     * @param provider - the provider of the service instance
     * @return The service instance if it exists, null if no instance was found
     */
    public static ServiceInstanceType getInstance(JpsContextType context,
                                                  String provider)
    {
        // Matches on the provider's name, not the instance's name. Each reference in the context
        // is followed to its instance, then to that instance's provider, and the first instance
        // whose provider name equals the argument wins. For a context referencing auth.xds1 and
        // policy.xds1, passing "policy.xds" returns policy.xds1 when that instance's provider has
        // that name. Dangling references and instances without a provider are skipped instead of
        // failing. The provider argument must not be null, since equals is called on it.
        List serviceRefs = context.getServiceInstanceRef();
        if (serviceRefs != null)
        {
            for (int i = 0; i < serviceRefs.size(); i++)
            {
                ServiceInstanceRefType refType = 
                    (ServiceInstanceRefType)serviceRefs.get(i);
                ServiceInstanceType servType = (ServiceInstanceType)refType.getRef();
                if (servType != null)
                {
                    ServiceProviderType provType = 
                        (ServiceProviderType)servType.getProvider();
                    if (provType != null)
                    {
                        if (provider.equals(provType.getName()))
                        {
                            return servType;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Gets the value of the property based on its name.
     * @param config - the global config
     * @param instance - the service instance 
     * @param name - name of the property
     * @return value of the property
     */
    public static String getProperty(JpsConfig config,
                                     ServiceInstanceType instance,
                                     String name)
    {
        // A missing name or instance gives an empty string rather than null, the same result as an
        // absent property, so callers cannot tell "not set" from "set to empty".
        if (name == null || instance == null)
        {
            return new String("");
        }
        
        // The instance's own properties are searched first, so a property defined directly on the
        // instance hides one of the same name in any referenced property set.
        List properties = instance.getProperty();
        if (properties != null)
        {
            for (int i = 0; i < properties.size(); i++)
            {
                PropertyType propType = (PropertyType)properties.get(i);
                if (name.equals(propType.getName()))
                {
                    return propType.getValue();
                }
            }
        }

        // The global config is only a presence check here: the pass below goes through the
        // instance's own set references, and the global property-set list merely has to exist for
        // it to run.
        if (config == null)
           return new String("");
           
        List propSetRefs = instance.getPropertySetRef();

        PropertySetsType propSets = config.getPropertySets();
        List propSet = propSets.getPropertySet();
        if (propSetRefs == null || propSet == null)
        {
            return new String("");
        }

        // Referenced sets are searched in reference order and the first matching name wins; if the
        // instance references set A and then set B and both define log.level, the value from A is
        // returned.
        for (int i = 0; i < propSetRefs.size(); i++)
        {
            PropertySetRefType psRefType = 
                (PropertySetRefType)propSetRefs.get(i);
            PropertySetType psType = (PropertySetType)psRefType.getRef();

            List props = psType.getProperty();
            for (int k = 0; k < props.size(); k++)
            {
                PropertyType propType = 
                    (PropertyType)props.get(k);
                if (name.equals(propType.getName()))
                    return propType.getValue();
            }
        }
        return new String("");
    }

    /**
     * Gets all properties associated with this service instance.
     * @param config - the global config
     * @param instance - the service instance
     * @return an array of properties
     */
    public static PropertyType[] getAllProperties(JpsConfig config, 
                                                  ServiceInstanceType instance)
    {
        // No de-duplication happens, unlike getProperty: the result is the instance's own
        // properties followed by each referenced set's properties in reference order, so a name
        // defined in two places appears twice. The array holds the live model elements, so
        // changing a returned PropertyType changes the configuration.
        ArrayList properties = new ArrayList();
        if (instance == null)
        {
            return new PropertyType[0];
        }
        List instanceProperties = instance.getProperty();
        if (instanceProperties != null)
        {
            for (int i = 0; i < instanceProperties.size(); i++)
            {
                PropertyType propType = (PropertyType)instanceProperties.get(i);
                properties.add(propType);
            }
        }
        List propSetRefs = instance.getPropertySetRef();
        PropertySetsType propSets = config.getPropertySets();
        List propSet = propSets.getPropertySet();
        // Referenced sets are only walked when the instance has references and the global
        // property-set list is non-empty; the global list is not read beyond that check.
        if (propSetRefs.size() > 0 && propSet.size() > 0)
        {
            for (int i = 0; i < propSetRefs.size(); i++)
            {
                PropertySetRefType psRefType = 
                    (PropertySetRefType)propSetRefs.get(i);
                PropertySetType psType = 
                    (PropertySetType)psRefType.getRef();

                List props = psType.getProperty();
                for (int k = 0; k < props.size(); k++)
                {
                    PropertyType propType = 
                        (PropertyType)props.get(k);
                    properties.add(propType);
                }
            }
        }
        // Copies the raw ArrayList into a typed array of the same size; an instance with no
        // properties at all gives an empty array.
        PropertyType[] results = new PropertyType[properties.size()];
        for (int i = 0; i < properties.size(); i++)
        {
            results[i] = (PropertyType)properties.get(i);
        }
        return results;
    }

    /**
     * Gets all login modules associated with the context of an application,
     * i.e. all referenced service instances whose provider is of type login.
     * @param config - the global config
     * @param appName - the name of the jps context
     * @return An array of login module service instances
     */
    public static ServiceInstanceType[] getLoginModules(JpsConfig config, 
                                                        String appName)
    {
        // The context is resolved by name through JpsConfigUtils; an unknown application name
        // gives an empty array instead of null.
        JpsContextType context = JpsConfigUtils.getJpsContext(config, appName);
        if (context == null)
        {
            return new ServiceInstanceType[0];
        }
        List serviceRefs = context.getServiceInstanceRef();
        ArrayList results = new ArrayList();
        // Keeps only referenced instances whose provider type is LOGIN, in the context's reference
        // order; references resolving to no instance, or to an instance without a provider or a
        // provider type, are skipped.
        for (int i = 0; i < serviceRefs.size(); i++)
        {
            ServiceInstanceRefType siRefType =
                (ServiceInstanceRefType)serviceRefs.get(i);
            ServiceInstanceType servType = 
                (ServiceInstanceType)siRefType.getRef();
            if (servType != null)
            {
                ServiceProviderType provType = 
                    (ServiceProviderType)servType.getProvider();
                if (provType != null)
                {
                    ServiceType type = provType.getType();
                    if (type != null && type.equals(ServiceType.LOGIN))
                    {
                        results.add(servType);
                    }
                }
            }
        }
        
        ServiceInstanceType[] result = new ServiceInstanceType[results.size()];
        for (int i = 0; i < results.size(); i++)
        {
            result[i] = (ServiceInstanceType)results.get(i);
        }
        return result;
    }

    /**
     * Gets all login modules available. This method retrieves all service instances
     * which are of type login.
     * @param config - The complete global config
     * @return An array of all login module instances
     */
    public static ServiceInstanceType[]
        getAllLoginModules(JpsConfig config)
    {
        // Scans every service instance in the global config, whether or not any context references
        // it, and keeps those whose provider type is LOGIN. getLoginModules, by contrast, only
        // looks at instances referenced by one context.
        ServiceInstancesType serviceInsts = config.getServiceInstances();
        List instances = serviceInsts.getServiceInstance();

        ArrayList results = new ArrayList();
        for (int k = 0; k < instances.size(); k++)
        {
            ServiceInstanceType servType = 
                (ServiceInstanceType)instances.get(k);
            ServiceProviderType provType = 
                (ServiceProviderType)servType.getProvider();
            if (provType != null)
            {
                ServiceType type = provType.getType();
                if (type != null && type.equals(ServiceType.LOGIN))
                {
                    results.add(servType);
                }
            }
        }
        
        ServiceInstanceType[] result = new ServiceInstanceType[results.size()];
        for (int i = 0; i < results.size(); i++)
        {
            result[i] = (ServiceInstanceType)results.get(i);
        }
        return result;
    }

    /**
     * Sets an existing property to a new value in a ServiceInstance
     * @param instance - the service instance
     * @param name - property name
     * @param value - new value
     * @return true if operation was successful. The false value
     *         indicates that the update was not completed
     */
    public static boolean setProperty(JpsConfig config, 
                                      ServiceInstanceType instance, 
                                      String name, 
                                      String value)
    {
        // The replacement is a new PropertyType rather than an edit of the existing element, so
        // anything still holding the old element keeps the old value.
        PropertyType newProperty = objectFactory.createPropertyType();
        newProperty.setName(name);
        newProperty.setValue(value);

        List properties = instance.getProperty();
        if (properties != null)
        {
            for (int i = 0; i < properties.size(); i++)
            {
                PropertyType propType = (PropertyType)properties.get(i);
                // On the first name match the old element is removed and the new one appended, so
                // the updated property moves to the end of the list: [a, b, c] with b updated
                // becomes [a, c, b]. Only the first match is replaced, and the method returns
                // right after the removal so the shifted indices never reach the loop.
                if (name.equals(propType.getName()))
                {
                    properties.remove(i);
                    properties.add(newProperty);
                    return true;
                }
            }
        }
           
        // When the instance itself lacks the name, the referenced property sets are tried in
        // reference order with the same remove-and-append step. Property sets are shared objects,
        // so an update here changes the value for every instance that references that set.
        List propSetRefs = instance.getPropertySetRef();

        PropertySetsType propSets = config.getPropertySets();
        List propSet = propSets.getPropertySet();
        if (propSetRefs == null || propSet == null)
        {
            return false;
        }

        for (int i = 0; i < propSetRefs.size(); i++)
        {
            PropertySetRefType psRefType = 
                (PropertySetRefType)propSetRefs.get(i);
            PropertySetType psType = (PropertySetType)psRefType.getRef();

            List props = psType.getProperty();
            for (int k = 0; k < props.size(); k++)
            {
                PropertyType propType = 
                    (PropertyType)props.get(k);
                if (name.equals(propType.getName()))
                {
                    props.remove(k);
                    props.add(newProperty);
                    return true;
                }
            }
        }
        // false means the name exists neither on the instance nor in any referenced set;
        // updatePropertyInInstance relies on this to fall back to adding the property.
        return false;
    }

    /**
     * Gets a propertyset associated with a service which contains a given
     * string within its properties list.
     * @param instance - the service instance
     * @param contains - the string to search for
     * @param bExact - only accept an exact match of contains
     * @return the PropertySetType object which matched. Null indicates no 
     *         match
     */
    public static PropertySetType 
        getPropertySetContains(ServiceInstanceType instance, 
                               String contains,
                               boolean bExact)
    {
        // Walks the instance's set references in order and returns the first set holding a
        // property whose name equals the search string when bExact is true, or merely contains it
        // when false. With bExact false, ".level" matches a set holding BASIC.level, and equally
        // one holding default.auth.level.
        if (instance == null)
            return null;
        
        List propSetRefs = instance.getPropertySetRef();

        for (int i = 0; i < propSetRefs.size(); i++)
        {
            PropertySetRefType psRefType = 
                (PropertySetRefType)propSetRefs.get(i);
            PropertySetType psType = (PropertySetType)psRefType.getRef();

            List props = psType.getProperty();
            for (int k = 0; k < props.size(); k++)
            {
                PropertyType propType = 
                    (PropertyType)props.get(k);
                if (bExact)
                {
                    if (propType.getName().equals(contains))
                        return psType;
                }
                else
                {
                    if (propType.getName().contains(contains))
                        return psType;
                }
            }
        }
        return null;
    }

    public static PropertySetType getAuthTypePropertySet(JpsConfig config,
                                                         ServiceInstanceType instance,
                                                         PropertySetType levelsSet)
    {
        // Builds the list of level names from levelsSet: every property name containing ".level"
        // has its last six characters, the length of ".level", cut off, so BASIC.level (11
        // characters) becomes BASIC. Names containing default.auth.level are skipped so they do
        // not produce a level named default.auth.
        ArrayList levels = new ArrayList();
        List levelProps = levelsSet.getProperty();
        if (levelProps != null)
        {
            for (int i = 0; i < levelProps.size(); i++)
            {
                PropertyType propType = (PropertyType)levelProps.get(i);
                if (propType.getName().contains("default.auth.level"))
                    continue;
                if (propType.getName().contains(".level"))
                {
                    int index = propType.getName().length() - 6;
                    String level = propType.getName().substring(0, index);
                    levels.add(level);
                }
            }
        }
        // With no level names no set can match, so the method returns null early.
        if (levels.size() == 0)
        {
            return null;
        }
        List propSetRefs = instance.getPropertySetRef();
        PropertySetsType propSets = config.getPropertySets();
        List propSet = propSets.getPropertySet();
        if (propSetRefs == null || propSet == null)
        {
            return null;
        }

        // Looks for the first referenced set that is non-empty and whose every property value is
        // one of the level names. With levels ANONYMOUS, BASIC, FORM and DIGEST, a set with values
        // BASIC and FORM matches, while the levels set itself, whose values are 0 to 3, does not.
        // An empty set is rejected up front so it cannot match by having nothing to check.
        for (int i = 0; i < propSetRefs.size(); i++)
        {
            PropertySetRefType psRefType = 
                (PropertySetRefType)propSetRefs.get(i);
            PropertySetType psType = (PropertySetType)psRefType.getRef();

            boolean match = true;
            List props = psType.getProperty();
            if (props.size() == 0)
                match = false;
            // A set is dropped at its first value that is not a level name; matched is reset for
            // each property and match for each set.
            for (int k = 0; k < props.size(); k++)
            {
                PropertyType propType = (PropertyType)props.get(k);
                String value = propType.getValue();
                boolean matched = false;
                for (int m = 0; m < levels.size(); m++)
                {
                    String level = (String)levels.get(m);
                    if (level.equals(value))
                    {
                        matched = true;
                        break;
                    }
                }
                if (!matched)
                {
                    match = false;
                    break;
                }
            }
            if (match == true)
                return psType;
        }
        return null;
    }

    /**
     * Returns the first set the instance references without checking its name or contents, so the
     * result depends on reference order; an instance with no references gives null.
     */
    public static PropertySetType getSessionCookiePropertySet(ServiceInstanceType instance)
    {
        List propSetRefs = instance.getPropertySetRef();
        if (propSetRefs.size() > 0)
        {
            PropertySetRefType psRefType = (PropertySetRefType)propSetRefs.get(0);
            return (PropertySetType)psRefType.getRef();
        }
        return null;
    }
    
    /**
     * Converts java.util.Properties into PropertyType elements. size and keySet count only the
     * object's own entries, not any defaults table, and element order follows keySet iteration,
     * which Properties does not define. Keys and values are cast to String.
     */
    public static PropertyType[] createProperties(Properties props)
    {
        PropertyType[] properties = new PropertyType[props.size()];
        Set keys = props.keySet();
        Iterator iter = keys.iterator();
        int i = 0;
        while (iter.hasNext()) 
        {
            // The counter i fills the array in iteration order; the array length came from
            // props.size(), which equals the number of keys iterated.
            String key = (String)iter.next();
            String value = (String)props.get(key);
            properties[i] = objectFactory.createPropertyType();
            properties[i].setName(key);
            properties[i].setValue(value);
            i++;
        }
        return properties;
    }

    /**
     * An empty Properties gives null rather than an empty set, so callers must handle null. The
     * new set is not added to the config; addPropertySet or replacePropertySet does that.
     */
    public static PropertySetType createPropertySet(String name, Properties props)
    {
        if (props.size() == 0)
            return null;
            
        PropertyType[] properties = createProperties(props);
        PropertySetType result = objectFactory.createPropertySetType();

        result.setName(name);
        List propList = result.getProperty();
        for (int i = 0; i < properties.length; i++)
        {
            propList.add(properties[i]);
        }
        return result;
    }

    public static boolean replacePropertySet(JpsConfig config, PropertySetType newSet)
    {
        // Matches by set name: the first set with the new set's name is removed, the new one
        // appended at the end of the global list, and true returned. With no match the list is
        // untouched and false returned, so this never adds a set. Instance references still point
        // at the removed object until replacePropertySetRef is run for each instance.
        PropertySetsType propSets = config.getPropertySets();
        List propertySets = propSets.getPropertySet();
        boolean bFound = false;
        for (int i = 0; i < propertySets.size(); i++)
        {
            PropertySetType psType = (PropertySetType)propertySets.get(i);
            if (psType.getName().equals(newSet.getName()))
            {
                propertySets.remove(i);
                propertySets.add(newSet);
                bFound = true;
                break;
            }
        }
        return bFound;
    }

    public static boolean replacePropertySetRef(PropertySetType newSet, 
                                                ServiceInstanceType service)
    {
        // Repoints the first of the service's references whose target set has newSet's name; the
        // reference element is kept and only its target changes, so reference order is preserved.
        // Returns false when the service references no set of that name.
        boolean bFound = false;
        List refs = service.getPropertySetRef();
        for (int i = 0; i < refs.size(); i++)
        {
            PropertySetRefType psRefType = (PropertySetRefType)refs.get(i);
            PropertySetType psType = (PropertySetType)psRefType.getRef();
            if (psType.getName().equals(newSet.getName()))
            {
                bFound = true;
                psRefType.setRef(newSet);
                break;
            }
        }
        return bFound;
    } 

    public static String generateUniqueServiceInstanceName(JpsConfig config,
                                                           String provider)
    {
        // Numbering starts at 1 and counts up until JpsConfigUtils.getServiceInstance finds no
        // instance of that name: with policy.xds1 taken and policy.xds2 free, provider
        // "policy.xds" gives "policy.xds2". A name is only taken once an instance is added under
        // it, so two calls before any add return the same name.
        int index = 0;
        String name = null;
        ServiceInstanceType inst = null;
        do  
        {
            index++;
            name = provider + index;
            inst = JpsConfigUtils.getServiceInstance(config, name);
        } while (inst != null);
        return name;
    }

    public static void addServiceInstance(JpsConfig config, 
                                          ServiceInstanceType instance)
    {
        // Appends the instance to the global service-instance list only; no context gets a
        // reference to it here.
        ServiceInstancesType serviceInstances = config.getServiceInstances();
        List instances = serviceInstances.getServiceInstance();
        instances.add(instance);    
    }

    /**
     * Adds a new property to a service instance.
     * @param instance - the service instance
     * @param name - the name of the property to add
     * @param value - the value of the property
     * @return the service instance the property was added to
     */
    public static ServiceInstanceType addPropertyToInstance(ServiceInstanceType instance, 
                                                            String name, 
                                                            String value)
    {
        // Always appends, even when a property of that name already exists, which leaves two
        // entries; updatePropertyInInstance calls this only after setProperty found no existing
        // entry.
        PropertyType property = objectFactory.createPropertyType();
        property.setName(name);
        property.setValue(value);

        List props = instance.getProperty();
        props.add(property);
        return instance;    
    }

    public static ServiceInstanceType replaceInstanceProperties(ServiceInstanceType instance, 
                                                                PropertyType[] newProps)
    {
        // Clears the instance's own property list and refills it from newProps in array order;
        // properties reached through referenced sets are not touched. The caller's PropertyType
        // objects go into the model as they are.
        List props = instance.getProperty();
        props.clear();
        for (int i = 0; i < newProps.length; i++)
        {
            props.add(newProps[i]);
        }
        return instance;
    }

    public static boolean replaceServiceInstance(JpsConfig config,
                                                 ServiceInstanceType instance)
    {
        boolean result = false;
        // Matches by instance name; the first match is removed and the new instance appended, so
        // it moves to the end of the global list. Context references that pointed at the removed
        // instance keep pointing at the old object.
        String name = instance.getName();
        ServiceInstancesType instances = config.getServiceInstances();
        List allInstances = instances.getServiceInstance();
        for (int i = 0; i < allInstances.size(); i++)
        {
            ServiceInstanceType servType = (ServiceInstanceType)allInstances.get(i);
            if (servType.getName().equals(name))
            {
                allInstances.remove(i);
                allInstances.add(instance);
                result = true;
                break;
            }
        }   
        return result;
    }
    
    /**
     * Updates a property for a service instance. An empty value removes
     * the property, a missing property is added.
     * @param instance - the service instance
     * @param name - name of the property
     * @param value - new value for the property
     * @return the updated service instance
     */
    public static ServiceInstanceType updatePropertyInInstance(JpsConfig config, 
                                                               ServiceInstanceType instance, 
                                                               String name, 
                                                               String value)
    {
        // A null or empty name leaves the instance unchanged.
        if (name == null || name.length() == 0)
        {
            return instance;
        }

        ServiceInstanceType result = instance;
        // A non-empty value updates the existing entry, searching the instance and then its
        // referenced sets, and appends a new property on the instance only when none was found. A
        // null or empty value deletes the property, so passing "" for log.level removes it.
        if (value != null && value.length() != 0)
        {
            if (!setProperty(config, instance, name, value))
                result = addPropertyToInstance(instance, name, value);
        }
        else
        {
            result = removeProperty(config, instance, name);
        }
        return result;
    }

    public static ServiceInstanceType removeProperty(JpsConfig config, 
                                                     ServiceInstanceType instance, 
                                                     String name)
    {
        // The instance's own properties are searched first and only the first exact name match is
        // removed before returning.
        List props = instance.getProperty();
        for (int i = 0; i < props.size(); i++)
        {
            PropertyType propType = (PropertyType)props.get(i);
            if (propType.getName().equals(name))
            {
                props.remove(i);
                return instance;
            }
        }
        // Otherwise the first referenced set holding a property with exactly this name is located
        // and that entry is removed from it. Because sets are shared, the property disappears for
        // every instance referencing the set. Finding the name nowhere is not an error; the
        // instance comes back unchanged.
        PropertySetType propSet = getPropertySetContains(instance, name, true);
        if (propSet == null)
            return instance;
            
        props = propSet.getProperty();
        for (int i = 0; i < props.size(); i++)
        {
            PropertyType propType = (PropertyType)props.get(i);
            if (propType.getName().equals(name))
            {
                props.remove(i);
                return instance;
            }
        }
        return instance;
    }
    /**
     * This method searches a JPSConfig structure for all configured login
     * providers.
     * @param config - the global config
     * @return An array of service providers
     */
    public static ServiceProviderType[] getAllLoginProviders(JpsConfig config)
    {
        // Filters the global provider list to those of type LOGIN, keeping list order;
        // addDefaultLoginModules uses element 0 of the result as the provider for every module it
        // creates.
        ServiceProvidersType providers = config.getServiceProviders();
        List provider = providers.getServiceProvider();
        ArrayList results = new ArrayList();
        for (int j = 0; j < provider.size(); j++)
        {
            ServiceProviderType provType = 
                (ServiceProviderType)provider.get(j);
            if (provType != null)
            {
                ServiceType type = provType.getType();
                if (type != null && type.equals(ServiceType.LOGIN))
                {
                    results.add(provType);
                }
            }
        }
        ServiceProviderType[] result = new ServiceProviderType[results.size()];
        for (int i = 0; i < results.size(); i++)
        {
            result[i] = (ServiceProviderType)results.get(i);
        }
        return result;
    }

   /**
     * This method adds a context to the global config
     * @param config - the global config
     * @param context - the jpscontext to add
     */
    public static void addJpsContext(JpsConfig config, JpsContextType context) 
    {
        // Creates and attaches the contexts container on demand, so this also works on a config
        // with no contexts yet. The context is appended without checking for one of the same name,
        // and the default context is not changed.
        JpsContextsType jpsContexts = config.getJpsContexts();
        if (null == jpsContexts)
        {
            jpsContexts = objectFactory.createJpsContextsType();
            config.setJpsContexts(jpsContexts);
        }
        List contexts = jpsContexts.getJpsContext(); 
        contexts.add(context);
    }
    /**
     * This method creates a JPSContext
     * @param name - the name of the context name
     * @return The context element is created
     */
    public static JpsContextType createJpsContext(String name)
    {
        // The new context has only a name; it references no instances and belongs to no config
        // until addJpsContext is called.
        JpsContextType context = objectFactory.createJpsContextType();
        context.setName(name);
        return context;
    }
    public static ServiceProviderType createLoginModuleProvider()
    {
        // Each create*Provider method builds a fresh, detached provider with a fixed name, class
        // and type. addTemplateConfig and addLoginModuleInstance look this one up by the name
        // jaas.login.provider, so renaming it would make them create a second provider.
        ServiceProviderType jaaslm = objectFactory.createServiceProviderType();
        jaaslm.setName("jaas.login.provider");
        jaaslm.setClazz("oracle.security.jps.internal.login.jaas.JaasLoginServiceProvider");
        jaaslm.setType(ServiceType.LOGIN);
        jaaslm.setDescription("This is Jaas Login Service Provider and is used to configure login module " +
                                                                "service instances");
        return jaaslm;
    }

    public static ServiceProviderType createAnonymousProvider()
    {
        // Fixed name anonymous.provider is what addTemplateConfig looks up before deciding to
        // create this provider.
        ServiceProviderType anon = objectFactory.createServiceProviderType();
        anon.setName("anonymous.provider");
        anon.setClazz("oracle.security.jps.internal.anonymous.idm.IdmAnonymousServiceProvider");
        anon.setType(ServiceType.ANONYMOUS);
        anon.setDescription("Anonymous Service Provider");
        return anon;
    }

    public static ServiceProviderType createKeyStoreProvider()
    {
        // Fixed name keystore.provider is what addTemplateConfig and addKeyStoreInstance look up
        // to find this provider.
        ServiceProviderType ks = objectFactory.createServiceProviderType();
        ks.setName("keystore.provider");
        ks.setClazz("oracle.security.jps.internal.keystore.KeyStoreProvider");
        ks.setType(ServiceType.KEY_STORE);
        ks.setDescription("PKI Based Keystore Provider");
        return ks;
    }
    
    public static ServiceProviderType createCredStoreProvider()
    {
        // Fixed name credstore.provider is what addTemplateConfig looks up; it also becomes the
        // provider name used to find the credential-store instance in an existing context.
        ServiceProviderType cs = objectFactory.createServiceProviderType();
        cs.setName("credstore.provider");
        cs.setClazz("oracle.security.jps.internal.credstore.ssp.SspCredentialStoreProvider");
        cs.setType(ServiceType.CREDENTIAL_STORE);
        cs.setDescription("Credential Store Service Provider");
        return cs;
    }
    
    public static void addTemplateConfig(JpsConfig config, String appName)
    {
        List props = config.getProperty();
        // The jaas mode property is added to the root config only when JpsConfigUtils.getProperty
        // reports no value, so repeated runs do not add a second entry.
        if (JpsConfigUtils.getProperty(config, "oracle.security.jps.jaas.mode") == null)
        {
            PropertyType prop = objectFactory.createPropertyType();
            prop.setName("oracle.security.jps.jaas.mode");
            prop.setValue("doasprivileged");
            props.add(prop);
        }

        // get all of the default providers
        JpsContextType context = JpsConfigUtils.getJpsContext(config, appName);
        // Providers are resolved by name first. The anonymous, keystore and credential-store
        // providers are created below when missing, so those three are non-null from then on,
        // which the getInstance calls in the existing-context path rely on.
        ServiceProviderType policy = JpsConfigUtils.getServiceProvider(config, "policy.xds");
        ServiceProviderType auth = JpsConfigUtils.getServiceProvider(config, "auth.xds");
        JpsConfigUtils.getServiceProvider(config, "sessioncookie.xds");
        ServiceProviderType anonymous = JpsConfigUtils.getServiceProvider(config, "anonymous.provider");
        ServiceProviderType keystore = JpsConfigUtils.getServiceProvider(config, "keystore.provider");
        ServiceProviderType credstore = JpsConfigUtils.getServiceProvider(config, "credstore.provider");
        
        if (anonymous == null)
        {
            anonymous = createAnonymousProvider();
            addServiceProvider(config, anonymous);
        }
        if (keystore == null)
        {
            keystore =  createKeyStoreProvider();
            addServiceProvider(config, keystore);
        }
        if (credstore == null)
        {
            credstore = createCredStoreProvider();
            addServiceProvider(config, credstore);
        }
        
        // Two paths follow: with no context for appName a complete context and its instances are
        // built from scratch, otherwise only missing pieces are added. Both paths leave context
        // naming the application's context, which becomes the default after the branch.
        if (context == null)
        {
            JpsContextType newContext = objectFactory.createJpsContextType();
            newContext.setName(appName);
            context = newContext;

            // if a default jps context exists in this configuration file,
            // reuse its credential store instances in the new context
            JpsContextType defaultCtx = JpsConfigUtils.getDefaultJpsContext(config);
            // Only instances whose provider type is CREDENTIAL_STORE are copied, and they are
            // shared by reference rather than duplicated, so the new context uses the same
            // credential-store instances as the default context.
            if (defaultCtx != null)
            {
                List defaultServices = defaultCtx.getServiceInstanceRef();
                Iterator iter = defaultServices.iterator();
                while (iter.hasNext())
                {
                    ServiceInstanceRefType defServRef = (ServiceInstanceRefType)iter.next();
                    ServiceInstanceType defServInst = (ServiceInstanceType)defServRef.getRef();
                    if (defServInst != null)
                    {
                        ServiceProviderType defServProv = 
                            (ServiceProviderType)defServInst.getProvider();
                        if (defServProv != null && defServProv.getType().equals(
                                            oracle.security.jps.v11_1.config.jaxb.ServiceType.CREDENTIAL_STORE))
                        {
                            JpsConfigUtils.addServiceInstanceToJpsContext(newContext, defServInst);
                        }
                    }
                }
            }
            // sets[0] is an empty set named after the application in lower case, so MyApp gives
            // props.xds.myapp; sets[1] gets the next free props.auth.level<n> name and the four
            // level entries, ANONYMOUS 0 through DIGEST 3. Both go into the global list, the
            // policy instance references both, and the auth instance references sets[1].
            PropertySetType[] sets = new PropertySetType[2];
            PropertyType[] property = new PropertyType[0]; 
            sets[0] = objectFactory.createPropertySetType();
            sets[0].setName("props.xds." + appName.toLowerCase());
            
            property = new PropertyType[4];
            property[0] = objectFactory.createPropertyType();
            property[0].setName("ANONYMOUS.level");
            property[0].setValue("0");
            property[1] = objectFactory.createPropertyType();
            property[1].setName("BASIC.level");
            property[1].setValue("1");
            property[2] = objectFactory.createPropertyType();
            property[2].setName("FORM.level");
            property[2].setValue("2");
            property[3] = objectFactory.createPropertyType();
            property[3].setName("DIGEST.level");
            property[3].setValue("3");
            sets[1] = objectFactory.createPropertySetType();
            sets[1].setName(generateUniquePropertySetName(config, "props.auth.level"));
            List properties = sets[1].getProperty();
            for (int i = 0; i < property.length; i++)
            {
                properties.add(property[i]);
            }
            for (int i = 0; i < sets.length; i++)
            {
                addPropertySet(config, sets[i]);
            }

            // The anonymous role set and anonymous instance are looked up by fixed name and only
            // created when absent, so a config that already has them keeps its own.
            // anonPropertySet is non-null after this block either way and is what a newly created
            // anonymous instance references.
            PropertySetType anonPropertySet = 
                          getPropertySetByName(config, "anonymous.role.properties");

            if (anonPropertySet == null)
            {
                // add the anonymous propertyset
                PropertySetType set = objectFactory.createPropertySetType();
                set.setName("anonymous.role.properties");

                props = set.getProperty();
                PropertyType prop = objectFactory.createPropertyType();
                prop.setName("anonymous.role.name");
                prop.setValue("anonymous-role");
                props.add(prop);
            
                prop = objectFactory.createPropertyType();
                prop.setName("anonymous.role.uniquename");
                prop.setValue("anonymous-role");
                props.add(prop);
            
                prop = objectFactory.createPropertyType();
                prop.setName("anonymous.role.description");
                prop.setValue("This is the anonymous role used by anonymous service instance.");
                props.add(prop);

                addPropertySet(config, set);
                anonPropertySet = set;
            }

            // anonServ is non-null after this block, found or created, which the context reference
            // added further down needs.
            ServiceInstanceType anonServ = 
                JpsConfigUtils.getServiceInstance(config, "anonymous");
            if (anonServ == null)
            {
                // add the anonymous service instance
                anonServ = objectFactory.createServiceInstanceType();
                anonServ.setName("anonymous");
                anonServ.setProvider(anonymous);
        
                List anonProps = anonServ.getProperty();
                PropertyType anonProperty = objectFactory.createPropertyType();
                anonProperty.setName("anonymous.user.name");
                anonProperty.setValue("anonymous");

                anonProps.add(anonProperty);
                
                // add the anonymous role
                PropertySetRefType anonpsRefType = objectFactory.createPropertySetRefType();
                anonpsRefType.setRef(anonPropertySet);
                List anonpsRefs = anonServ.getPropertySetRef();
                anonpsRefs.add(anonpsRefType);

                addServiceInstance(config, anonServ);
            }

            // The four new instances are, in order, policy, auth, keystore and login module; each
            // gets a generated unique name such as policy.xds1, and all four are added to the
            // config and referenced from the new context after the anonymous instance.
            ServiceInstanceType[] instances = new ServiceInstanceType[4];

            PropertySetRefType[] policyRefs = new PropertySetRefType[2];
            policyRefs[0] = objectFactory.createPropertySetRefType();
            policyRefs[0].setRef(sets[0]);

            policyRefs[1] = objectFactory.createPropertySetRefType();
            policyRefs[1].setRef(sets[1]);

            instances[0] = objectFactory.createServiceInstanceType();
            instances[0].setName(generateUniqueServiceInstanceName(config, "policy.xds"));
            instances[0].setProvider(policy);
            List refs = instances[0].getPropertySetRef();
            refs.add(policyRefs[0]);
            refs.add(policyRefs[1]);

            // add the auth instance
            PropertySetRefType authRef = objectFactory.createPropertySetRefType();
            // The auth instance references the same sets[1] object as the policy instance, so both
            // share one set of level entries.
            authRef.setRef(sets[1]);

            instances[1] = objectFactory.createServiceInstanceType();
            instances[1].setName(generateUniqueServiceInstanceName(config, "auth.xds"));
            instances[1].setProvider(auth);
            refs = instances[1].getPropertySetRef();
            refs.add(authRef);

            // An existing provider named jaas.login.provider is reused; otherwise one is created
            // and registered, so the login module instance built below has a registered provider.
            ServiceProviderType[] lmProviders = getAllLoginProviders(config);
            ServiceProviderType prov = null;
            for (int i = 0; i < lmProviders.length; i++)
            {
                if (lmProviders[i].getName().equals("jaas.login.provider"))
                {
                    prov = lmProviders[i];
                    break;
                }
            }

            if (prov == null)
            {
                prov = createLoginModuleProvider();
                addServiceProvider(config, prov);
            }

            // add the keystore instance
            instances[2] = objectFactory.createServiceInstanceType();
            instances[2].setName(generateUniqueServiceInstanceName(config, "keystore"));
            instances[2].setProvider(keystore);

            property = new PropertyType[8];
            props = instances[2].getProperty();
            property[0] = objectFactory.createPropertyType();
            property[0].setName("keystore.path");
            property[0].setValue("./default-keystore.jks");
            props.add(property[0]);
            
            property[1] = objectFactory.createPropertyType();
            property[1].setName("keystore.type");
            property[1].setValue("JKS");
            props.add(property[1]);

            property[2] = objectFactory.createPropertyType();
            property[2].setName("keystore.pass");
            property[2].setValue("welcome1");
            props.add(property[2]);
            
            property[3] = objectFactory.createPropertyType();
            property[3].setName("keystore.sign.alias");
            property[3].setValue("orasign");
            props.add(property[3]);
            
            property[4] = objectFactory.createPropertyType();
            property[4].setName("keystore.sign.pass");
            property[4].setValue("orasign");
            props.add(property[4]);
            
            property[5] = objectFactory.createPropertyType();
            property[5].setName("keystore.crypt.alias");
            property[5].setValue("oraenc");
            props.add(property[5]);
            
            property[6] = objectFactory.createPropertyType();
            property[6].setName("keystore.crypt.pass");
            property[6].setValue("oraenc");
            props.add(property[6]);
            
            property[7] = objectFactory.createPropertyType();
            property[7].setName("provider.property.name");
            property[7].setValue("owsm");
            props.add(property[7]);
 
            // Properties for the login module instance built below; the same six name and value
            // pairs appear in createTemplateConfig and addLoginModuleInstance, so changing a
            // default means changing all three.
            property = new PropertyType[6];
            property[0] = objectFactory.createPropertyType();
            property[0].setName("jaas.login.controlFlag");
            property[0].setValue("REQUISITE");
            
            property[1] = objectFactory.createPropertyType();
            property[1].setName("log.level");
            property[1].setValue("FINE");

            property[2] = objectFactory.createPropertyType();
            property[2].setName("loginModuleClassName");
            property[2].setValue("oracle.security.jps.internal.jaas.module.xds.XsLoginModule");

            property[3] = objectFactory.createPropertyType();
            property[3].setName("support.anonymous");
            property[3].setValue("true");
 
            property[4] = objectFactory.createPropertyType();
            property[4].setName("default.auth");
            property[4].setValue("BASIC");

            property[5] = objectFactory.createPropertyType();
            property[5].setName("user.authentication");
            property[5].setValue("true");

            // Add the login module instance
            instances[3] = objectFactory.createServiceInstanceType();
            instances[3].setName(generateUniqueServiceInstanceName(config, "jaaslm.xds.xs"));
            instances[3].setProvider(prov);
            props = instances[3].getProperty();
            for (int i = 0; i < property.length; i++)
            {
                props.add(property[i]);
            }        
            
            // add all these instances
            for (int i = 0; i < instances.length; i++)
            {
                addServiceInstance(config, instances[i]);
            }
            
            // add the anonymous service instance ref
            refs = newContext.getServiceInstanceRef();
            ServiceInstanceRefType refType = objectFactory.createServiceInstanceRefType();
            refType.setRef(anonServ);
            refs.add(refType);

            for (int i = 0; i < instances.length; i++)
            {
                refType = objectFactory.createServiceInstanceRefType();
                refType.setRef(instances[i]);
                refs.add(refType);
            }
            // The context is attached and made default at once; the setDefault after the branches
            // repeats this for the new-context path.
            addJpsContext(config, newContext);
            JpsContextsType jpsContexts = config.getJpsContexts();
            jpsContexts.setDefault(newContext.getName());

            refs = newContext.getServiceInstanceRef();

        } // end if context is null
        else
        {
            // See if an anonymous context exists, if not then create, and
            // add the basics.
            JpsContextType anonContext = JpsConfigUtils.getJpsContext(config, "anonymous");
            // When no anonymous context exists one is created through JpsConfigUtils; an existing
            // anonymous instance and anonymous.loginmodule instance are attached to it, and
            // missing ones are created through the JpsConfigUtils helpers instead.
            if (anonContext == null)
            {
                anonContext = JpsConfigUtils.addJpsContext(config, "anonymous", false);
                ServiceInstanceType anonInst =
                    JpsConfigUtils.getServiceInstance(config, "anonymous");
                if (anonInst == null)
                {
                    anonInst = JpsConfigUtils.addAnonymousInstance(config);
                }
                else
                {
                    JpsConfigUtils.addServiceInstanceToJpsContext(anonContext, anonInst);
                }
                
                ServiceInstanceType anonLM =
                    JpsConfigUtils.getServiceInstance(config, "anonymous.loginmodule");
                if (anonLM == null)
                {
                    JpsConfigUtils.addAnonymousLoginModule(config);
                }
                else
                {
                    JpsConfigUtils.addServiceInstanceToJpsContext(anonContext, anonLM);
                }
            }

            // Each service kind is checked by provider name within the application's context and
            // an instance is added only when the context has none; since getInstance matches on
            // provider name, an instance of any name counts as present.
            ServiceInstanceType instance = getInstance(context, credstore.getName());
            if (instance == null)
            {
                instance = JpsConfigUtils.addCredentialStore(config);
            }
            
            instance = getInstance(context, policy.getName());
            if (instance == null)
            {
                instance = addPolicyInstance(config, appName);
            }
            // The policy instance, found or newly added, is kept because addAuthInstance copies
            // its props.auth.level set reference to a new auth instance.
            ServiceInstanceType policyInstance = instance;

            instance = getInstance(context, anonymous.getName());
            if (instance == null)
            {
                instance = JpsConfigUtils.addAnonymousInstance(config);
            }

            instance = getInstance(context, auth.getName());
            if (instance == null)
            {
                instance = addAuthInstance(config, appName, policyInstance);
            }

            instance = getInstance(context, keystore.getName());
            if (instance == null)
            {
                instance = addKeyStoreInstance(config, appName);
            }
        
            // A login module counts as present when any LOGIN instance in the context has a name
            // starting with jaaslm.xds.xs, which covers generated names such as jaaslm.xds.xs1 and
            // jaaslm.xds.xs2.
            ServiceInstanceType[] lms = getLoginModules(config, appName);
            boolean bFound = false;
            for (int i = 0; i < lms.length; i++)
            {
                if (lms[i].getName().startsWith("jaaslm.xds.xs"))
                {
                    bFound = true;
                    break;
                }
            }
            if (!bFound)
            {
                instance = addLoginModuleInstance(config);
            }
        }
        
        JpsContextsType contexts = config.getJpsContexts();
        // Runs on both paths, so the application's context becomes the default for the whole
        // configuration.
        contexts.setDefault(context.getName());
    }

    public static JpsConfig createTemplateConfig(String appName)
    {
        // Builds a configuration from nothing: four providers, the jaas mode property, three
        // property sets, six instances, an application context and an anonymous context. Later
        // steps address providers and property sets by list index, so the order they are added in
        // must stay as it is.
        JpsConfig config = objectFactory.createJpsConfig();

        ServiceProvidersType serviceProviders = objectFactory.createServiceProvidersType();
        config.setServiceProviders(serviceProviders);
        List providers = serviceProviders.getServiceProvider();

        // Add the AnonymousProvider
        providers.add(createAnonymousProvider()); // provider 0

        // Add the login module provider
        providers.add(createLoginModuleProvider()); // provider 1
        
        // Add the KeyStore Provider
        providers.add(createKeyStoreProvider()); // provider 2
        
        // Add the CredStore Provider
        providers.add(createCredStoreProvider()); // provider 3

        List props = config.getProperty();
        PropertyType property = objectFactory.createPropertyType();
        property.setName("oracle.security.jps.jaas.mode");
        property.setValue("doasprivileged");        
        props.add(property);

        PropertySetsType psType = objectFactory.createPropertySetsType();
        config.setPropertySets(psType);
        List propertySets = psType.getPropertySet();

        // Property set indices: 0 is the empty application set props.xds.<lowercased name>, 1 is
        // props.auth.level1 with four levels plus default.auth.level set to 1, 2 is
        // anonymous.role.properties.
        PropertySetType set = objectFactory.createPropertySetType();
        set.setName("props.xds." + appName.toLowerCase());
        propertySets.add(set);

        set = objectFactory.createPropertySetType();
        set.setName("props.auth.level1");

        props = set.getProperty();
        property = objectFactory.createPropertyType();
        property.setName("ANONYMOUS.level");
        property.setValue("0");
        props.add(property);
        
        property = objectFactory.createPropertyType();
        property.setName("BASIC.level");
        property.setValue("1");
        props.add(property);

        property = objectFactory.createPropertyType();
        property.setName("FORM.level");
        property.setValue("2");
        props.add(property);

        property = objectFactory.createPropertyType();
        property.setName("DIGEST.level");
        property.setValue("3");
        props.add(property);

        property = objectFactory.createPropertyType();
        property.setName("default.auth.level");
        property.setValue("1");
        props.add(property);
        
        propertySets.add(set);

        // Add the anonymous role propertyset
        set = objectFactory.createPropertySetType();
        set.setName("anonymous.role.properties");

        props = set.getProperty();
        property = objectFactory.createPropertyType();
        property.setName("anonymous.role.name");
        property.setValue("anonymous-role");
        props.add(property);
        
        property = objectFactory.createPropertyType();
        property.setName("anonymous.role.uniquename");
        property.setValue("anonymous-role");
        props.add(property);

        property = objectFactory.createPropertyType();
        property.setName("anonymous.role.description");
        property.setValue("This is the anonymous role used by anonymous service instance.");
        props.add(property);

        propertySets.add(set);

        ServiceInstancesType siType = objectFactory.createServiceInstancesType();
        config.setServiceInstances(siType);
        List instances = siType.getServiceInstance();

        // Add the CredStore
        ServiceInstanceType instance = objectFactory.createServiceInstanceType();
        instance.setName("credstore");
        // Index 3 is the credential-store provider. Instances follow in this order: credstore,
        // anonymous, policy.xds1, auth.xds1, keystore, jaaslm.xds.xs1; the configuration starts
        // with no instances, so the fixed suffix 1 cannot collide.
        instance.setProvider(providers.get(3));

        props = instance.getProperty();
        property = objectFactory.createPropertyType();
        property.setName("location");
        property.setValue("./");

        props.add(property);
        instances.add(instance);

        // Add the anonymous user
        instance = objectFactory.createServiceInstanceType();
        instance.setName("anonymous");
        // Index 0 is the anonymous provider.
        instance.setProvider(providers.get(0));

        props = instance.getProperty();
        property = objectFactory.createPropertyType();
        property.setName("anonymous.user.name");
        property.setValue("anonymous");
        props.add(property);

        // add the propertyset
        PropertySetRefType psRefType = objectFactory.createPropertySetRefType();
        // Index 2 is the anonymous role set added above.
        psRefType.setRef(propertySets.get(2));
                
        List psRefs = instance.getPropertySetRef();
        psRefs.add(psRefType);        
        instances.add(instance); // adding the anonymous xds instance
        
        // add the policy 
        instance = objectFactory.createServiceInstanceType();
        instance.setName("policy.xds1"); 
        // Index 1 is the element built by createLoginModuleProvider.
        instance.setProvider(providers.get(1));

        psRefs = instance.getPropertySetRef();

        psRefType = objectFactory.createPropertySetRefType();
        // The policy instance references the application set at index 0 and the level set at index
        // 1; the auth instance below references the same level set object.
        psRefType.setRef(propertySets.get(0));
        psRefs.add(psRefType);

        psRefType = objectFactory.createPropertySetRefType();
        psRefType.setRef(propertySets.get(1));
        psRefs.add(psRefType);

        instances.add(instance); // adding the policy xds instance

        // add the auth instance
        instance = objectFactory.createServiceInstanceType();
        instance.setName("auth.xds1");
        // Index 2 is the keystore provider, whose type matters to the KEY_STORE filter on the
        // application context below.
        instance.setProvider(providers.get(2));

        psRefs = instance.getPropertySetRef();

        psRefType = objectFactory.createPropertySetRefType();
        psRefType.setRef(propertySets.get(1));
        psRefs.add(psRefType);
        instances.add(instance); // adding the xds auth instance

        // Add the keystore and properties
        instance = objectFactory.createServiceInstanceType();
        instance.setName("keystore");
        // Index 2, the keystore provider, with the same eight defaults used by addTemplateConfig
        // and addKeyStoreInstance.
        instance.setProvider(providers.get(2));

        props = instance.getProperty();
        property = objectFactory.createPropertyType();
        property.setName("keystore.path");
        property.setValue("./default-keystore.jks");
        props.add(property);
            
        property = objectFactory.createPropertyType();
        property.setName("keystore.type");
        property.setValue("JKS");
        props.add(property);

        property = objectFactory.createPropertyType();
        property.setName("keystore.pass");
        property.setValue("welcome1");
        props.add(property);
            
        property = objectFactory.createPropertyType();
        property.setName("keystore.sign.alias");
        property.setValue("orasign");
        props.add(property);
            
        property = objectFactory.createPropertyType();
        property.setName("keystore.sign.pass");
        property.setValue("orasign");
        props.add(property);
            
        property = objectFactory.createPropertyType();
        property.setName("keystore.crypt.alias");
        property.setValue("oraenc");
        props.add(property);
            
        property = objectFactory.createPropertyType();
        property.setName("keystore.crypt.pass");
        property.setValue("oraenc");
        props.add(property);
            
        property = objectFactory.createPropertyType();
        property.setName("provider.property.name");
        property.setValue("owsm");
        props.add(property);            
        instances.add(instance); 

        // add the login module - xds-xs
        instance = objectFactory.createServiceInstanceType();
        instance.setName("jaaslm.xds.xs1");
        // Index 1 gives this module the LOGIN-typed provider, so getLoginModules reports it for
        // the application context.
        instance.setProvider(providers.get(1));
 
        props = instance.getProperty();
        property = objectFactory.createPropertyType();
        property.setName("jaas.login.controlFlag");
        property.setValue("REQUISITE");
        props.add(property);

        property = objectFactory.createPropertyType();
        property.setName("log.level");
        property.setValue("FINE");
        props.add(property);

        property = objectFactory.createPropertyType();
        property.setName("loginModuleClassName");
        property.setValue("oracle.security.jps.internal.jaas.module.xds.XsLoginModule");
        props.add(property);

        property = objectFactory.createPropertyType();
        property.setName("support.anonymous");
        property.setValue("true");
        props.add(property);

        property = objectFactory.createPropertyType();
        property.setName("default.auth");
        property.setValue("BASIC");
        props.add(property);

        property = objectFactory.createPropertyType();
        property.setName("user.authentication");
        property.setValue("true");
        props.add(property);

        instances.add(instance);

        // Add the application context
        JpsContextsType jpsContexts = objectFactory.createJpsContextsType();
        config.setJpsContexts(jpsContexts);
        List contexts = jpsContexts.getJpsContext();
        JpsContextType context = objectFactory.createJpsContextType();
        context.setName(appName);
        List servInstanceRefs = context.getServiceInstanceRef();
        // The application context references every instance except those whose provider type is
        // KEY_STORE, in the order added; provider index 2 has that type, so each instance given
        // provider 2 above is excluded.
        for (int i = 0; i < instances.size(); i++)
        {
            ServiceInstanceType inst = (ServiceInstanceType)instances.get(i);
            ServiceProviderType prov = (ServiceProviderType)inst.getProvider();
            ServiceType provType = prov.getType();
            if (!provType.equals(ServiceType.KEY_STORE)) 
            {
                ServiceInstanceRefType siRefType = objectFactory.createServiceInstanceRefType();
                siRefType.setRef(inst);
                servInstanceRefs.add(siRefType);
            }
        }
        
        // setDefault takes only the context's name, so calling it before the context is appended
        // has the same effect as after.
        jpsContexts.setDefault(appName);
        contexts.add(context);

        // Add the anonymous application context
        context = objectFactory.createJpsContextType();
        context.setName("anonymous");
        servInstanceRefs = context.getServiceInstanceRef();
        // The anonymous context references only instances whose provider type is ANONYMOUS or
        // CREDENTIAL_STORE, which here are anonymous and credstore.
        for (int i = 0; i < instances.size(); i++)
        {
            ServiceInstanceRefType siRefType = objectFactory.createServiceInstanceRefType();
            ServiceInstanceType inst = (ServiceInstanceType)instances.get(i);
            ServiceProviderType prov = (ServiceProviderType)inst.getProvider();
            ServiceType provType = prov.getType();
            if (provType.equals(ServiceType.ANONYMOUS) || 
                provType.equals(ServiceType.CREDENTIAL_STORE))
            {
                siRefType.setRef(instances.get(i));
                servInstanceRefs.add(siRefType);
            }
        }

        contexts.add(context);
        // The anonymous login module is added through JpsConfigUtils once both contexts exist.
        JpsConfigUtils.addAnonymousLoginModule(config);
        return config;    
    }

    public static PropertySetType getAppPropertySet(JpsConfig config, 
                                                    ServiceInstanceType policy, 
                                                    String appName)
    {
        // Prefers the first set referenced by the policy that has a property name containing
        // sys.db.jdbc, so a set holding such entries is found whatever its name; for MyApp the
        // name-based fallback looks for props.xds.myapp.
        PropertySetType result = getPropertySetContains(policy, "sys.db.jdbc", false);
        
        // otherwise fall back to the set named after the application
        if (result == null)
        {
            result = getPropertySetByName(policy, "props.xds." + appName.toLowerCase());
        }
        return result;
    }
    
    public static PropertySetType getAuthUrlPropertySet(JpsConfig config, 
                                                        ServiceInstanceType auth)
    {
        // A set referenced by the auth instance with any property name containing .auth.url wins;
        // the fixed name props.auth.url1 is only a fallback. config is not read.
        PropertySetType result = getPropertySetContains(auth, ".auth.url", false);
        if (result == null)
        {
            result = getPropertySetByName(auth, "props.auth.url1");
        }
        return result;
    }
    
    public static PropertySetType getAuthLevelPropertySet(JpsConfig config, 
                                                          ServiceInstanceType auth)
    {
        // Content match first, on any property name containing .level, then the fixed name
        // props.auth.level1; config is not read. The level sets built by the template code hold
        // such names, so a referenced one is found by the first step.
        PropertySetType result = getPropertySetContains(auth, ".level", false);
        if (result == null)
        {
            result = getPropertySetByName(auth, "props.auth.level1");
        }
        return result;
    }
    
    public static PropertySetType getAuthTypePropertySet(JpsConfig config, 
                                                         ServiceInstanceType auth)
    {
        PropertySetType result = null;
        // Null when the auth instance has no level set; otherwise the set whose values are all
        // level names, falling back to one named props.auth.type1, which may also be absent.
        PropertySetType levelsSet = getAuthLevelPropertySet(config, auth);
        if (levelsSet != null)
        {
            result = getAuthTypePropertySet(config, auth, levelsSet);
            if (result == null)
            {
                result = getPropertySetByName(auth, "props.auth.type1");
            }
        }
        return result;
    }
    
    public static PropertySetType getPropertySetByName(ServiceInstanceType instance, 
                                                       String name)
    {
        PropertySetType result = null;
        // Looks only through the sets this instance references, comparing exact names, and returns
        // the first match or null.
        List propSetRefs = instance.getPropertySetRef();
        for (int i = 0; i < propSetRefs.size(); i++)
        {
            PropertySetRefType psRefType = (PropertySetRefType)propSetRefs.get(i);
            PropertySetType propertySet = (PropertySetType)psRefType.getRef();
            if (propertySet.getName().equals(name))
            {
                result = propertySet;
                break;
            }
        }
        return result;
    }
    
    public static PropertySetType getPropertySetByName(JpsConfig config, 
                                                       String name)
    {
        PropertySetType result = null;
        // Searches the global property-set list by exact name; generateUniquePropertySetName and
        // addTemplateConfig use it to test whether a name is already taken.
        PropertySetsType propSets = config.getPropertySets();
        List propSet = propSets.getPropertySet();
        for (int j = 0; j < propSet.size(); j++)
        {
            PropertySetType propertySet = (PropertySetType)propSet.get(j);
            if (propertySet.getName().equals(name))
            {
                result = propertySet;
                break;
            }
        }
        return result;
    }
    
    public static String generateUniquePropertySetName(JpsConfig config,
                                                       String base)
    {
        // Same counting scheme as generateUniqueServiceInstanceName, checked against global
        // property sets: with props.auth.level1 present and props.auth.level2 free, base
        // props.auth.level gives props.auth.level2.
        int index = 1;
        String name = base + index;
        while (getPropertySetByName(config, name) != null)
        {
            index++;
            name = base + index;
        }
        return name;
    }
    
    public static void addServiceProvider(JpsConfig config, 
                                          ServiceProviderType provider)
    {
        // Appends without checking for a provider of the same name, so callers look the provider
        // up by name first; the config must already have a providers container.
        ServiceProvidersType spType = config.getServiceProviders();
        List providers = spType.getServiceProvider();
        providers.add(provider);
    }
    
    public static void addPropertySet(JpsConfig config, 
                                      PropertySetType propertySet)
    {
        // Appends without a name check, so two sets can end up sharing a name;
        // generateUniquePropertySetName or replacePropertySet cover the case where the name may
        // exist.
        PropertySetsType psType = config.getPropertySets();
        List propSets = psType.getPropertySet();
        propSets.add(propertySet);
    }
 
    public static JpsContextType[] getAllJaasJpsContexts(JpsConfig config)
    {
        // A null config gives an empty array.
        if (config == null)
        {
            return new JpsContextType[0];
        }

        JpsContextsType jpsContexts = config.getJpsContexts();

        List jpsContextList = jpsContexts.getJpsContext();
        ArrayList results = new ArrayList();

        // A context is kept when getInstance finds an instance whose provider is named policy.xds
        // in it; contexts without one, such as the anonymous context built by
        // createTemplateConfig, are left out.
        for (int i = 0; i < jpsContextList.size(); i++)
        {
            ServiceInstanceType instance = 
                getInstance((JpsContextType)jpsContextList.get(i), "policy.xds");
            if (instance != null)
                results.add(jpsContextList.get(i));
        }
        JpsContextType[] result = new JpsContextType[results.size()];
        for (int i = 0; i < results.size(); i++)
        {
            result[i] = (JpsContextType)results.get(i);
        }
        return result;
    }
    
    public static ServiceInstanceType newServiceInstanceType(String name,
                                                             ServiceProviderType provider,
                                                             PropertyType[] properties)
    {
        // Builds a detached instance with the given provider and own properties in array order; it
        // is neither in the config nor referenced by any context.
        ServiceInstanceType servType = objectFactory.createServiceInstanceType();
        servType.setName(name);
        servType.setProvider(provider);
        
        List props = servType.getProperty();
        for (int i = 0; i < properties.length; i++)
        {
            props.add(properties[i]);
        }        
        return servType;
    }
    
    public static void loadCredentials(CredentialStore cs, ArrayList credentials)
    {
        // A null store leaves the caller's list as it was, not even cleared.
        if (cs == null)
            return;
            
        try
        {
            // The list is cleared first, so it holds only what this call finds. Each fixed map and
            // key pair is read in turn and, when present, wrapped in a JpsCredential with two
            // further names; absent entries are skipped. The first JpsException ends the method,
            // so pairs after a failing lookup are never read.
            credentials.clear();
            Credential cred = cs.getCredential("XsUserPwd", "XsUserPwd");
            if (cred != null)
            {
                JpsCredential jpsCred = new JpsCredential("XsUserPwd", "XsUserPwd", cred, 
                                                          "sys.xs.user.cred.alias",
                                                          "sys.xs.user.cred.key", null);
                credentials.add(jpsCred);
            }

            cred = cs.getCredential("sysdbalias", "sysdbkey");
            if (cred != null)
            {
                JpsCredential jpsCred = new JpsCredential("sysdbalias", "sysdbkey", cred, 
                                                          "sys.db.user.cred.alias",
                                                          "sys.db.user.cred.key", null);
                credentials.add(jpsCred);
            }
            cred = cs.getCredential("appdbalias", "appdbkey");
            if (cred != null)
            {
                JpsCredential jpsCred = new JpsCredential("appdbalias", "appdbkey", cred, 
                                                          "app.db.user.cred.alias",
                                                          "app.db.user.cred.key", null);
                credentials.add(jpsCred);
            }
            
            cred = cs.getCredential("SymmetricKey", "SymmetricKey");
            if (cred != null)
            {
                JpsCredential jpsCred = new JpsCredential("SymmetricKey", "SymmetricKey", cred, 
                                                          "token.symmetric.key.cred.alias",
                                                          "token.symmetric.key.cred", null);
                credentials.add(jpsCred);
            }
            
            cred = cs.getCredential("oracle.wsm.security", "keystore-csf-key");
            if (cred != null)
            {
                JpsCredential jpsCred = new JpsCredential("oracle.wsm.security", "keystore-csf-key", cred, 
                                                          "KEYSTORE",
                                                          "keystore.pass.csf.key", null);
                credentials.add(jpsCred);
            }
            
            cred = cs.getCredential("oracle.wsm.security", "sign-csf-key");
            if (cred != null)
            {
                JpsCredential jpsCred = new JpsCredential("oracle.wsm.security", "sign-csf-key", cred, 
                                                          "",
                                                          "", null);
                credentials.add(jpsCred);
            }
            
            cred = cs.getCredential("oracle.wsm.security", "enc-csf-key");
            if (cred != null)
            {
                JpsCredential jpsCred = new JpsCredential("oracle.wsm.security", "enc-csf-key", cred, 
                                                          "",
                                                          "", null);
                credentials.add(jpsCred);
            }
            
            cred = cs.getCredential("ldap.credentials", "JPS");
            if (cred != null)
            {
                JpsCredential jpsCred = new JpsCredential("ldap.credentials", "JPS", cred, 
                                                          "",
                                                          "", null);
                credentials.add(jpsCred);
            }
        }
        catch (JpsException ex)
        {
            // ignored, the credentials read so far are kept
        }
    }
    
    public static ServiceInstanceType addPolicyInstance(JpsConfig config, 
                                                        String appName)
    {
        // The policy provider is looked up by the name policy.xds, and the instance is named with
        // the next free counter, such as policy.xds2 when policy.xds1 exists.
        ServiceProviderType provider = JpsConfigUtils.getServiceProvider(config, "policy.xds");
        ServiceInstanceType policy = JpsConfigUtils.addServiceInstance(config, 
                                        generateUniqueServiceInstanceName(config, "policy.xds"),
                                        provider);

        // The level set built here also carries default.auth.level 1, unlike the one in
        // addTemplateConfig. Both sets go into the global list and are then referenced by the
        // policy instance, application set first.
        PropertySetType[] sets = new PropertySetType[2]; 
        sets[0] = objectFactory.createPropertySetType();
        sets[0].setName("props.xds." + appName.toLowerCase());
        
        sets[1] = objectFactory.createPropertySetType();
        sets[1].setName(generateUniquePropertySetName(config, "props.auth.level"));
        JpsConfigUtils.addProperty(sets[1], "ANONYMOUS.level", "0");
        JpsConfigUtils.addProperty(sets[1], "BASIC.level", "1");
        JpsConfigUtils.addProperty(sets[1], "FORM.level", "2");
        JpsConfigUtils.addProperty(sets[1], "DIGEST.level", "3");
        JpsConfigUtils.addProperty(sets[1], "default.auth.level", "1");
        
        for (int i = 0; i < sets.length; i++)
        {
            addPropertySet(config, sets[i]);
        }       
        
        JpsConfigUtils.addPropertySetToInstance(policy, sets[0]);
        JpsConfigUtils.addPropertySetToInstance(policy, sets[1]);

        // The policy instance is referenced from every context in the config, not only appName's,
        // unlike addKeyStoreInstance and addAuthInstance; the config must already have a contexts
        // container.
        JpsContextsType jpsContexts = config.getJpsContexts();
        List jpsContext = jpsContexts.getJpsContext();
        Iterator iter = jpsContext.iterator();
        while (iter.hasNext())
        {
            JpsContextType context = (JpsContextType)iter.next();
            JpsConfigUtils.addServiceInstanceToJpsContext(context, policy);
        }

        return policy;
    }

    public static ServiceInstanceType addKeyStoreInstance(JpsConfig config, 
                                                          String appName)
    {
        ServiceProviderType provider = 
            JpsConfigUtils.getServiceProvider(config, "keystore.provider");
        // Named keystore1, keystore2 and so on by the first free counter, and filled with the same
        // eight defaults as the template paths.
        ServiceInstanceType keystore = JpsConfigUtils.addServiceInstance(config, 
                                           generateUniqueServiceInstanceName(config, "keystore"),
                                           provider);

        JpsConfigUtils.addProperty(keystore, "keystore.path", "./default-keystore.jks");
        JpsConfigUtils.addProperty(keystore, "keystore.type", "JKS");
        JpsConfigUtils.addProperty(keystore, "keystore.pass", "welcome1");
        JpsConfigUtils.addProperty(keystore, "keystore.sign.alias", "orasign");
        JpsConfigUtils.addProperty(keystore, "keystore.sign.pass", "orasign");
        JpsConfigUtils.addProperty(keystore, "keystore.crypt.alias", "oraenc");
        JpsConfigUtils.addProperty(keystore, "keystore.crypt.pass", "oraenc");
        JpsConfigUtils.addProperty(keystore, "provider.property.name", "owsm");
        
        // Each context named appName gets a reference, since the loop does not stop at the first
        // match.
        JpsContextsType jpsContexts = config.getJpsContexts();
        List jpsContext = jpsContexts.getJpsContext();
        Iterator iter = jpsContext.iterator();
        while (iter.hasNext())
        {
            JpsContextType context = (JpsContextType)iter.next();
            if (context.getName().equals(appName))
            {
                JpsConfigUtils.addServiceInstanceToJpsContext(context, keystore);
            }
        }
        
        return keystore;
    }
    
    public static ServiceInstanceType addAuthInstance(JpsConfig config, 
                                                      String appName,
                                                      ServiceInstanceType policy)
    {
        ServiceProviderType provider = 
            JpsConfigUtils.getServiceProvider(config, "auth.xds");
        ServiceInstanceType auth = JpsConfigUtils.addServiceInstance(config, 
                                        generateUniqueServiceInstanceName(config, "auth.xds"),
                                        provider);
        // The auth instance shares the policy's first set whose name starts with props.auth.level,
        // by reference, so level edits through either instance reach both; a policy without such a
        // set leaves the auth instance with no set reference.
        List psRefs = policy.getPropertySetRef();
        Iterator iter = psRefs.iterator();
        while (iter.hasNext())
        {
            PropertySetRefType psRef = (PropertySetRefType)iter.next();
            PropertySetType ps = (PropertySetType)psRef.getRef();
            if (ps.getName().startsWith("props.auth.level"))
            {
                JpsConfigUtils.addPropertySetToInstance(auth, ps);
                break;
            }
        }
        
        // As with the keystore instance, only contexts named appName reference the new auth
        // instance.
        JpsContextsType jpsContexts = config.getJpsContexts();
        List jpsContext = jpsContexts.getJpsContext();
        iter = jpsContext.iterator();
        while (iter.hasNext())
        {
            JpsContextType context = (JpsContextType)iter.next();
            if (context.getName().equals(appName))
            {
                JpsConfigUtils.addServiceInstanceToJpsContext(context, auth);
            }
        }
        return auth;
    }       
    
    public static ServiceInstanceType addLoginModuleInstance(JpsConfig config)
    {
        // The provider is created and registered when the config has none named
        // jaas.login.provider, so the new instance has a provider.
        ServiceProviderType provider = 
            JpsConfigUtils.getServiceProvider(config, "jaas.login.provider");
        if (provider == null)
        {
            provider = createLoginModuleProvider();
            addServiceProvider(config, provider);
        }
        
        // The name is the next free jaaslm.xds.xs<n>, which matches the startsWith check
        // addTemplateConfig uses to detect an existing module.
        ServiceInstanceType lm =  JpsConfigUtils.addServiceInstance(config, 
                                      generateUniqueServiceInstanceName(config, "jaaslm.xds.xs"),
                                      provider);
        JpsConfigUtils.addProperty(lm, "jaas.login.controlFlag", "REQUISITE");
        JpsConfigUtils.addProperty(lm, "log.level", "FINE");
        JpsConfigUtils.addProperty(lm, "loginModuleClassName", 
                                   "oracle.security.jps.internal.jaas.module.xds.XsLoginModule");
        JpsConfigUtils.addProperty(lm, "support.anonymous", "true");
        JpsConfigUtils.addProperty(lm, "default.auth", "BASIC");
        JpsConfigUtils.addProperty(lm, "user.authentication", "true");
        
        
        // Like addPolicyInstance, the login module is referenced from every context in the config.
        JpsContextsType jpsContexts = config.getJpsContexts();
        List jpsContext = jpsContexts.getJpsContext();
        Iterator iter = jpsContext.iterator();
        while (iter.hasNext())
        {
            JpsContextType context = (JpsContextType)iter.next();
            JpsConfigUtils.addServiceInstanceToJpsContext(context, lm);
        }
        return lm;
    }
    
    static boolean isUsingIdStoreLoginModule(JpsConfig config)
    {
        // True only when the default context references an instance named exactly
        // idstore.loginmodule; no default context gives false. Package-private, so only this
        // package calls it.
        JpsContextType context = JpsConfigUtils.getDefaultJpsContext(config);
        if (context != null)
        {
            List refs = context.getServiceInstanceRef();
            Iterator iter = refs.iterator();
            while (iter.hasNext())
            {
                ServiceInstanceRefType ref = (ServiceInstanceRefType)iter.next();
                ServiceInstanceType instance = (ServiceInstanceType)ref.getRef();
                String name = instance.getName();
                if (name.equals("idstore.loginmodule"))
                {
                    return true;
                }
            }
        }
        return false;
    }

    public static void addDefaultLoginModules(JpsConfig config)
    {
        // When no LOGIN provider exists, one is registered through JpsConfigUtils and the list is
        // read again, so providers[0] below refers to it.
        ServiceProviderType[] providers = getAllLoginProviders(config);
        if (providers.length == 0)
        {
            JpsConfigUtils.addServiceProvider(config, 
                                              "jaas.login.provider", 
                                              "oracle.security.jps.internal.login.jaas.JaasLoginServiceProvider", 
                                              ServiceType.LOGIN,
                                              "Login Module Service Provider");
            providers = getAllLoginProviders(config);
        }
        
        // Each standard login module is created only when no instance of that exact name exists,
        // so calling this again adds only what is missing and leaves edited modules alone. Each
        // new instance uses the first LOGIN provider and gets loginModuleClassName, a REQUIRED
        // control flag, debug and addAllRoles, plus entries specific to that module.
        ServiceInstanceType instance = 
            JpsConfigUtils.getServiceInstance(config, "saml.loginmodule");
        if (instance == null)
        {
            instance = JpsConfigUtils.addServiceInstance(config, "saml.loginmodule", providers[0]);
            JpsConfigUtils.addProperty(instance, "loginModuleClassName", "oracle.security.jps.internal.jaas.module.saml.JpsSAMLLoginModule");
            JpsConfigUtils.addProperty(instance, "jaas.login.controlFlag", "REQUIRED");
            JpsConfigUtils.addProperty(instance, "debug", "true");
            JpsConfigUtils.addProperty(instance, "addAllRoles", "true");
            JpsConfigUtils.addProperty(instance, "name", "www.oracle.com");
        }
      
        instance = 
            JpsConfigUtils.getServiceInstance(config, "krb5.loginmodule");
        if (instance == null)
        {
            instance = JpsConfigUtils.addServiceInstance(config, "krb5.loginmodule", providers[0]);
            JpsConfigUtils.addProperty(instance, "loginModuleClassName", "com.sun.security.auth.module.Krb5LoginModule");
            JpsConfigUtils.addProperty(instance, "jaas.login.controlFlag", "REQUIRED");
            JpsConfigUtils.addProperty(instance, "debug", "true");
            JpsConfigUtils.addProperty(instance, "addAllRoles", "true");
            JpsConfigUtils.addProperty(instance, "storeKey", "true");
            JpsConfigUtils.addProperty(instance, "useKeyTab", "true");
            JpsConfigUtils.addProperty(instance, "doNotPrompt", "true");
            JpsConfigUtils.addProperty(instance, "keyTab", "./krb5.keytab");
            JpsConfigUtils.addProperty(instance, "principal", "HOST/localhost@EXAMPLE.COM");
        }
        
        instance = 
            JpsConfigUtils.getServiceInstance(config, "oam.loginmodule");
        if (instance == null)
        {
            instance = JpsConfigUtils.addServiceInstance(config, "oam.loginmodule", providers[0]);
            JpsConfigUtils.addProperty(instance, "loginModuleClassName", "oracle.security.jps.internal.jaas.module.oam.OAMLoginModule");
            JpsConfigUtils.addProperty(instance, "jaas.login.controlFlag", "REQUIRED");
            JpsConfigUtils.addProperty(instance, "debug", "true");
            JpsConfigUtils.addProperty(instance, "addAllRoles", "true");
            JpsConfigUtils.addProperty(instance, "access.sdk.install.path", "$ACCESS_SDK_HOME");
        }

        instance = 
            JpsConfigUtils.getServiceInstance(config, "admin.tool.loginmodule");
        if (instance == null)
        {
            instance = JpsConfigUtils.addServiceInstance(config, "admin.tool.loginmodule", providers[0]);
            JpsConfigUtils.addProperty(instance, "loginModuleClassName", "oracle.security.jazn.login.module.RealmLoginModule");
            JpsConfigUtils.addProperty(instance, "jaas.login.controlFlag", "REQUIRED");
            JpsConfigUtils.addProperty(instance, "debug", "true");
            JpsConfigUtils.addProperty(instance, "addAllRoles", "true");
        }

        instance = 
            JpsConfigUtils.getServiceInstance(config, "digest.authenticator.loginmodule");
        if (instance == null)
        {
            instance = JpsConfigUtils.addServiceInstance(config, "digest.authenticator.loginmodule", providers[0]);
            JpsConfigUtils.addProperty(instance, "loginModuleClassName", "oracle.security.jps.internal.jaas.module.digest.DigestLoginModule");
            JpsConfigUtils.addProperty(instance, "jaas.login.controlFlag", "REQUIRED");
            JpsConfigUtils.addProperty(instance, "debug", "true");
            JpsConfigUtils.addProperty(instance, "addAllRoles", "true");
        }

        instance = 
            JpsConfigUtils.getServiceInstance(config, "certificate.authenticator.loginmodule");
        if (instance == null)
        {
            instance = JpsConfigUtils.addServiceInstance(config, "certificate.authenticator.loginmodule", providers[0]);
            JpsConfigUtils.addProperty(instance, "loginModuleClassName", "oracle.security.jps.internal.jaas.module.x509.X509LoginModule");
            JpsConfigUtils.addProperty(instance, "jaas.login.controlFlag", "REQUIRED");
            JpsConfigUtils.addProperty(instance, "debug", "true");
            JpsConfigUtils.addProperty(instance, "addAllRoles", "true");
        }

        instance = 
            JpsConfigUtils.getServiceInstance(config, "jaas.auth.manager.loginmodule");
        if (instance == null)
        {
            instance = JpsConfigUtils.addServiceInstance(config, "jaas.auth.manager.loginmodule", providers[0]);
            JpsConfigUtils.addProperty(instance, "loginModuleClassName", "oracle.security.jazn.login.module.WSSLoginModule");
            JpsConfigUtils.addProperty(instance, "jaas.login.controlFlag", "REQUIRED");
            JpsConfigUtils.addProperty(instance, "debug", "true");
            JpsConfigUtils.addProperty(instance, "addAllRoles", "true");
        }

        instance = 
            JpsConfigUtils.getServiceInstance(config, "saml.auth.manager.loginmodule");
        if (instance == null)
        {
            instance = JpsConfigUtils.addServiceInstance(config, "saml.auth.manager.loginmodule", providers[0]);
            JpsConfigUtils.addProperty(instance, "loginModuleClassName", "oracle.security.jazn.login.module.saml.SAMLLoginModule");
            JpsConfigUtils.addProperty(instance, "jaas.login.controlFlag", "REQUIRED");
            JpsConfigUtils.addProperty(instance, "debug", "true");
            JpsConfigUtils.addProperty(instance, "addAllRoles", "true");
            JpsConfigUtils.addProperty(instance, "issuer.name.1", "www.oracle.com");
            JpsConfigUtils.addProperty(instance, "issuer.trustpointalias.1", "orasign");
            JpsConfigUtils.addProperty(instance, "issuer.keystorepassword.1", "oracle");
            JpsConfigUtils.addProperty(instance, "issuer.keystorepath.1", "config/oraks.jks");
        }

        instance = 
            JpsConfigUtils.getServiceInstance(config, "wss.digest.loginmodule");
        if (instance == null)
        {
            instance = JpsConfigUtils.addServiceInstance(config, "wss.digest.loginmodule", providers[0]);
            JpsConfigUtils.addProperty(instance, "loginModuleClassName", "oracle.security.jps.internal.jaas.module.digest.WSSDigestLoginModule");
            JpsConfigUtils.addProperty(instance, "jaas.login.controlFlag", "REQUIRED");
            JpsConfigUtils.addProperty(instance, "debug", "true");
            JpsConfigUtils.addProperty(instance, "addAllRoles", "true");
        }

        instance = 
            JpsConfigUtils.getServiceInstance(config, "idstore.loginmodule");
        // idstore.loginmodule is the instance name isUsingIdStoreLoginModule looks for in the
        // default context.
        if (instance == null)
        {
            instance = JpsConfigUtils.addServiceInstance(config, "idstore.loginmodule", providers[0]);
            JpsConfigUtils.addProperty(instance, "loginModuleClassName", "oracle.security.jps.internal.jaas.module.idstore.IdStoreLoginModule");
            JpsConfigUtils.addProperty(instance, "jaas.login.controlFlag", "REQUIRED");
            JpsConfigUtils.addProperty(instance, "debug", "true");
            JpsConfigUtils.addProperty(instance, "addAllRoles", "true");
            JpsConfigUtils.addProperty(instance, "remove.anonymous.role", "false");
        }
        
    }
    
    public static ServiceInstanceType getServiceOfType(JpsConfig config, ServiceType serviceType)
    {
        // Only the default context is searched; with none, the result is null.
        JpsContextType jpsContext = JpsConfigUtils.getDefaultJpsContext(config);
        if (jpsContext == null)
        {
            // no default jps context
            return null;
        }

        List serviceRefs = jpsContext.getServiceInstanceRef();
        // Returns the first referenced instance, in reference order, whose provider type equals
        // serviceType; dangling references and instances without a provider or type are skipped.
        // With CREDENTIAL_STORE on a config from createTemplateConfig, the default application
        // context yields the credstore instance.
        for (int i = 0; i < serviceRefs.size(); i++)
        {
            ServiceInstanceRefType siRefType =
                (ServiceInstanceRefType)serviceRefs.get(i);
            ServiceInstanceType servType = 
                (ServiceInstanceType)siRefType.getRef();
            if (servType != null)
            {
                ServiceProviderType provType = 
                    (ServiceProviderType)servType.getProvider();
                if (provType != null)
                {
                    ServiceType type = provType.getType();
                    if (type != null && type.equals(serviceType))
                    {
                        return servType;
                    }
                }
            }
        }
        return null;
    }
}

/*
 * Stand-in for the security library's jps-config.xml reader: parses the file (DOM) into the
 * config beans, resolving provider, property set and service instance references by name.
 */
package oracle.adf.share.dt.jps;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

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

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class JpsConfigReader
{
    private final URL url;

    private JpsConfigReader(URL url)
    {
        this.url = url;
    }

    /** A reader of the jps-config.xml at url. */
    public static JpsConfigReader getDefaultReader(URL url)
    {
        return new JpsConfigReader(url);
    }

    /** Reads the file; every section of the result is present, empty when the file has none. */
    public JpsConfig read() throws JpsException
    {
        Document doc;
        try (InputStream in = url.openStream())
        {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(true);
            doc = f.newDocumentBuilder().parse(in);
        }
        catch (Exception e)
        {
            throw new JpsException("Cannot read " + url, e);
        }
        Element root = doc.getDocumentElement();
        if (!"jpsConfig".equals(name(root)))
        {
            throw new JpsException(url + " is not a jpsConfig document");
        }
        JpsConfig config = new JpsConfig();
        config.setPropertySets(new PropertySetsType());
        config.setServiceProviders(new ServiceProvidersType());
        config.setServiceInstances(new ServiceInstancesType());
        config.setJpsContexts(new JpsContextsType());

        readProperties(root, config.getProperty());
        for (Element e : children(child(root, "propertySets"), "propertySet"))
        {
            PropertySetType set = new PropertySetType();
            set.setName(attr(e, "name"));
            readProperties(e, set.getProperty());
            config.getPropertySets().getPropertySet().add(set);
        }
        for (Element e : children(child(root, "serviceProviders"), "serviceProvider"))
        {
            ServiceProviderType p = new ServiceProviderType();
            p.setName(attr(e, "name"));
            p.setClazz(attr(e, "class"));
            p.setType(ServiceType.fromValue(attr(e, "type")));
            Element d = child(e, "description");
            p.setDescription(d == null ? null : d.getTextContent().trim());
            config.getServiceProviders().getServiceProvider().add(p);
        }
        for (Element e : children(child(root, "serviceInstances"), "serviceInstance"))
        {
            ServiceInstanceType si = new ServiceInstanceType();
            si.setName(attr(e, "name"));
            si.setLocation(attr(e, "location"));
            si.setProvider(provider(config, attr(e, "provider")));
            readProperties(e, si.getProperty());
            for (Element r : children(e, "propertySetRef"))
            {
                PropertySetRefType ref = new PropertySetRefType();
                ref.setRef(propertySet(config, attr(r, "ref")));
                si.getPropertySetRef().add(ref);
            }
            config.getServiceInstances().getServiceInstance().add(si);
        }
        Element contexts = child(root, "jpsContexts");
        if (contexts != null)
        {
            config.getJpsContexts().setDefault(attr(contexts, "default"));
        }
        for (Element e : children(contexts, "jpsContext"))
        {
            JpsContextType ctx = new JpsContextType();
            ctx.setName(attr(e, "name"));
            for (Element r : children(e, "serviceInstanceRef"))
            {
                ServiceInstanceRefType ref = new ServiceInstanceRefType();
                ref.setRef(instance(config, attr(r, "ref")));
                ctx.getServiceInstanceRef().add(ref);
            }
            config.getJpsContexts().getJpsContext().add(ctx);
        }
        return config;
    }

    private static void readProperties(Element parent, List<PropertyType> into)
    {
        for (Element e : children(parent, "property"))
        {
            PropertyType p = new PropertyType();
            p.setName(attr(e, "name"));
            p.setValue(attr(e, "value"));
            into.add(p);
        }
    }

    /** The provider of that name; one standing only for the name when the file lacks it. */
    private static ServiceProviderType provider(JpsConfig config, String name)
    {
        if (name == null)
        {
            return null;
        }
        for (ServiceProviderType p : config.getServiceProviders().getServiceProvider())
        {
            if (name.equals(p.getName()))
            {
                return p;
            }
        }
        ServiceProviderType p = new ServiceProviderType();
        p.setName(name);
        return p;
    }

    private static PropertySetType propertySet(JpsConfig config, String name)
    {
        for (PropertySetType s : config.getPropertySets().getPropertySet())
        {
            if (name != null && name.equals(s.getName()))
            {
                return s;
            }
        }
        PropertySetType s = new PropertySetType();
        s.setName(name);
        return s;
    }

    private static ServiceInstanceType instance(JpsConfig config, String name)
    {
        for (ServiceInstanceType si : config.getServiceInstances().getServiceInstance())
        {
            if (name != null && name.equals(si.getName()))
            {
                return si;
            }
        }
        ServiceInstanceType si = new ServiceInstanceType();
        si.setName(name);
        return si;
    }

    private static String name(Node n)
    {
        return n.getLocalName() != null ? n.getLocalName() : n.getNodeName();
    }

    private static String attr(Element e, String name)
    {
        return e.hasAttribute(name) ? e.getAttribute(name) : null;
    }

    private static List<Element> children(Element parent, String name)
    {
        List<Element> list = new ArrayList<>();
        for (Node n = parent == null ? null : parent.getFirstChild(); n != null; n = n.getNextSibling())
        {
            if (n instanceof Element && name.equals(name(n)))
            {
                list.add((Element) n);
            }
        }
        return list;
    }

    private static Element child(Element parent, String name)
    {
        List<Element> list = children(parent, name);
        return list.isEmpty() ? null : list.get(0);
    }
}

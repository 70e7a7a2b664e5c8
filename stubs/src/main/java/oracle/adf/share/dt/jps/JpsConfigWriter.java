/* Stand-in for the security library's jps-config.xml writer: writes the config beans to the file (DOM). */
package oracle.adf.share.dt.jps;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import oracle.security.jps.JpsException;
import oracle.security.jps.v11_1.config.jaxb.JpsConfig;
import oracle.security.jps.v11_1.config.jaxb.JpsContextType;
import oracle.security.jps.v11_1.config.jaxb.PropertySetRefType;
import oracle.security.jps.v11_1.config.jaxb.PropertySetType;
import oracle.security.jps.v11_1.config.jaxb.PropertyType;
import oracle.security.jps.v11_1.config.jaxb.ServiceInstanceRefType;
import oracle.security.jps.v11_1.config.jaxb.ServiceInstanceType;
import oracle.security.jps.v11_1.config.jaxb.ServiceProviderType;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class JpsConfigWriter
{
    /** The namespace of jps-config.xml elements. */
    private static final String NS = "http://xmlns.oracle.com/oracleas/schema/11/jps-config-11_1.xsd";

    private final URL url;

    private JpsConfigWriter(URL url)
    {
        this.url = url;
    }

    /** A writer of the jps-config.xml at url (a file: URL). */
    public static JpsConfigWriter getDefaultWriter(URL url)
    {
        return new JpsConfigWriter(url);
    }

    public void write(JpsConfig config) throws JpsException
    {
        try
        {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            Element root = doc.createElementNS(NS, "jpsConfig");
            doc.appendChild(root);
            writeProperties(root, config.getProperty());
            if (config.getPropertySets() != null)
            {
                Element sets = add(root, "propertySets");
                for (PropertySetType s : config.getPropertySets().getPropertySet())
                {
                    Element e = add(sets, "propertySet");
                    attr(e, "name", s.getName());
                    writeProperties(e, s.getProperty());
                }
            }
            if (config.getServiceProviders() != null)
            {
                Element providers = add(root, "serviceProviders");
                for (ServiceProviderType p : config.getServiceProviders().getServiceProvider())
                {
                    Element e = add(providers, "serviceProvider");
                    attr(e, "type", p.getType() == null ? null : p.getType().value());
                    attr(e, "name", p.getName());
                    attr(e, "class", p.getClazz());
                    if (p.getDescription() != null)
                    {
                        add(e, "description").setTextContent(p.getDescription());
                    }
                }
            }
            if (config.getServiceInstances() != null)
            {
                Element instances = add(root, "serviceInstances");
                for (ServiceInstanceType si : config.getServiceInstances().getServiceInstance())
                {
                    Element e = add(instances, "serviceInstance");
                    attr(e, "name", si.getName());
                    Object provider = si.getProvider();
                    attr(e, "provider", provider == null ? null : ((ServiceProviderType) provider).getName());
                    attr(e, "location", si.getLocation());
                    writeProperties(e, si.getProperty());
                    for (PropertySetRefType ref : si.getPropertySetRef())
                    {
                        Object set = ref.getRef();
                        attr(add(e, "propertySetRef"), "ref", set == null ? null : ((PropertySetType) set).getName());
                    }
                }
            }
            if (config.getJpsContexts() != null)
            {
                Element contexts = add(root, "jpsContexts");
                attr(contexts, "default", config.getJpsContexts().getDefault());
                for (JpsContextType ctx : config.getJpsContexts().getJpsContext())
                {
                    Element e = add(contexts, "jpsContext");
                    attr(e, "name", ctx.getName());
                    for (ServiceInstanceRefType ref : ctx.getServiceInstanceRef())
                    {
                        Object si = ref.getRef();
                        attr(add(e, "serviceInstanceRef"), "ref", si == null ? null : ((ServiceInstanceType) si).getName());
                    }
                }
            }
            File file = new File(url.toURI());
            if (file.getParentFile() != null)
            {
                file.getParentFile().mkdirs();
            }
            Transformer t = TransformerFactory.newInstance().newTransformer();
            t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            t.setOutputProperty(OutputKeys.INDENT, "yes");
            t.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "4");
            try (OutputStream os = new FileOutputStream(file);
                 Writer w = new OutputStreamWriter(os, StandardCharsets.UTF_8))
            {
                w.write("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>\n");
                t.transform(new DOMSource(root), new StreamResult(w));
            }
        }
        catch (Exception e)
        {
            throw new JpsException("Cannot write " + url, e);
        }
    }

    private static void writeProperties(Element parent, List<PropertyType> props)
    {
        for (PropertyType p : props)
        {
            Element e = add(parent, "property");
            attr(e, "name", p.getName());
            attr(e, "value", p.getValue());
        }
    }

    private static Element add(Element parent, String name)
    {
        Element e = parent.getOwnerDocument().createElementNS(NS, name);
        parent.appendChild(e);
        return e;
    }

    private static void attr(Element e, String name, String value)
    {
        if (value != null)
        {
            e.setAttribute(name, value);
        }
    }
}

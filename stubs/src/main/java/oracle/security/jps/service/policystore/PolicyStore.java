/*
 * Stand-in for the security library's policy store over a jazn-data.xml file: the applications
 * under policy-store/applications. Every call reads the file afresh and every change is written
 * back at once, so the file is always the truth.
 */
package oracle.security.jps.service.policystore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class PolicyStore
{
    private final File file;

    /** A store kept in the given jazn-data.xml; the file need not exist yet. */
    public PolicyStore(File jaznData)
    {
        this.file = jaznData;
    }

    /** The names of the applications the file holds. */
    public List<String> getConfiguredApplications() throws PolicyStoreException
    {
        List<String> names = new ArrayList<>();
        Element apps = child(read().getDocumentElement(), "policy-store", "applications");
        for (Element app : children(apps, "application"))
        {
            names.add(text(app, "name"));
        }
        return names;
    }

    public ApplicationPolicy getApplicationPolicy(String appName) throws PolicyStoreException
    {
        if (findApplication(read(), appName) == null)
        {
            throw new PolicyObjectNotFoundException("No application policy " + appName);
        }
        return new ApplicationPolicy(this, appName);
    }

    public ApplicationPolicy createApplicationPolicy(String appName) throws PolicyStoreException
    {
        Document doc = read();
        if (findApplication(doc, appName) != null)
        {
            throw new PolicyObjectAlreadyExistsException("Application policy exists: " + appName);
        }
        Element apps = makeChild(makeChild(doc.getDocumentElement(), "policy-store"), "applications");
        Element app = makeChild(apps, "application", true);
        setText(app, "name", appName);
        write(doc);
        return new ApplicationPolicy(this, appName);
    }

    /** Reads the file again; a file that no longer parses is reported here. */
    public void refresh() throws PolicyStoreException
    {
        read();
    }

    /** The file's document; an empty jazn-data document when the file does not exist. */
    Document read() throws PolicyStoreException
    {
        try
        {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(true);
            if (!file.exists())
            {
                Document doc = f.newDocumentBuilder().newDocument();
                doc.appendChild(doc.createElement("jazn-data"));
                return doc;
            }
            return f.newDocumentBuilder().parse(file);
        }
        catch (Exception e)
        {
            throw new PolicyStoreException("Cannot read " + file, e);
        }
    }

    void write(Document doc) throws PolicyStoreException
    {
        try
        {
            stripBlankText(doc.getDocumentElement());
            Transformer t = TransformerFactory.newInstance().newTransformer();
            t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            t.setOutputProperty(OutputKeys.INDENT, "yes");
            t.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "4");
            if (file.getParentFile() != null)
            {
                file.getParentFile().mkdirs();
            }
            // Written beside the file and moved over it, so a reader never sees half a file.
            File part = File.createTempFile(file.getName(), ".part", file.getAbsoluteFile().getParentFile());
            try (OutputStream os = new FileOutputStream(part);
                 Writer w = new OutputStreamWriter(os, StandardCharsets.UTF_8))
            {
                w.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
                t.transform(new DOMSource(doc.getDocumentElement()), new StreamResult(w));
            }
            Files.move(part.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
        }
        catch (Exception e)
        {
            throw new PolicyStoreException("Cannot write " + file, e);
        }
    }

    /** policy-store/applications/application whose name is appName, or null. */
    static Element findApplication(Document doc, String appName)
    {
        Element apps = child(doc.getDocumentElement(), "policy-store", "applications");
        for (Element app : children(apps, "application"))
        {
            if (appName != null && appName.equals(text(app, "name")))
            {
                return app;
            }
        }
        return null;
    }

    // ---- small DOM helpers shared with ApplicationPolicy ----

    static String localName(Node n)
    {
        return n.getLocalName() != null ? n.getLocalName() : n.getNodeName();
    }

    /** The direct child elements of parent named name (all of them when name is null). */
    static List<Element> children(Element parent, String name)
    {
        List<Element> list = new ArrayList<>();
        if (parent == null)
        {
            return list;
        }
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
        {
            if (n instanceof Element && (name == null || name.equals(localName(n))))
            {
                list.add((Element) n);
            }
        }
        return list;
    }

    /** Follows a path of first children by name; null when one is missing. */
    static Element child(Element parent, String... path)
    {
        Element e = parent;
        for (String name : path)
        {
            List<Element> list = children(e, name);
            if (list.isEmpty())
            {
                return null;
            }
            e = list.get(0);
        }
        return e;
    }

    static Element makeChild(Element parent, String name)
    {
        return makeChild(parent, name, false);
    }

    /** The first child named name, or a new one appended (always a new one when fresh). */
    static Element makeChild(Element parent, String name, boolean fresh)
    {
        Element e = fresh ? null : child(parent, name);
        if (e == null)
        {
            e = parent.getOwnerDocument().createElementNS(parent.getNamespaceURI(), name);
            parent.appendChild(e);
        }
        return e;
    }

    /** The trimmed text of the first child element named name, or null. */
    static String text(Element parent, String name)
    {
        Element e = child(parent, name);
        return e == null ? null : e.getTextContent().trim();
    }

    static void setText(Element parent, String name, String value)
    {
        makeChild(parent, name).setTextContent(value == null ? "" : value);
    }

    private static void stripBlankText(Node node)
    {
        Node n = node.getFirstChild();
        while (n != null)
        {
            Node next = n.getNextSibling();
            if (n.getNodeType() == Node.TEXT_NODE && n.getNodeValue().trim().isEmpty())
            {
                node.removeChild(n);
            }
            else
            {
                stripBlankText(n);
            }
            n = next;
        }
    }
}

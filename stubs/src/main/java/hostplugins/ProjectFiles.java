/* Host part of the task-flow and page plug-in stand-ins: the files of a project as they find them. */
package hostplugins;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import oracle.ide.model.Node;
import oracle.ide.model.Project;
import oracle.ide.net.URLFileSystem;
import oracle.jdeveloper.model.J2eeSettings;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

final class ProjectFiles {
    private ProjectFiles() {
    }

    /** The nodes of the project's files whose names end with one of the suffixes. */
    static List<Node> nodes(Project prj, String... suffixes) {
        List<Node> list = new ArrayList<>();
        for (Iterator it = prj.getChildren(); it.hasNext(); ) {
            Node node = (Node) it.next();
            String name = URLFileSystem.getFileName(node.getURL());
            for (String suffix : suffixes) {
                if (name.endsWith(suffix)) {
                    list.add(node);
                    break;
                }
            }
        }
        return list;
    }

    static File file(Node node) {
        return node == null || node.getURL() == null ? null : URLFileSystem.toFile(node.getURL());
    }

    /** The project's HTML root folder (public_html). */
    static File htmlRoot(Project prj) {
        return URLFileSystem.toFile(J2eeSettings.getInstance(prj).getHtmlRootDirectory());
    }

    /** The path of f below root, with '/' and a leading '/', or null when f is not below root. */
    static String below(File root, File f) {
        String r = root.getAbsoluteFile().toPath().normalize().toString();
        String p = f.getAbsoluteFile().toPath().normalize().toString();
        if (!p.startsWith(r + File.separator)) {
            return null;
        }
        return p.substring(r.length()).replace(File.separatorChar, '/');
    }

    static String text(File f) {
        try {
            return f != null && f.isFile() ? new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8) : null;
        } catch (IOException e) {
            return null;
        }
    }

    static Document parse(byte[] bytes) {
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(true);
            return f.newDocumentBuilder().parse(new java.io.ByteArrayInputStream(bytes));
        } catch (Exception e) {
            return null;
        }
    }

    /** The elements below root (itself included) with this local name, whatever their namespace. */
    static List<Element> elements(Element root, String localName) {
        List<Element> list = new ArrayList<>();
        if (root == null) {
            return list;
        }
        if (localName.equals(root.getLocalName())) {
            list.add(root);
        }
        NodeList found = root.getElementsByTagNameNS("*", localName);
        for (int i = 0; i < found.getLength(); i++) {
            list.add((Element) found.item(i));
        }
        return list;
    }

    /** The trimmed text of the first child element named localName, or null. */
    static String childText(Element parent, String localName) {
        for (org.w3c.dom.Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && localName.equals(n.getLocalName())) {
                return n.getTextContent().trim();
            }
        }
        return null;
    }
}

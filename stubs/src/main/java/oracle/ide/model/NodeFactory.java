/*
 * Stand-in for the IDE's node factory: one node per URL, cached. The node class is chosen from the file
 * name (.jws workspace, .jpr project, the web descriptors and security config files by their names, other
 * .xml files as XML nodes); XML node classes are loaded by name.
 */
package oracle.ide.model;

import java.lang.reflect.Constructor;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.ide.net.URLFileSystem;

public final class NodeFactory {
    private static final Map<String, Node> CACHE = new HashMap<>();

    private static final String[][] BY_NAME = {
        {"web.xml", "oracle.jdeveloper.xml.j2ee.war.WebAppNode"},
        {"weblogic.xml", "oracle.jdeveloper.xml.wl.war.WeblogicWebAppNode"},
        {"jazn-data.xml", "oracle.jdeveloper.xml.oc4j.jazn.JaznDataNode"},
        {"jps-config.xml", "oracle.jdeveloper.xml.oc4j.jps.JpsConfigNode"},
        {"adf-config.xml", "oracle.adf.share.dt.config.ADFConfigNode"},
    };
    private static final String XML_NODE = "oracle.bali.xml.addin.XMLSourceNode";

    private NodeFactory() {
    }

    /** The node already made for this URL, or null. */
    public static Node find(URL url) {
        if (url == null) {
            return null;
        }
        synchronized (CACHE) {
            return CACHE.get(key(url));
        }
    }

    /** The node for this URL, made with the class its file name calls for if there is none yet. */
    public static Node findOrCreate(URL url) {
        return findOrCreate(null, url);
    }

    /** The node for this URL, made as the given class if there is none of that class yet. */
    public static Node findOrCreate(Class type, URL url) {
        if (url == null) {
            return null;
        }
        url = normalize(url);
        synchronized (CACHE) {
            Node node = CACHE.get(key(url));
            if (node == null || type != null && !type.isInstance(node) && !node.isDirty()) {
                node = create(type != null ? type : classFor(url), url);
                CACHE.put(key(url), node);
            }
            return node;
        }
    }

    /** Host call: forgets every cached node (e.g. between runs in one process). */
    public static void clear() {
        synchronized (CACHE) {
            CACHE.clear();
        }
    }

    /** Host call: the IDE's Save All, writing every node that has unsaved changes. */
    public static void saveAll() throws java.io.IOException {
        for (Node node : cached()) {
            if (node.isDirty()) {
                node.save();
            }
        }
    }

    static List<Node> cached() {
        synchronized (CACHE) {
            return new ArrayList<>(CACHE.values());
        }
    }

    static URL normalize(URL url) {
        if (url == null) {
            return null;
        }
        java.io.File f = URLFileSystem.toFile(url);
        if (f == null) {
            return url;
        }
        try {
            return f.getAbsoluteFile().toPath().normalize().toUri().toURL();
        } catch (MalformedURLException e) {
            return url;
        }
    }

    private static String key(URL url) {
        String s = normalize(url).toExternalForm();
        return s.endsWith("/") ? s.substring(0, s.length() - 1) : s;
    }

    private static Class classFor(URL url) {
        String name = URLFileSystem.getFileName(url);
        if (name.endsWith(".jws")) {
            return Workspace.class;
        }
        if (name.endsWith(".jpr")) {
            return Project.class;
        }
        for (String[] rule : BY_NAME) {
            if (rule[0].equals(name)) {
                Class c = load(rule[1]);
                if (c != null) {
                    return c;
                }
            }
        }
        if (name.endsWith(".xml")) {
            Class c = load(XML_NODE);
            if (c != null) {
                return c;
            }
        }
        return Node.class;
    }

    private static Class load(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    private static Node create(Class type, URL url) {
        try {
            try {
                Constructor c = type.getConstructor(URL.class);
                return (Node) c.newInstance(url);
            } catch (NoSuchMethodException e) {
                Node node = (Node) type.getConstructor().newInstance();
                node.setURL(url);
                return node;
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot make a " + type.getName() + " for " + url, e);
        }
    }
}

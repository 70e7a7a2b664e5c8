/*
 * Stand-in for the IDE's project: a <Name>/<Name>.jpr file. Its properties (a HashStructure) and its list of
 * files persist in the .jpr; property changes and added / removed files are written at once. Adding or
 * removing a file tells the observers (UpdateMessage CHILD_ADDED / CHILD_REMOVED).
 */
package oracle.ide.model;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;
import oracle.javatools.data.HashStructure;
import oracle.javatools.data.StructureIO;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Project extends Node implements Folder {
    private HashStructure _properties = HashStructure.newInstance();
    private final CopyOnWriteArrayList<URL> _files = new CopyOnWriteArrayList<>();
    private boolean _loading;

    public Project() {
    }

    public Project(URL url) {
        super(url);
    }

    /** The project's folder (the one that holds the .jpr), ending in '/'. */
    public URL getBaseDirectory() {
        return URLFileSystem.getParent(getURL());
    }

    /** The project's Java source folder, <Project>/src/. */
    public URL getSourceDirectory() {
        return URLFactory.newURL(getBaseDirectory(), "src/");
    }

    public HashStructure getProperties() {
        ensureOpen();
        return _properties;
    }

    public Iterator getChildren() {
        ensureOpen();
        List<Node> nodes = new ArrayList<>();
        for (URL u : new ArrayList<>(_files)) {
            Node n = NodeFactory.findOrCreate(u);
            if (n != null) {
                nodes.add(n);
            }
        }
        return nodes.iterator();
    }

    public boolean contains(URL url) {
        ensureOpen();
        return url != null && _files.contains(NodeFactory.normalize(url));
    }

    /** Adds a file to the project, saves the .jpr and tells the observers (CHILD_ADDED). */
    public boolean add(Node node) {
        ensureOpen();
        URL url = NodeFactory.normalize(node.getURL());
        if (url == null || !_files.addIfAbsent(url)) {
            return false;
        }
        saveQuietly();
        UpdateMessage msg = new UpdateMessage(UpdateMessage.CHILD_ADDED, this);
        msg.getAddObjects().add(node);
        notifyObservers(this, msg);
        return true;
    }

    /** Removes a file from the project (the file stays on disk), saves the .jpr, tells the observers. */
    public boolean remove(Node node) {
        ensureOpen();
        URL url = NodeFactory.normalize(node.getURL());
        if (url == null || !_files.remove(url)) {
            return false;
        }
        saveQuietly();
        UpdateMessage msg = new UpdateMessage(UpdateMessage.CHILD_REMOVED, this);
        msg.getRemoveObjects().add(node);
        notifyObservers(this, msg);
        return true;
    }

    private void ensureOpen() {
        if (!isOpen() && !_loading) {
            try {
                open();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void saveQuietly() {
        if (_loading) {
            return;
        }
        try {
            saveImpl();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    protected void openImpl() throws IOException {
        _loading = true;
        try {
            _files.clear();
            _properties = HashStructure.newInstance();
            File file = URLFileSystem.toFile(getURL());
            boolean listed = false;
            if (file != null && file.isFile() && file.length() > 0) {
                Document doc = XmlFiles.read(file);
                Element root = doc.getDocumentElement();
                for (org.w3c.dom.Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
                    if (!(n instanceof Element)) {
                        continue;
                    }
                    Element el = (Element) n;
                    if ("properties".equals(el.getTagName())) {
                        _properties = StructureIO.read(el);
                    } else if ("contents".equals(el.getTagName())) {
                        listed = true;
                        NodeList files = el.getElementsByTagName("file");
                        for (int i = 0; i < files.getLength(); i++) {
                            String path = ((Element) files.item(i)).getAttribute("path");
                            _files.add(NodeFactory.normalize(URLFactory.newURL(getBaseDirectory(), path)));
                        }
                    }
                }
            }
            if (!listed && file != null) {
                scan(file.getParentFile(), file);
            }
            _properties.addStructureChangeListener(e -> saveQuietly());
        } finally {
            _loading = false;
        }
    }

    /** A project with no file list yet holds every file below its folder (build output excluded). */
    private void scan(File dir, File jpr) {
        File[] list = dir.listFiles();
        if (list == null) {
            return;
        }
        Arrays.sort(list);
        for (File f : list) {
            if (f.getName().startsWith(".") || f.equals(jpr)) {
                continue;
            }
            if (f.isDirectory()) {
                if (!f.getName().equals("classes")) {
                    scan(f, jpr);
                }
            } else {
                _files.add(NodeFactory.normalize(URLFactory.newFileURL(f)));
            }
        }
    }

    protected void saveImpl() throws IOException {
        File file = URLFileSystem.toFile(getURL());
        if (file == null) {
            return;
        }
        Document doc = XmlFiles.newDocument();
        Element root = doc.createElement("project");
        doc.appendChild(root);
        Element props = doc.createElement("properties");
        root.appendChild(props);
        StructureIO.write(_properties, props);
        Element contents = doc.createElement("contents");
        root.appendChild(contents);
        String base = getBaseDirectory().toExternalForm();
        for (URL u : _files) {
            Element f = doc.createElement("file");
            String s = u.toExternalForm();
            f.setAttribute("path", s.startsWith(base) ? s.substring(base.length()) : s);
            contents.appendChild(f);
        }
        XmlFiles.write(doc, file);
    }

    protected void closeImpl() {
        _files.clear();
    }
}

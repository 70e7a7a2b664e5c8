/*
 * Stand-in for the IDE's project: a <Name>/<Name>.jpr file. Its files are those below its folder (build
 * output and hidden folders aside), less the ones removed from it, plus the ones added from elsewhere;
 * those two lists and the properties (a HashStructure) persist in the .jpr, written at each change.
 * Adding or removing a file tells the observers (UpdateMessage CHILD_ADDED / CHILD_REMOVED), and so does
 * synchronize() for files that joined or left the project on disk (another run of the host).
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
    private final CopyOnWriteArrayList<URL> _added = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<URL> _removed = new CopyOnWriteArrayList<>();
    /** The files as the observers last heard of them. */
    private List<URL> _known = new ArrayList<>();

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

    /** The nodes of the project's files. */
    public Iterator getChildren() {
        List<Node> nodes = new ArrayList<>();
        for (URL u : files()) {
            Node n = NodeFactory.findOrCreate(u);
            if (n != null) {
                nodes.add(n);
            }
        }
        return nodes.iterator();
    }

    public boolean contains(URL url) {
        return url != null && files().contains(NodeFactory.normalize(url));
    }

    /** Adds a file to the project and tells the observers (CHILD_ADDED); true if it was not in it. */
    public boolean add(Node node) {
        ensureOpen();
        URL url = NodeFactory.normalize(node.getURL());
        if (url == null) {
            return false;
        }
        boolean isNew = !files().contains(url);
        _removed.remove(url);
        if (!isBelow(url)) {
            _added.addIfAbsent(url);
        }
        saveQuietly();
        _known = files();
        UpdateMessage msg = new UpdateMessage(UpdateMessage.CHILD_ADDED, this);
        msg.getAddObjects().add(node);
        notifyObservers(this, msg);
        return isNew;
    }

    /** Removes a file from the project (it stays on disk) and tells the observers (CHILD_REMOVED). */
    public boolean remove(Node node) {
        ensureOpen();
        URL url = NodeFactory.normalize(node.getURL());
        if (url == null || !files().contains(url)) {
            return false;
        }
        _added.remove(url);
        if (isBelow(url)) {
            _removed.addIfAbsent(url);
        }
        saveQuietly();
        _known = files();
        UpdateMessage msg = new UpdateMessage(UpdateMessage.CHILD_REMOVED, this);
        msg.getRemoveObjects().add(node);
        notifyObservers(this, msg);
        return true;
    }

    /**
     * Host call, as the IDE does when its window comes back: reads the .jpr again and tells the observers
     * of the files that joined (CHILD_ADDED) or left (CHILD_REMOVED) the project since they last heard.
     */
    public void synchronize() {
        ensureOpen();
        List<URL> before = _known;
        try {
            openImpl();
        } catch (IOException e) {
            e.printStackTrace();
        }
        List<URL> now = _known;
        UpdateMessage added = new UpdateMessage(UpdateMessage.CHILD_ADDED, this);
        UpdateMessage removed = new UpdateMessage(UpdateMessage.CHILD_REMOVED, this);
        for (URL u : now) {
            if (!before.contains(u)) {
                added.getAddObjects().add(NodeFactory.findOrCreate(u));
            }
        }
        for (URL u : before) {
            if (!now.contains(u)) {
                removed.getRemoveObjects().add(NodeFactory.findOrCreate(u));
            }
        }
        if (!added.getAddObjects().isEmpty()) {
            notifyObservers(this, added);
        }
        if (!removed.getRemoveObjects().isEmpty()) {
            notifyObservers(this, removed);
        }
    }

    private List<URL> files() {
        ensureOpen();
        List<URL> files = new ArrayList<>();
        File jpr = URLFileSystem.toFile(getURL());
        if (jpr != null) {
            scan(jpr.getParentFile(), jpr, files);
        }
        files.removeAll(_removed);
        for (URL u : _added) {
            if (!files.contains(u)) {
                files.add(u);
            }
        }
        return files;
    }

    private static void scan(File dir, File jpr, List<URL> into) {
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
                    scan(f, jpr, into);
                }
            } else {
                into.add(NodeFactory.normalize(URLFactory.newFileURL(f)));
            }
        }
    }

    private boolean isBelow(URL url) {
        return url.toExternalForm().startsWith(getBaseDirectory().toExternalForm());
    }

    protected void openImpl() throws IOException {
        _added.clear();
        _removed.clear();
        _properties = HashStructure.newInstance();
        File file = URLFileSystem.toFile(getURL());
        if (file != null && file.isFile() && file.length() > 0) {
            Element root = XmlFiles.read(file).getDocumentElement();
            for (org.w3c.dom.Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (!(n instanceof Element)) {
                    continue;
                }
                Element el = (Element) n;
                if ("properties".equals(el.getTagName())) {
                    _properties = StructureIO.read(el);
                } else if ("added".equals(el.getTagName())) {
                    readFiles(el, _added);
                } else if ("removed".equals(el.getTagName())) {
                    readFiles(el, _removed);
                }
            }
        }
        _properties.addStructureChangeListener(e -> saveQuietly());
        _known = files();
    }

    private void readFiles(Element el, List<URL> into) {
        NodeList files = el.getElementsByTagName("file");
        for (int i = 0; i < files.getLength(); i++) {
            String path = ((Element) files.item(i)).getAttribute("path");
            into.add(NodeFactory.normalize(URLFactory.newURL(getBaseDirectory(), path)));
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
        writeFiles(doc, root, "added", _added);
        writeFiles(doc, root, "removed", _removed);
        XmlFiles.write(doc, file);
    }

    private void writeFiles(Document doc, Element root, String name, List<URL> files) {
        Element list = doc.createElement(name);
        root.appendChild(list);
        String base = getBaseDirectory().toExternalForm();
        for (URL u : files) {
            Element f = doc.createElement("file");
            String s = u.toExternalForm();
            f.setAttribute("path", s.startsWith(base) ? s.substring(base.length()) : s);
            list.appendChild(f);
        }
    }

    protected void closeImpl() {
        _added.clear();
        _removed.clear();
    }
}

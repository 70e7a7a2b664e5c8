/*
 * Stand-in for the IDE's application (workspace): a folder holding <Name>.jws; getURL() is that file.
 * Its projects are the <Project>/<Project>.jpr files below the folder. Its properties and user
 * properties persist in the .jws.
 */
package oracle.ide.model;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;
import oracle.javatools.data.HashStructure;
import oracle.javatools.data.StructureIO;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Loads the .jws's properties and user-properties sections on open, and finds projects only one
 * folder deep, as <Sub>/<Sub>.jpr, in sorted order. Only the shared properties get a listener that
 * saves the file; user property changes reach disk through saveUserProperties, which rewrites the
 * whole .jws. Closing clears the project list but keeps both property sets.
 */
public class Workspace extends Node implements Folder {
    private HashStructure _properties = HashStructure.newInstance();
    private HashStructure _userProperties = HashStructure.newInstance();
    private final List<Project> _projects = new ArrayList<>();

    public Workspace(URL url) {
        super(url);
    }

    /** The application folder, ending in '/'. */
    public URL getBaseDirectory() {
        return URLFileSystem.getParent(getURL());
    }

    public Collection<Project> projects() {
        ensureOpen();
        return Collections.unmodifiableList(new ArrayList<>(_projects));
    }

    public Iterator getChildren() {
        return projects().iterator();
    }

    /** The project with this short label, or null. */
    public Project findProject(String name) {
        for (Project p : projects()) {
            if (p.getShortLabel().equals(name) || p.getShortLabel().equals(name + ".jpr")) {
                return p;
            }
        }
        return null;
    }

    public HashStructure getUserPropertiesOnly() {
        ensureOpen();
        return _userProperties;
    }

    public void saveUserProperties() throws IOException {
        saveImpl();
    }

    protected void openImpl() throws IOException {
        _projects.clear();
        _properties = HashStructure.newInstance();
        _userProperties = HashStructure.newInstance();
        File file = URLFileSystem.toFile(getURL());
        if (file != null && file.isFile() && file.length() > 0) {
            Document doc = XmlFiles.read(file);
            for (org.w3c.dom.Node n = doc.getDocumentElement().getFirstChild(); n != null;
                 n = n.getNextSibling()) {
                if (n instanceof Element) {
                    Element el = (Element) n;
                    if ("properties".equals(el.getTagName())) {
                        _properties = StructureIO.read(el);
                    } else if ("user-properties".equals(el.getTagName())) {
                        _userProperties = StructureIO.read(el);
                    }
                }
            }
        }
        _properties.addStructureChangeListener(e -> saveQuietly());
        File dir = file == null ? null : file.getParentFile();
        File[] subs = dir == null ? null : dir.listFiles(File::isDirectory);
        if (subs != null) {
            Arrays.sort(subs);
            for (File sub : subs) {
                File jpr = new File(sub, sub.getName() + ".jpr");
                if (jpr.isFile()) {
                    Node n = NodeFactory.findOrCreate(URLFactory.newFileURL(jpr));
                    if (n instanceof Project) {
                        _projects.add((Project) n);
                    }
                }
            }
        }
    }

    protected void saveImpl() throws IOException {
        File file = URLFileSystem.toFile(getURL());
        if (file == null) {
            return;
        }
        Document doc = XmlFiles.newDocument();
        Element root = doc.createElement("workspace");
        doc.appendChild(root);
        Element props = doc.createElement("properties");
        root.appendChild(props);
        StructureIO.write(_properties, props);
        Element user = doc.createElement("user-properties");
        root.appendChild(user);
        StructureIO.write(_userProperties, user);
        XmlFiles.write(doc, file);
    }

    protected void closeImpl() {
        _projects.clear();
    }
}

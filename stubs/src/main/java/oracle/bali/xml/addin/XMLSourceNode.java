/*
 * Stand-in for the IDE's XML file node. Opening it reads the file into a DOM (a missing file gives a new
 * document, see initNewDocument); save() writes the DOM when it was changed or the file is missing;
 * revert() reads the file again; commit() / rollback() keep or drop the changes made since the last
 * commit. Its XmlModel is a view of that DOM. A file changed on disk by someone else is read again when
 * the node has no unsaved changes (as the IDE does when it notices a changed file).
 */
package oracle.bali.xml.addin;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Objects;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import oracle.bali.xml.dom.XmlDeclarationInfo;
import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.bali.xml.model.XmlContext;
import oracle.bali.xml.model.XmlModel;
import oracle.ide.Context;
import oracle.ide.model.Node;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.Project;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;
import oracle.jdeveloper.model.J2eeSettings;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentType;
import org.w3c.dom.Element;

public class XMLSourceNode extends Node {
    private final NodeModel _model = new NodeModel();
    /** The file's bytes (as ISO-8859-1) when last read or written; null when there was no file. */
    private String _diskText;
    /** The document's text when last read or written, to tell whether it was changed since. */
    private String _savedText;
    /** The document as last read, committed or saved, for rollback(). */
    private Document _committed;
    /** False when the file could not be parsed: then it is never written over. */
    private boolean _readable = true;
    private boolean _loading;
    private boolean _reloaded;

    public XMLSourceNode(URL url) {
        super(url);
    }

    /** The XML context of the context's node (an XML file node), or null. */
    public static XmlContext getXmlContext(Context context) {
        Node node = context == null ? null : context.getNode();
        if (!(node instanceof XMLSourceNode)) {
            return null;
        }
        XMLSourceNode xml = (XMLSourceNode) node;
        xml.getModel(context.getProject());
        return xml._model.getContext();
    }

    /** The XML model over this file's DOM; project (may be null) is what its context reports. */
    public XmlModel getModel(Project project) {
        ensureOpen();
        _model.useProject(project);
        return _model;
    }

    /** Makes the changes since the last commit stand and tells the model's listeners. */
    public void commit() {
        ensureOpen();
        _committed = copy(_model.document());
        _model.changed(false);
    }

    /** Drops the changes since the last commit (or read or save). */
    public void rollback() {
        ensureOpen();
        _model.replace(copy(_committed), _readable);
        _model.changed(true);
    }

    /** True when the DOM differs from what was last read or written. */
    public boolean isDirty() {
        return isOpen() && isContentChanged();
    }

    /** Reads the file; after a re-read (revert) the model's listeners are told. */
    public void open() throws IOException {
        super.open();
        fireReloaded();
    }

    protected void openImpl() {
        load();
    }

    protected void saveImpl() throws IOException {
        checkDisk();
        Document doc = _model.document();
        File file = URLFileSystem.toFile(getURL());
        if (!_readable || file == null || doc == null || doc.getDocumentElement() == null) {
            return;
        }
        if (file.exists() && !isContentChanged()) {
            return;
        }
        String text = toText(doc);
        byte[] bytes = text.getBytes(charset());
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        Files.write(file.toPath(), bytes);
        _diskText = new String(bytes, StandardCharsets.ISO_8859_1);
        _savedText = text;
        _committed = copy(doc);
    }

    /** Gives a document made for a missing file its content; the default leaves it empty. */
    protected void initNewDocument(Document doc) {
    }

    /** The root element for the object-model views (after reading the file if needed), or null. */
    protected Element getRootElement() {
        Document doc = getModel(null).getDocument();
        return doc == null ? null : doc.getDocumentElement();
    }

    /**
     * Shared by the WEB-INF nodes: the node for WEB-INF/name under the project's HTML root, if the file
     * exists or its node was made, or (create) made now.
     */
    protected static Node findInWebInf(Project project, String name, Class type, boolean create) {
        J2eeSettings settings = J2eeSettings.getInstance(project);
        URL root = settings == null ? null : settings.getHtmlRootDirectory();
        if (root == null) {
            return null;
        }
        URL url = URLFactory.newURL(root, "WEB-INF/" + name);
        Node node = NodeFactory.find(url);
        if (node == null && (create || URLFileSystem.exists(url))) {
            node = NodeFactory.findOrCreate(type, url);
        }
        return type.isInstance(node) ? node : null;
    }

    // reading

    private void load() {
        _loading = true;
        try {
            boolean reload = _model.document() != null;
            File file = URLFileSystem.toFile(getURL());
            String disk = readDisk(file);
            Document doc;
            XmlDeclarationInfo declaration = null;
            boolean valid = true;
            if (disk != null) {
                try {
                    doc = builder().parse(new ByteArrayInputStream(disk.getBytes(StandardCharsets.ISO_8859_1)));
                    if (disk.replace("\u00EF\u00BB\u00BF", "").trim().startsWith("<?xml")) {
                        declaration = new XmlDeclarationInfo(doc.getXmlVersion(), doc.getXmlEncoding(),
                                                             doc.getXmlStandalone() ? "yes" : null);
                    }
                } catch (Exception e) {
                    System.err.println("Cannot read " + file + ": " + e.getMessage());
                    doc = builder().newDocument();
                    valid = false;
                }
            } else {
                doc = builder().newDocument();
                initNewDocument(doc);
                if (doc.getDocumentElement() != null) {
                    declaration = new XmlDeclarationInfo(XmlDeclarationInfo.VERSION_1_0, "UTF-8", null);
                }
            }
            _diskText = disk;
            _readable = valid;
            _model.getDomModel().setXmlDeclarationInfo(declaration);
            _model.replace(doc, valid);
            _savedText = valid ? toText(doc) : null;
            _committed = copy(doc);
            _reloaded = reload;
        } finally {
            _loading = false;
        }
    }

    /** Reads the file again if someone else changed it and this node has no unsaved changes. */
    private void checkDisk() {
        if (!isOpen() || _loading || _model.inTransaction()) {
            return;
        }
        String disk = readDisk(URLFileSystem.toFile(getURL()));
        if (Objects.equals(disk, _diskText) || isContentChanged()) {
            return;
        }
        load();
        fireReloaded();
    }

    private void fireReloaded() {
        if (_reloaded) {
            _reloaded = false;
            _model.changed(true);
        }
    }

    private boolean isContentChanged() {
        Document doc = _model.document();
        return _readable && doc != null && _savedText != null && !_savedText.equals(toText(doc));
    }

    private static String readDisk(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
        } catch (IOException e) {
            return null;
        }
    }

    private static DocumentBuilder builder() {
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(true);
            f.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            return f.newDocumentBuilder();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Document copy(Document doc) {
        return doc == null ? null : (Document) doc.cloneNode(true);
    }

    // writing

    private Charset charset() {
        XmlDeclarationInfo decl = _model.getDomModel().getXmlDeclarationInfo();
        try {
            if (decl != null && decl.getEncoding() != null) {
                return Charset.forName(decl.getEncoding());
            }
        } catch (Exception e) {
            // an unknown encoding name: UTF-8
        }
        return StandardCharsets.UTF_8;
    }

    /** The file text for doc: the declaration, then the document indented afresh. */
    private String toText(Document doc) {
        try {
            Document copy = copy(doc);
            _model.getDomModel().reformatSubtree("save", copy);
            Transformer t = TransformerFactory.newInstance().newTransformer();
            t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            t.setOutputProperty(OutputKeys.INDENT, "yes");
            t.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
            DocumentType type = doc.getDoctype();
            if (type != null) {
                if (type.getPublicId() != null) {
                    t.setOutputProperty(OutputKeys.DOCTYPE_PUBLIC, type.getPublicId());
                }
                if (type.getSystemId() != null) {
                    t.setOutputProperty(OutputKeys.DOCTYPE_SYSTEM, type.getSystemId());
                }
            }
            StringWriter out = new StringWriter();
            XmlDeclarationInfo decl = _model.getDomModel().getXmlDeclarationInfo();
            if (decl != null) {
                out.write("<?xml version=\"" + (decl.getVersion() != null ? decl.getVersion() : "1.0") + "\""
                          + " encoding=\"" + charset().name() + "\""
                          + (decl.getStandalone() != null ? " standalone=\"" + decl.getStandalone() + "\"" : "")
                          + "?>\n");
            }
            if (copy.getDocumentElement() != null) {
                t.transform(new DOMSource(copy), new StreamResult(out));
            }
            String text = out.toString();
            return text.endsWith("\n") ? text : text + "\n";
        } catch (Exception e) {
            throw new IllegalStateException("Cannot write " + getURL() + ": " + e.getMessage(), e);
        }
    }

    /** The node's XML model: the node supplies the document and checks the file. */
    private final class NodeModel extends XmlModel {
        NodeModel() {
            super(null);
            setContext(new JDevXmlContext(XMLSourceNode.this, null));
        }

        void useProject(Project project) {
            if (project != null && project != ((JDevXmlContext) getContext()).getProject()) {
                setContext(new JDevXmlContext(XMLSourceNode.this, project));
            }
        }

        Document document() {
            return currentDocument();
        }

        void replace(Document doc, boolean valid) {
            setDocument(doc, valid);
        }

        boolean inTransaction() {
            return isInTransaction();
        }

        void changed(boolean documentChanged) {
            if (hasListeners()) {
                fireModelChanged(documentChanged);
            }
        }

        protected void documentAccessed() {
            checkDisk();
        }

        protected void transactionCommitted(Document before) {
            Document now = currentDocument();
            boolean edited = before != null && now != null && !before.isEqualNode(now);
            // The file is not looked at here: a change made on disk during the transaction (e.g. by the
            // policy store) is noticed later, when the document is read again, as in the IDE.
            if (edited) {
                changed(false);
            }
        }
    }
}

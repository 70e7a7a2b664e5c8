/*
 * Stand-in for the IDE's XML model: the DOM of one XML file, with transactions (a copy of the document is
 * kept to roll back to) and listeners told about changes. The node that owns the file supplies the document
 * and reads or writes the file.
 */
package oracle.bali.xml.model;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import oracle.bali.xml.dom.DomModel;
import oracle.bali.xml.dom.XmlDeclarationInfo;
import oracle.bali.xml.dom.position.DomPosition;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class XmlModel extends AbstractModel {
    private XmlContext _context;
    private Document _document;
    private boolean _valid = true;
    private final DomModel _domModel = new DomModel(() -> _document);
    private final List<XmlModelListener> _listeners = new CopyOnWriteArrayList<>();
    private int _depth;
    private Document _before;
    private XmlDeclarationInfo _beforeDeclaration;
    private boolean _delivering;

    protected XmlModel(XmlContext context) {
        _context = context;
    }

    public XmlContext getContext() {
        return _context;
    }

    protected void setContext(XmlContext context) {
        _context = context;
    }

    public Document getDocument() {
        documentAccessed();
        return _document;
    }

    /** The document, without the owner's check of its file. */
    protected Document currentDocument() {
        return _document;
    }

    /** Replaces the document (the owner read its file); valid is false when the file did not parse. */
    protected void setDocument(Document document, boolean valid) {
        _document = document;
        _valid = valid;
    }

    public DomModel getDomModel() {
        return _domModel;
    }

    public boolean isDocumentValid() {
        return _valid;
    }

    public void acquireReadLock() {
        _domModel.acquireReadLock();
    }

    public void releaseReadLock() {
        _domModel.releaseReadLock();
    }

    // transactions

    public void startTransaction(String description) {
        if (_depth++ == 0) {
            _before = _document == null ? null : (Document) _document.cloneNode(true);
            _beforeDeclaration = _domModel.getXmlDeclarationInfo();
        }
    }

    public void commitTransaction() throws XmlCommitException {
        if (_depth == 0) {
            throw new XmlCommitException("No transaction to commit");
        }
        if (--_depth == 0) {
            Document before = _before;
            _before = null;
            transactionCommitted(before);
        }
    }

    /** Puts the document back as it was when the transaction started. Without a transaction: nothing. */
    public void rollbackTransaction() {
        if (_depth == 0) {
            return;
        }
        _depth = 0;
        if (_before != null) {
            _document = _before;
        }
        _domModel.setXmlDeclarationInfo(_beforeDeclaration);
        _before = null;
    }

    protected boolean isInTransaction() {
        return _depth > 0;
    }

    public void insertNode(Node node, DomPosition position) {
        position.getContainer().appendChild(node);
    }

    /** Removes the nodes from their parents. */
    public void deleteNodes(String description, Collection nodes, boolean unused) {
        for (Object o : nodes) {
            Node node = (Node) o;
            if (node.getParentNode() != null) {
                node.getParentNode().removeChild(node);
            }
        }
    }

    // listeners

    public void addModelListener(XmlModelListener listener) {
        if (!_listeners.contains(listener)) {
            _listeners.add(listener);
            listener.listenerAttached(new XmlModelEvent(this, false, false));
        }
    }

    public void removeModelListener(XmlModelListener listener) {
        if (_listeners.remove(listener)) {
            listener.listenerDetached(new XmlModelEvent(this, false, false));
        }
    }

    public boolean isDeliveringEvents() {
        return _delivering;
    }

    protected boolean hasListeners() {
        return !_listeners.isEmpty();
    }

    /** Tells the listeners the DOM changed (documentChanged: it was read again). */
    protected void fireModelChanged(boolean documentChanged) {
        XmlModelEvent event = new XmlModelEvent(this, true, documentChanged);
        boolean outer = !_delivering;
        _delivering = true;
        try {
            for (XmlModelListener l : _listeners) {
                l.modelChanged(event);
            }
        } finally {
            if (outer) {
                _delivering = false;
            }
        }
    }

    /** Called before the document is handed out; the owner may read a changed file again. */
    protected void documentAccessed() {
    }

    /** Called when the outermost transaction commits; before is the document as it was at its start. */
    protected void transactionCommitted(Document before) {
    }
}

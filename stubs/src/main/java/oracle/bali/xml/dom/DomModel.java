/*
 * Stand-in for the IDE's DOM model under an XML model: read locks, the XML declaration and reformatting.
 * Locks only count: the stand-in host runs the XML models on one thread at a time.
 */
package oracle.bali.xml.dom;

import java.util.function.Supplier;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class DomModel {
    private final Supplier<Document> _document;
    private XmlDeclarationInfo _declaration;
    private int _readLocks;

    /** document gives the model's current document. */
    public DomModel(Supplier<Document> document) {
        _document = document;
    }

    public synchronized void acquireReadLock() {
        _readLocks++;
    }

    public synchronized void releaseReadLock() {
        if (_readLocks > 0) {
            _readLocks--;
        }
    }

    /** The declaration read from the file, or null when it had none. */
    public XmlDeclarationInfo getXmlDeclarationInfo() {
        return _declaration;
    }

    public void setXmlDeclarationInfo(XmlDeclarationInfo declaration) {
        _declaration = declaration;
    }

    /**
     * Drops the whitespace-only text between elements (and line breaks left in emptied elements) below
     * node (the whole document for null), so the next save indents it afresh.
     */
    public void reformatSubtree(String description, Node node) {
        Node start = node != null ? node : _document.get();
        if (start != null) {
            strip(start);
        }
    }

    private static void strip(Node node) {
        Node child = node.getFirstChild();
        boolean hasElements = false;
        for (Node n = child; n != null; n = n.getNextSibling()) {
            hasElements |= n.getNodeType() == Node.ELEMENT_NODE;
        }
        while (child != null) {
            Node next = child.getNextSibling();
            String text = child.getNodeType() == Node.TEXT_NODE ? child.getNodeValue() : null;
            if (text != null && text.trim().isEmpty() && (hasElements || text.indexOf('\n') >= 0)) {
                node.removeChild(child);
            } else if (child.getNodeType() == Node.ELEMENT_NODE) {
                strip(child);
            }
            child = next;
        }
    }
}

/* Stand-in for the IDE's DOM helpers: small static functions over org.w3c.dom nodes. */
package oracle.bali.xml.dom.util;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public final class DomUtils {
    private DomUtils() {
    }

    /** The local name of a node, also for nodes built without namespaces. */
    public static String getLocalName(Node node) {
        if (node == null) {
            return null;
        }
        String name = node.getLocalName();
        if (name == null) {
            name = node.getNodeName();
            int colon = name.indexOf(':');
            if (colon >= 0) {
                name = name.substring(colon + 1);
            }
        }
        return name;
    }

    /** The child elements of parent with this local name, in document order. */
    public static List<Element> getChildElements(Element parent, String name) {
        List<Element> result = new ArrayList<>();
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.ELEMENT_NODE && name.equals(getLocalName(n))) {
                result.add((Element) n);
            }
        }
        return result;
    }

    public static Element getChildElement(Element parent, String name) {
        List<Element> list = getChildElements(parent, name);
        return list.isEmpty() ? null : list.get(0);
    }

    /** The trimmed text of the first child element with this name, or null. */
    public static String getChildText(Element parent, String name) {
        Element child = getChildElement(parent, name);
        return child == null ? null : child.getTextContent().trim();
    }

    /** A new element in parent's namespace and prefix, not yet attached. */
    public static Element createChild(Element parent, String name) {
        Document doc = parent.getOwnerDocument();
        String ns = parent.getNamespaceURI();
        String prefix = parent.getPrefix();
        return doc.createElementNS(ns, prefix == null ? name : prefix + ":" + name);
    }

    public static Element createTextChild(Element parent, String name, String text) {
        Element child = createChild(parent, name);
        child.setTextContent(text);
        return child;
    }

    /**
     * Attaches child to parent: before the first child element that comes later in order,
     * or after the last one of the same name, or at the end.
     */
    public static void insertOrdered(Element parent, Element child, String[] order) {
        String name = getLocalName(child);
        List<Element> same = getChildElements(parent, name);
        if (!same.isEmpty()) {
            parent.insertBefore(child, same.get(same.size() - 1).getNextSibling());
            return;
        }
        int index = indexOf(order, name);
        if (index >= 0) {
            for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n.getNodeType() == Node.ELEMENT_NODE && indexOf(order, getLocalName(n)) > index) {
                    parent.insertBefore(child, n);
                    return;
                }
            }
        }
        parent.appendChild(child);
    }

    /** Sets, adds (in order) or, for a null value, removes a child element holding text. */
    public static void setChildText(Element parent, String name, String value, String[] order) {
        Element child = getChildElement(parent, name);
        if (value == null) {
            if (child != null) {
                parent.removeChild(child);
            }
        } else if (child != null) {
            child.setTextContent(value);
        } else {
            insertOrdered(parent, createTextChild(parent, name, value), order);
        }
    }

    /** Replaces, adds (in order) or, for null, removes the child element with child's name. */
    public static void setChildElement(Element parent, String name, Element child, String[] order) {
        Element old = getChildElement(parent, name);
        if (old == child) {
            return;
        }
        if (child == null) {
            parent.removeChild(old);
        } else if (old != null) {
            parent.replaceChild(child, old);
        } else {
            insertOrdered(parent, child, order);
        }
    }

    private static int indexOf(String[] order, String name) {
        if (order != null) {
            for (int i = 0; i < order.length; i++) {
                if (order[i].equals(name)) {
                    return i;
                }
            }
        }
        return -1;
    }
}

/*
 * Host part of the IDE's property structures: writes a HashStructure into an XML element and reads it
 * back (nested maps and lists round-trip), and turns an extension manifest element into a HashStructure.
 */
package oracle.javatools.data;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class StructureIO {
    private StructureIO() {
    }

    /** Appends the structure's entries to the element as value / hash / list children. */
    public static void write(HashStructure hash, Element into) {
        Document doc = into.getOwnerDocument();
        for (Map.Entry<String, Object> e : hash._values.entrySet()) {
            into.appendChild(item(doc, e.getKey(), e.getValue()));
        }
    }

    private static Element item(Document doc, String name, Object value) {
        Element el;
        if (value instanceof HashStructure) {
            el = doc.createElement("hash");
            write((HashStructure) value, el);
        } else if (value instanceof ListStructure) {
            el = doc.createElement("list");
            for (Object o : ((ListStructure) value)._items) {
                el.appendChild(item(doc, null, o));
            }
        } else {
            el = doc.createElement("value");
            el.setAttribute("v", String.valueOf(value));
        }
        if (name != null) {
            el.setAttribute("n", name);
        }
        return el;
    }

    /** Reads the entries written by write(...) from the element's children. */
    public static HashStructure read(Element from) {
        HashStructure hash = HashStructure.newInstance();
        readInto(hash, from);
        return hash;
    }

    private static void readInto(HashStructure hash, Element from) {
        for (Node n = from.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                Element el = (Element) n;
                Object value = readItem(el);
                if (value != null) {
                    hash._values.put(el.getAttribute("n"), value);
                    setParent(value, hash);
                }
            }
        }
    }

    private static Object readItem(Element el) {
        switch (el.getTagName()) {
            case "hash":
                return read(el);
            case "list":
                ListStructure list = ListStructure.newInstance();
                for (Node n = el.getFirstChild(); n != null; n = n.getNextSibling()) {
                    if (n instanceof Element) {
                        Object o = readItem((Element) n);
                        if (o instanceof HashStructure) {
                            ((HashStructure) o)._parentList = list;
                        } else if (o instanceof ListStructure) {
                            ((ListStructure) o)._parent = null;
                        }
                        if (o != null) {
                            list._items.add(o);
                        }
                    }
                }
                return list;
            case "value":
                return el.getAttribute("v");
            default:
                return null;
        }
    }

    private static void setParent(Object value, HashStructure parent) {
        if (value instanceof HashStructure) {
            ((HashStructure) value)._parent = parent;
        } else if (value instanceof ListStructure) {
            ((ListStructure) value)._parent = parent;
        }
    }

    /**
     * Turns an extension manifest element into a HashStructure the way the IDE does: attributes and
     * child elements become keys, an element's text is "#text" (a child with only text is also readable
     * as a string), and repeated child elements become a ListStructure.
     */
    public static HashStructure fromManifest(Element el) {
        HashStructure hash = HashStructure.newInstance();
        NamedNodeMap attrs = el.getAttributes();
        for (int i = 0; i < attrs.getLength(); i++) {
            Attr a = (Attr) attrs.item(i);
            if (!a.getName().startsWith("xmlns")) {
                hash._values.put(a.getLocalName() != null ? a.getLocalName() : a.getName(), a.getValue());
            }
        }
        Map<String, Object> children = new LinkedHashMap<>();
        StringBuilder text = new StringBuilder();
        NodeList nodes = el.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node n = nodes.item(i);
            if (n instanceof Element) {
                Element c = (Element) n;
                String name = c.getLocalName() != null ? c.getLocalName() : c.getTagName();
                HashStructure child = fromManifest(c);
                Object prev = children.get(name);
                if (prev == null) {
                    children.put(name, child);
                } else {
                    ListStructure list;
                    if (prev instanceof ListStructure) {
                        list = (ListStructure) prev;
                    } else {
                        list = ListStructure.newInstance();
                        list._items.add(prev);
                        ((HashStructure) prev)._parentList = list;
                        children.put(name, list);
                    }
                    child._parentList = list;
                    list._items.add(child);
                }
            } else if (n.getNodeType() == Node.TEXT_NODE || n.getNodeType() == Node.CDATA_SECTION_NODE) {
                text.append(n.getNodeValue());
            }
        }
        for (Map.Entry<String, Object> e : children.entrySet()) {
            hash._values.put(e.getKey(), e.getValue());
            setParent(e.getValue(), hash);
        }
        if (text.toString().trim().length() > 0) {
            hash._values.put("#text", text.toString().trim());
        }
        return hash;
    }

    /** The keys of a structure, in order (for the host's own listings). */
    public static List<String> keys(HashStructure hash) {
        return new java.util.ArrayList<>(hash._values.keySet());
    }
}

/*
 * Stand-in for the IDE's extension hook whose manifest element is kept as a HashStructure. The host
 * feeds it manifest elements with read(...) and registers it in the ExtensionRegistry.
 */
package oracle.ide.extension;

import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.ide.extension.ElementName;
import javax.xml.parsers.DocumentBuilderFactory;

import oracle.ide.ExtensionRegistry;
import oracle.javatools.data.HashStructure;
import oracle.javatools.data.ListStructure;
import oracle.javatools.data.StructureIO;

import org.w3c.dom.Element;

public abstract class HashStructureHook {
    private final HashStructure _hash = HashStructure.newInstance();

    protected HashStructureHook() {
    }

    public HashStructure getHashStructure() {
        return _hash;
    }

    /** Host call: adds a manifest element's content; repeated entries join into lists. */
    public void read(Element manifestElement) {
        HashStructure more = StructureIO.fromManifest(manifestElement);
        for (String key : StructureIO.keys(more)) {
            Object value = more.getObject(key);
            Object old = _hash.getObject(key);
            if (old == null) {
                put(key, value);
                continue;
            }
            ListStructure list;
            if (old instanceof ListStructure) {
                list = (ListStructure) old;
            } else {
                list = ListStructure.newInstance();
                _hash.remove(key);
                list.add(old);
                _hash.putListStructure(key, list);
            }
            if (value instanceof ListStructure) {
                List items = more.getAsList(key);
                for (Object o : items) {
                    list.add(o);
                }
            } else {
                list.add(value);
            }
        }
    }

    private void put(String key, Object value) {
        if (value instanceof HashStructure) {
            _hash.putHashStructure(key, (HashStructure) value);
        } else if (value instanceof ListStructure) {
            _hash.putListStructure(key, (ListStructure) value);
        } else {
            _hash.putString(key, String.valueOf(value));
        }
    }

    /**
     * Host call: reads every element with the hook's name from an extension manifest file into the hook
     * and registers the hook under that name.
     */
    public static void load(ElementName name, HashStructureHook hook, File manifest) throws IOException {
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(true);
            org.w3c.dom.NodeList found = f.newDocumentBuilder().parse(manifest)
                .getElementsByTagNameNS(name.getNamespaceURI(), name.getLocalName());
            for (int i = 0; i < found.getLength(); i++) {
                hook.read((Element) found.item(i));
            }
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException("Cannot read " + manifest + ": " + e.getMessage(), e);
        }
        ExtensionRegistry.getExtensionRegistry().registerHook(name, hook);
    }
}

/* Stand-in for the IDE's XML usage: names what an XML model is opened for (an editor, ...). */
package oracle.bali.xml.model;

public class XmlUsage {
    private final String _name;

    public XmlUsage(String name) {
        _name = name;
    }

    public String toString() {
        return _name;
    }
}

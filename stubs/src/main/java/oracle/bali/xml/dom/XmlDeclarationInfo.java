/* Stand-in for the IDE's XML declaration info: version, encoding and standalone of <?xml ...?>. */
package oracle.bali.xml.dom;

public class XmlDeclarationInfo {
    public static final String VERSION_1_0 = "1.0";

    private final String _version;
    private final String _encoding;
    private final String _standalone;

    /** standalone is "yes", "no" or null (left out). */
    public XmlDeclarationInfo(String version, String encoding, String standalone) {
        _version = version;
        _encoding = encoding;
        _standalone = standalone;
    }

    public String getVersion() {
        return _version;
    }

    public String getEncoding() {
        return _encoding;
    }

    public String getStandalone() {
        return _standalone;
    }
}

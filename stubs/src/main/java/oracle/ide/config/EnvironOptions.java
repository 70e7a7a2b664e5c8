/* Stand-in for the IDE's environment preferences (the default file encoding). */
package oracle.ide.config;

public class EnvironOptions {
    private final String _encoding = "UTF-8";

    public String getEncoding() {
        return _encoding;
    }
}

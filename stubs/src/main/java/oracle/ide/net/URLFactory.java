/* Stand-in for the IDE's URL factory: makes file: URLs over java.io.File. */
package oracle.ide.net;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

public final class URLFactory {
    private URLFactory() {
    }

    /** Resolves a relative path against a directory URL (a trailing '/' is assumed on the base). */
    public static URL newURL(URL base, String relative) {
        if (base == null || relative == null) {
            return null;
        }
        try {
            String b = base.toExternalForm();
            if (!b.endsWith("/")) {
                b = b + "/";
            }
            String r = relative.startsWith("/") ? relative.substring(1) : relative;
            return new URL(b + r.replace('\\', '/'));
        } catch (MalformedURLException e) {
            return null;
        }
    }

    public static URL newFileURL(File file) {
        try {
            return file.getAbsoluteFile().toURI().toURL();
        } catch (MalformedURLException e) {
            return null;
        }
    }

    public static URL newDirURL(File dir) {
        URL url = newFileURL(dir);
        if (url != null && !url.toExternalForm().endsWith("/")) {
            try {
                url = new URL(url.toExternalForm() + "/");
            } catch (MalformedURLException e) {
                return null;
            }
        }
        return url;
    }
}

/* Stand-in for the IDE's URL file system: file operations on file: URLs through java.io.File. */
package oracle.ide.net;

import java.io.File;
import java.net.URISyntaxException;
import java.net.URL;

public final class URLFileSystem {
    private URLFileSystem() {
    }

    /** The local file of a file: URL, or null. */
    public static File toFile(URL url) {
        if (url == null || !"file".equals(url.getProtocol())) {
            return null;
        }
        try {
            return new File(url.toURI());
        } catch (URISyntaxException | IllegalArgumentException e) {
            return new File(url.getPath());
        }
    }

    public static boolean exists(URL url) {
        File f = toFile(url);
        return f != null && f.exists();
    }

    /** The URL of the directory that holds this file or directory, ending in '/'. */
    public static URL getParent(URL url) {
        File f = toFile(url);
        if (f == null || f.getParentFile() == null) {
            return null;
        }
        return URLFactory.newDirURL(f.getParentFile());
    }

    public static String getFileName(URL url) {
        File f = toFile(url);
        if (f != null) {
            return f.getName();
        }
        String p = url.getPath();
        if (p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        return p.substring(p.lastIndexOf('/') + 1);
    }

    public static String getPlatformPathName(URL url) {
        File f = toFile(url);
        return f != null ? f.getPath() : url.toExternalForm();
    }
}

/* Stand-in for the IDE's utility calls (encoding, running after the UI repaints). */
package oracle.ide.util;

import javax.swing.SwingUtilities;

import oracle.ide.Ide;

public final class IdeUtil {
    private IdeUtil() {
    }

    /** The IANA name of the IDE's file encoding. */
    public static String getIdeIanaEncoding() {
        String enc = Ide.getEnvironOptions().getEncoding();
        return enc == null || enc.isEmpty() ? "UTF-8" : enc;
    }

    public static void invokeAfterRepaint(Runnable r) {
        SwingUtilities.invokeLater(r);
    }
}

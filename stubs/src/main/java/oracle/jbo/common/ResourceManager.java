/* Stand-in for the security library's resource helper: reads entries of an array bundle by index. */
package oracle.jbo.common;

import java.awt.Image;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

public final class ResourceManager
{
    private ResourceManager()
    {
    }

    public static Object getObj(ArrayResourceBundle bundle, int key)
    {
        return bundle.getObject(key);
    }

    /** The entry as text, as written (a '&amp;' mnemonic marker is kept for the caller to use). */
    public static String getStr(ArrayResourceBundle bundle, int key)
    {
        Object o = bundle.getObject(key);
        return o == null ? null : o.toString();
    }

    public static char getChar(ArrayResourceBundle bundle, int key)
    {
        String s = getStr(bundle, key);
        return s == null || s.isEmpty() ? 0 : s.charAt(0);
    }

    public static Integer getInteger(ArrayResourceBundle bundle, int key)
    {
        Object o = bundle.getObject(key);
        if (o instanceof Integer)
        {
            return (Integer) o;
        }
        return o == null ? null : Integer.valueOf(o.toString().trim());
    }

    /** The character after '&amp;' in the entry, or 0 when it has none. */
    public static char getMnemonic(ArrayResourceBundle bundle, int key)
    {
        Object o = bundle.getObject(key);
        String s = o == null ? "" : o.toString();
        int amp = s.indexOf('&');
        return amp >= 0 && amp + 1 < s.length() ? s.charAt(amp + 1) : 0;
    }

    public static KeyStroke getAccelerator(ArrayResourceBundle bundle, int key)
    {
        Object o = bundle.getObject(key);
        return o == null ? null : KeyStroke.getKeyStroke(o.toString());
    }

    /** The entry as an icon: an Icon entry itself, or an image resource named by the entry. */
    public static Icon getIcon(ArrayResourceBundle bundle, int key)
    {
        Object o = bundle.getObject(key);
        if (o instanceof Icon)
        {
            return (Icon) o;
        }
        if (o == null)
        {
            return null;
        }
        java.net.URL url = bundle.getClass().getResource(o.toString());
        return url == null ? null : new ImageIcon(url);
    }

    public static Image getImage(ArrayResourceBundle bundle, int key)
    {
        Icon icon = getIcon(bundle, key);
        return icon instanceof ImageIcon ? ((ImageIcon) icon).getImage() : null;
    }
}

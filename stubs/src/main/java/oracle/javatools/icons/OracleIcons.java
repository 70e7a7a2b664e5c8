/* Stand-in for the IDE's icon library: every named icon is a blank (transparent) 16x16 placeholder. */
package oracle.javatools.icons;

import java.awt.image.BufferedImage;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.ImageIcon;

public final class OracleIcons {
    private static final Map<String, ImageIcon> ICONS = new ConcurrentHashMap<>();

    private OracleIcons() {
    }

    public static ImageIcon getIcon(String name) {
        return ICONS.computeIfAbsent(name, n -> {
            ImageIcon icon = new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB));
            icon.setDescription(n);
            return icon;
        });
    }
}

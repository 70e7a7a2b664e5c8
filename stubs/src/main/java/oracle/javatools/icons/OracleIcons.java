/*
 * Stand-in for the IDE's icon library: every named icon is a 16x16 placeholder showing the first
 * letter of its name in a small frame, so that buttons made of an icon alone can be seen.
 */
package oracle.javatools.icons;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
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
            BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
            String base = n.substring(n.lastIndexOf('/') + 1);
            if (!base.isEmpty()) {
                Graphics2D g = image.createGraphics();
                g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
                g.setColor(new Color(0x5A, 0x6E, 0x8C));
                g.drawRoundRect(0, 0, 15, 15, 4, 4);
                g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 11));
                String letter = base.substring(0, 1).toUpperCase();
                g.drawString(letter, (16 - g.getFontMetrics().stringWidth(letter)) / 2, 12);
                g.dispose();
            }
            ImageIcon icon = new ImageIcon(image);
            icon.setDescription(n);
            return icon;
        });
    }
}

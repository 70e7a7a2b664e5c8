/* Stand-in for the IDE's class-builder resources: icons by index, here blank placeholders. */
package oracle.jdeveloper.builder.resource;

import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public final class BuilderArb {
    private BuilderArb() {
    }

    public static Icon getIcon(int index) {
        return new ImageIcon(new BufferedImage(32, 32, BufferedImage.TYPE_INT_ARGB));
    }
}

/* Stand-in for the IDE's shared constants (colors). */
package oracle.ide;

import java.awt.Color;

public interface IdeConstants {
    Color COLOR_IDE_LINES = new Color(0xB0, 0xB0, 0xB0);
}

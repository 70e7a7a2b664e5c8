/* Stand-in for the IDE's shared UI colours. */
package oracle.javatools.ui;

import java.awt.Color;

public final class Colors {
    /** Border lines of flat editors. */
    public static final Color FLAT_EDITOR_BORDER = new Color(0xB8, 0xC4, 0xD2);
    /** Text of hints and descriptions. */
    public static final Color HINT_TEXT = new Color(0x5A, 0x5A, 0x5A);
    /** Inner border of a field showing a warning. */
    public static final Color FIELD_WARNING_INNER = new Color(0xE8, 0xA2, 0x02);

    private Colors() {
    }
}

/* Stand-in for the UI toolkit's multi-line label: read-only text that wraps at words when a wrapper is set. */
package oracle.bali.ewt.text;

import javax.swing.JTextArea;
import javax.swing.UIManager;

public class MultiLineLabel extends JTextArea {
    public MultiLineLabel() {
        setEditable(false);
        setFocusable(false);
        setOpaque(false);
        setBorder(null);
        setFont(UIManager.getFont("Label.font"));
    }

    public void setTextWrapper(WordWrapper wrapper) {
        setLineWrap(wrapper != null);
        setWrapStyleWord(wrapper != null);
    }

    /** Width to height ratio preferred when laying out; the text area's own sizing is used, so it is ignored. */
    public void setPreferredAspectRatio(float ratio) {
    }
}

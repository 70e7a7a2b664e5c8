/* Stand-in for the IDE's toolbar button: a flat button that shows its action's icon, not its name. */
package oracle.ide.controls;

import javax.swing.Action;
import javax.swing.JButton;

public class ToolButton extends JButton {
    public ToolButton(Action action) {
        super(action);
        setFocusable(false);
        if (action != null && action.getValue(Action.SMALL_ICON) != null) {
            setHideActionText(true);
        }
    }
}

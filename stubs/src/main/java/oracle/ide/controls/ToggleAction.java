/* Stand-in for the IDE's toggle action: an action whose state is on or off (Action.SELECTED_KEY). */
package oracle.ide.controls;

import javax.swing.AbstractAction;

public abstract class ToggleAction extends AbstractAction {
}

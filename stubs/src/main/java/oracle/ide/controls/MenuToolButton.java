/*
 * Stand-in for the IDE's drop-down tool button: pressing it shows a popup menu below it. Popup
 * menu listeners get the popup as the event source, so they can fill it as it opens. Being a
 * button, it is an ItemSelectable.
 */
package oracle.ide.controls;

import javax.swing.JPopupMenu;
import javax.swing.event.PopupMenuListener;

public class MenuToolButton extends ToolButton {
    private final JPopupMenu _popup = new JPopupMenu();

    public MenuToolButton(ToggleAction action) {
        super(action);
        addActionListener(e -> showPopup());
    }

    public void addPopupMenuListener(PopupMenuListener listener) {
        _popup.addPopupMenuListener(listener);
    }

    private void showPopup() {
        if (isShowing()) {
            _popup.show(this, 0, getHeight());
        }
    }
}

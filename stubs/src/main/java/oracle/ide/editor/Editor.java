/*
 * Stand-in for the IDE's editor: a view of the document named by its context. The editor manager
 * gives it its context, shows getGUI() (under getFixedTopMargin(), if any) and closes it.
 */
package oracle.ide.editor;

import java.awt.Component;
import java.util.EventObject;

import oracle.ide.Context;

public abstract class Editor {
    private Context _context;

    public void setContext(Context context) {
        _context = context;
    }

    /** The editor's context; the event that asks for it does not change it here. */
    public Context getContext(EventObject event) {
        return _context;
    }

    /** The component that shows the document. */
    public abstract Component getGUI();

    /** A component fixed above the GUI (e.g. a toolbar), or null. */
    public Component getFixedTopMargin() {
        return null;
    }

    /** Called by the editor manager when the editor is closed. */
    public void close() {
    }
}

/* Stand-in for the IDE's request to open an editor: the context (its node) and, optionally, the editor class. */
package oracle.ide.editor;

import oracle.ide.Context;

public class OpenEditorOptions {
    private final Context _context;
    private Class _editorClass;

    public OpenEditorOptions(Context context) {
        _context = context;
    }

    public void setEditorClass(Class editorClass) {
        _editorClass = editorClass;
    }

    /** Sets or clears open flags (focus, reuse, ...); this host opens every editor the same way. */
    public void setFlags(int flags, boolean on) {
    }

    Context getContext() {
        return _context;
    }

    Class getEditorClass() {
        return _editorClass;
    }
}

/*
 * Stand-in for the IDE's editor registration: names an editor class and how strongly it wants to
 * edit a given element (NaN: not at all). Registered with EditorManager.registerEditorAddin.
 */
package oracle.ide.editor;

import oracle.ide.model.Element;

public abstract class EditorAddin {
    public abstract Class getEditorClass();

    /** The weight for editing the element; the highest wins, NaN means this editor does not apply. */
    public abstract float getEditorWeight(Element element);

    /** True when this is the default editor for the elements it accepts (wins ties). */
    public boolean isDefault() {
        return false;
    }
}

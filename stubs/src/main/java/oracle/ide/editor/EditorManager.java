/*
 * Stand-in for the IDE's editor manager. Editor addins are registered with it (as the IDE does
 * from plug-in manifests). openEditor picks the requested editor class, or the registered addin
 * that weighs the context's node highest, gives the editor the context and shows its GUI in a
 * frame (when a display is available). Closing the frame closes the editor. When the frame is
 * activated again, the open projects and the editor's file catch up with changes made on disk.
 */
package oracle.ide.editor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import oracle.bali.xml.addin.XMLSourceNode;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.model.Node;
import oracle.ide.model.Project;
import oracle.ide.model.Workspace;

public final class EditorManager {
    private static final EditorManager INSTANCE = new EditorManager();

    private final List<EditorAddin> _addins = new CopyOnWriteArrayList<>();
    private final List<Editor> _editors = new CopyOnWriteArrayList<>();
    private final Map<Editor, JFrame> _frames = new ConcurrentHashMap<>();
    private volatile Editor _current;

    private EditorManager() {
    }

    public static EditorManager getEditorManager() {
        return INSTANCE;
    }

    public void registerEditorAddin(EditorAddin addin) {
        if (!_addins.contains(addin)) {
            _addins.add(addin);
        }
    }

    /** Opens (or brings back) the editor for the options' context; null if no editor applies. */
    public Editor openEditor(OpenEditorOptions options) {
        Context context = options.getContext();
        Node node = context != null ? context.getNode() : null;
        Class editorClass = options.getEditorClass();
        if (editorClass == null) {
            editorClass = pickEditorClass(node);
        }
        if (editorClass == null) {
            return null;
        }
        Editor editor = findOpen(editorClass, node);
        if (editor == null) {
            try {
                editor = (Editor) editorClass.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot create editor " + editorClass.getName(), e);
            }
            editor.setContext(context);
            _editors.add(editor);
        } else {
            editor.setContext(context);
        }
        _current = editor;
        show(editor, node);
        return editor;
    }

    public Editor getCurrentEditor() {
        return _current;
    }

    public List<Editor> getAllEditors() {
        return new ArrayList<>(_editors);
    }

    public void closeEditors(List<? extends Editor> editors) {
        for (Editor editor : editors) {
            if (_editors.remove(editor)) {
                editor.close();
                if (_current == editor) {
                    _current = _editors.isEmpty() ? null : _editors.get(_editors.size() - 1);
                }
                JFrame frame = _frames.remove(editor);
                if (frame != null) {
                    SwingUtilities.invokeLater(frame::dispose);
                }
            }
        }
    }

    private Class pickEditorClass(Node node) {
        EditorAddin best = null;
        float bestWeight = Float.NEGATIVE_INFINITY;
        for (EditorAddin addin : _addins) {
            float w = addin.getEditorWeight(node);
            if (Float.isNaN(w)) {
                continue;
            }
            if (best == null || w > bestWeight || (w == bestWeight && addin.isDefault() && !best.isDefault())) {
                best = addin;
                bestWeight = w;
            }
        }
        return best != null ? best.getEditorClass() : null;
    }

    private Editor findOpen(Class editorClass, Node node) {
        for (Editor editor : _editors) {
            Context c = editor.getContext(null);
            if (editor.getClass() == editorClass && c != null && c.getNode() == node) {
                return editor;
            }
        }
        return null;
    }

    private void show(final Editor editor, final Node node) {
        if (GraphicsEnvironment.isHeadless()) {
            return;
        }
        SwingUtilities.invokeLater(() -> {
            if (!_editors.contains(editor)) {
                return;
            }
            JFrame frame = _frames.get(editor);
            if (frame == null) {
                frame = new JFrame(node != null ? node.getShortLabel() : editor.getClass().getSimpleName());
                frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
                frame.addWindowListener(new WindowAdapter() {
                    public void windowActivated(WindowEvent e) {
                        _current = editor;
                        // As the IDE does when its window comes back: files that joined or left the
                        // open projects meanwhile are told, and the editor's file is read again if it
                        // was changed on disk (its model's listeners are told).
                        for (Workspace w : Ide.getWorkspaces().workspaces()) {
                            for (Project p : w.projects()) {
                                p.synchronize();
                            }
                        }
                        if (node instanceof XMLSourceNode) {
                            ((XMLSourceNode) node).getModel(null).getDocument();
                        }
                    }

                    public void windowClosed(WindowEvent e) {
                        if (_frames.get(editor) == e.getWindow()) {
                            closeEditors(List.of(editor));
                        }
                    }
                });
                _frames.put(editor, frame);
            }
            frame.getContentPane().removeAll();
            Component top = editor.getFixedTopMargin();
            if (top != null) {
                frame.getContentPane().add(top, BorderLayout.NORTH);
            }
            Component gui = editor.getGUI();
            if (gui != null) {
                frame.getContentPane().add(gui, BorderLayout.CENTER);
            }
            frame.pack();
            frame.setSize(Math.max(frame.getWidth(), 900), Math.max(frame.getHeight(), 650));
            frame.setVisible(true);
            frame.toFront();
        });
    }
}

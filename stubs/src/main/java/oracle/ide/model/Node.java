/*
 * Stand-in for the IDE's node: a document at a URL. open() reads it, save() writes it, revert() re-reads it.
 * Subclasses do the reading and writing in openImpl()/saveImpl(). Observers and node listeners are told
 * about changes.
 */
package oracle.ide.model;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.Icon;

import oracle.ide.net.URLFileSystem;

/**
 * A Node tracks open, loading and dirty flags around three hooks, openImpl, saveImpl and
 * closeImpl, which are empty here, so a plain Node reads and writes nothing. open() runs openImpl
 * only once and sets the loading flag meanwhile, so ensureOpen and saveQuietly do nothing during
 * that read. save() opens the node if needed, then calls nodeSaved on the listeners of every class
 * the node is an instance of, once per listener.
 */
public class Node implements Element {
    private static final Map<Class, List<NodeListener>> LISTENERS = new LinkedHashMap<>();

    private URL _url;
    private boolean _open;
    private boolean _loading;
    private boolean _dirty;
    private final List<Observer> _observers = new CopyOnWriteArrayList<>();

    public Node() {
    }

    public Node(URL url) {
        _url = url;
    }

    public URL getURL() {
        return _url;
    }

    public void setURL(URL url) {
        _url = url;
    }

    public String getShortLabel() {
        return _url == null ? "" : URLFileSystem.getFileName(_url);
    }

    public String getLongLabel() {
        return _url == null ? getShortLabel() : URLFileSystem.getPlatformPathName(_url);
    }

    public String getToolTipText() {
        return getLongLabel();
    }

    public Icon getIcon() {
        return null;
    }

    public String toString() {
        return getShortLabel();
    }

    public boolean isOpen() {
        return _open;
    }

    /** Reads the node's file (once). */
    public void open() throws IOException {
        if (!_open) {
            _loading = true;
            try {
                openImpl();
            } finally {
                _loading = false;
            }
            _open = true;
            _dirty = false;
            notifyObservers(this, new UpdateMessage(UpdateMessage.OBJECT_OPENED, this));
        }
    }

    /** Opens the node unless it is open or being read. */
    protected void ensureOpen() {
        if (!_open && !_loading) {
            try {
                open();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /** Writes the node's file now, unless it is being read. */
    protected void saveQuietly() {
        if (_loading) {
            return;
        }
        try {
            saveImpl();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void close() {
        if (_open) {
            closeImpl();
            _open = false;
            _dirty = false;
            notifyObservers(this, new UpdateMessage(UpdateMessage.OBJECT_CLOSED, this));
        }
    }

    /** Writes the node's content to its file and tells the node listeners. */
    public void save() throws IOException {
        if (!_open) {
            open();
        }
        saveImpl();
        _dirty = false;
        fireNodeEvent(this, true);
    }

    /** Drops unsaved changes and reads the file again. */
    public void revert() throws IOException {
        closeImpl();
        _open = false;
        open();
    }

    public boolean isDirty() {
        return _dirty;
    }

    protected void openImpl() throws IOException {
    }

    protected void saveImpl() throws IOException {
    }

    protected void closeImpl() {
    }

    // observers

    public void attach(Observer observer) {
        if (!_observers.contains(observer)) {
            _observers.add(observer);
        }
    }

    public void detach(Observer observer) {
        _observers.remove(observer);
    }

    public void notifyObservers(Object observed, UpdateMessage change) {
        for (Observer o : _observers) {
            o.update(observed, change);
        }
    }

    // node listeners, registered per node class

    public static void addNodeListenerForType(Class type, NodeListener listener) {
        synchronized (LISTENERS) {
            List<NodeListener> list = LISTENERS.computeIfAbsent(type, k -> new ArrayList<>());
            if (!list.contains(listener)) {
                list.add(listener);
            }
        }
    }

    private static void fireNodeEvent(Node node, boolean saved) {
        List<NodeListener> targets = new ArrayList<>();
        synchronized (LISTENERS) {
            for (Map.Entry<Class, List<NodeListener>> e : LISTENERS.entrySet()) {
                if (e.getKey().isInstance(node)) {
                    for (NodeListener l : e.getValue()) {
                        if (!targets.contains(l)) {
                            targets.add(l);
                        }
                    }
                }
            }
        }
        NodeEvent event = new NodeEvent(node);
        for (NodeListener l : targets) {
            if (saved) {
                l.nodeSaved(event);
            } else {
                l.nodeDeleted(event);
            }
        }
    }
}

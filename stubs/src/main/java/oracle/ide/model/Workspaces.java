/* Stand-in for the IDE's list of open applications (workspaces); observers hear of workspaces added or removed. */
package oracle.ide.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps open workspaces in insertion order and ignores duplicates; observers are told outside the
 * lock, and only when the list actually changed.
 */
public class Workspaces extends Node implements Folder {
    private final List<Workspace> _workspaces = new ArrayList<>();

    public Workspaces() {
    }

    public String getShortLabel() {
        return "Applications";
    }

    public synchronized Collection<Workspace> workspaces() {
        return Collections.unmodifiableList(new ArrayList<>(_workspaces));
    }

    public Iterator getChildren() {
        return workspaces().iterator();
    }

    public boolean add(Workspace workspace) {
        synchronized (this) {
            if (_workspaces.contains(workspace)) {
                return false;
            }
            _workspaces.add(workspace);
        }
        UpdateMessage msg = new UpdateMessage(UpdateMessage.CHILD_ADDED, this);
        msg.getAddObjects().add(workspace);
        notifyObservers(this, msg);
        return true;
    }

    public boolean remove(Workspace workspace) {
        synchronized (this) {
            if (!_workspaces.remove(workspace)) {
                return false;
            }
        }
        UpdateMessage msg = new UpdateMessage(UpdateMessage.CHILD_REMOVED, this);
        msg.getRemoveObjects().add(workspace);
        notifyObservers(this, msg);
        return true;
    }
}

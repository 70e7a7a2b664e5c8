/* Stand-in for the IDE's update message sent to observers (children added / removed, opened, closed). */
package oracle.ide.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the message id and the add and remove lists; the constructor discards its source.
 */
public class UpdateMessage {
    public static final int OBJECT_OPENED = 1;
    public static final int OBJECT_CLOSED = 2;
    public static final int CHILD_ADDED = 3;
    public static final int CHILD_REMOVED = 4;
    public static final int STRUCTURE_CHANGED = 5;

    private final int _id;
    private final List _added = new ArrayList();
    private final List _removed = new ArrayList();

    public UpdateMessage(int id, Object source) {
        _id = id;
    }

    public int getMessageID() {
        return _id;
    }

    public List getAddObjects() {
        return _added;
    }

    public List getRemoveObjects() {
        return _removed;
    }
}

/* Stand-in for the IDE's lifecycle event (add-ins loaded, main window opened / closing). */
package oracle.ide;

import java.util.EventObject;

public class IdeEvent extends EventObject {
    public IdeEvent(Object source) {
        super(source);
    }
}

/* Stand-in for the IDE's event telling that values in a property structure changed. */
package oracle.javatools.data;

import java.util.EventObject;

public class StructureChangeEvent extends EventObject {
    public StructureChangeEvent(Object source) {
        super(source);
    }
}

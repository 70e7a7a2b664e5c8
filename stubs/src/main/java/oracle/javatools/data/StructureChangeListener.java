/* Stand-in for the IDE's listener on property structures (HashStructure / ListStructure). */
package oracle.javatools.data;

import java.util.EventListener;

public interface StructureChangeListener extends EventListener {
    void structureValuesChanged(StructureChangeEvent e);
}

/* Stand-in for the IDE's folder: an element that holds child elements. */
package oracle.ide.model;

import java.util.Iterator;

public interface Folder extends Element {
    Iterator getChildren();
}

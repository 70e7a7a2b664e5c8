/* Stand-in for the IDE's element: an item that can be shown and selected in the IDE. */
package oracle.ide.model;

public interface Element extends Displayable {
}

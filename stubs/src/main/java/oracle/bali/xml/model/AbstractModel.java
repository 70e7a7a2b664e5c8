/* Stand-in for the IDE's base XML model: a document and a selection. */
package oracle.bali.xml.model;

import org.w3c.dom.Document;

public abstract class AbstractModel {
    private final Selection _selection = new Selection();

    public abstract Document getDocument();

    public Selection getSelection() {
        return _selection;
    }
}

/* Stand-in for the IDE's XML model adapter: a listener whose methods do nothing. */
package oracle.bali.xml.model.event;

import oracle.bali.xml.model.XmlModelEvent;
import oracle.bali.xml.model.XmlModelListener;

public class XmlModelAdapter implements XmlModelListener {
    public void listenerAttached(XmlModelEvent event) {
    }

    public void listenerDetached(XmlModelEvent event) {
    }

    public void invalidate(XmlModelEvent event) {
    }

    public void noChange(XmlModelEvent event) {
    }

    public void modelChanged(XmlModelEvent event) {
    }
}

/* Stand-in for the IDE's XML model listener. */
package oracle.bali.xml.model;

public interface XmlModelListener extends java.util.EventListener {
    void listenerAttached(XmlModelEvent event);

    void listenerDetached(XmlModelEvent event);

    void invalidate(XmlModelEvent event);

    void noChange(XmlModelEvent event);

    void modelChanged(XmlModelEvent event);
}

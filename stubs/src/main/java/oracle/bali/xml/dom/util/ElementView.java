/* Stand-in helper: base of the descriptor object models, each a live view of one DOM element. */
package oracle.bali.xml.dom.util;

import org.w3c.dom.Element;

public abstract class ElementView {
    private final Element _element;

    protected ElementView(Element element) {
        _element = element;
    }

    public Element getElement() {
        return _element;
    }

    /** The order of this element's children, used when a missing child is added. */
    protected String[] childOrder() {
        return null;
    }

    protected String text(String child) {
        return DomUtils.getChildText(_element, child);
    }

    protected void setText(String child, String value) {
        DomUtils.setChildText(_element, child, value, childOrder());
    }

    protected Element child(String name) {
        return DomUtils.getChildElement(_element, name);
    }

    protected Element newChild(String name) {
        return DomUtils.createChild(_element, name);
    }

    protected void setChild(String name, ElementView view) {
        DomUtils.setChildElement(_element, name, view == null ? null : view.getElement(), childOrder());
    }

    public boolean equals(Object o) {
        return o instanceof ElementView && ((ElementView) o)._element == _element;
    }

    public int hashCode() {
        return System.identityHashCode(_element);
    }
}

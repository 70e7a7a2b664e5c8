/*
 * Stand-in for the IDE's bound element list: a live list view of the child elements of one DOM element
 * that share a name. Items are object-model views or, for simple elements, their text. Adding or removing
 * an item adds or removes the element.
 */
package oracle.javatools.xml.bind;

import java.util.AbstractList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;

import oracle.bali.xml.dom.util.DomUtils;
import oracle.bali.xml.dom.util.ElementView;

import org.w3c.dom.Element;

public class ElementList<E> extends AbstractList<E> {
    private final Element _parent;
    private final String _name;
    private final String[] _order;
    private final Function<Element, E> _wrap;
    private final Predicate<Element> _filter;

    private ElementList(Element parent, String name, String[] order, Function<Element, E> wrap,
                        Predicate<Element> filter) {
        _parent = parent;
        _name = name;
        _order = order;
        _wrap = wrap;
        _filter = filter;
    }

    /** A list of views over the children named name; order is the parent's child order. */
    public static <E extends ElementView> ElementList<E> ofViews(Element parent, String name, String[] order,
                                                                 Function<Element, E> wrap) {
        return new ElementList<>(parent, name, order, wrap, null);
    }

    /** A list of the texts of the children named name. */
    public static ElementList<String> ofTexts(Element parent, String name, String[] order) {
        return new ElementList<>(parent, name, order, e -> e.getTextContent().trim(), null);
    }

    /** The same list narrowed to the elements that pass filter. */
    public ElementList<E> filtered(Predicate<Element> filter) {
        return new ElementList<>(_parent, _name, _order, _wrap, filter);
    }

    private List<Element> elements() {
        List<Element> list = DomUtils.getChildElements(_parent, _name);
        if (_filter != null) {
            list.removeIf(_filter.negate());
        }
        return list;
    }

    public E get(int index) {
        return _wrap.apply(elements().get(index));
    }

    public int size() {
        return elements().size();
    }

    public void add(int index, E item) {
        Element element = toElement(item);
        List<Element> list = elements();
        if (index < 0 || index > list.size()) {
            throw new IndexOutOfBoundsException("Index: " + index + ", Size: " + list.size());
        }
        if (index < list.size()) {
            _parent.insertBefore(element, list.get(index));
        } else if (!list.isEmpty()) {
            _parent.insertBefore(element, list.get(list.size() - 1).getNextSibling());
        } else {
            DomUtils.insertOrdered(_parent, element, _order);
        }
    }

    public E set(int index, E item) {
        Element old = elements().get(index);
        E previous = _wrap.apply(old);
        _parent.replaceChild(toElement(item), old);
        return previous;
    }

    public E remove(int index) {
        Element old = elements().get(index);
        E previous = _wrap.apply(old);
        _parent.removeChild(old);
        return previous;
    }

    private Element toElement(Object item) {
        if (item instanceof ElementView) {
            return ((ElementView) item).getElement();
        }
        return DomUtils.createTextChild(_parent, _name, String.valueOf(item));
    }
}

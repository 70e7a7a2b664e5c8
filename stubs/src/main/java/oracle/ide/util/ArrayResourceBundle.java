/* Stand-in for the IDE's array-backed resource bundle: entries are looked up by their index. */
package oracle.ide.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.ResourceBundle;

public abstract class ArrayResourceBundle extends ResourceBundle {
    protected abstract Object[] getContents();

    public Object getObjectImpl(int key) {
        Object[] contents = getContents();
        return key >= 0 && key < contents.length ? contents[key] : null;
    }

    public String getStringImpl(int key) {
        Object o = getObjectImpl(key);
        return o == null ? null : o.toString();
    }

    /** The first character of the entry (a mnemonic), or 0. */
    public char getCharImpl(int key) {
        String s = getStringImpl(key);
        return s == null || s.isEmpty() ? 0 : s.charAt(0);
    }

    public Integer getIntegerImpl(int key) {
        Object o = getObjectImpl(key);
        if (o instanceof Integer) {
            return (Integer) o;
        }
        try {
            return o == null ? null : Integer.valueOf(o.toString().trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    protected Object handleGetObject(String key) {
        try {
            return getObjectImpl(Integer.parseInt(key));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public Enumeration<String> getKeys() {
        List<String> keys = new ArrayList<>();
        for (int i = 0; i < getContents().length; i++) {
            keys.add(String.valueOf(i));
        }
        return Collections.enumeration(keys);
    }
}

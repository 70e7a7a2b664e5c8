/* Stand-in for the security library's array-backed resource bundle: entries are looked up by their index. */
package oracle.jbo.common;

import java.util.Collections;
import java.util.Enumeration;
import java.util.ResourceBundle;

public abstract class ArrayResourceBundle extends ResourceBundle
{
    /** The bundle's entries; an entry's position is its key. */
    protected abstract Object[] getContents();

    /** The entry at index; the parent bundle's when this one has none there; else null. */
    public Object getObject(int index)
    {
        Object[] contents = getContents();
        Object o = index >= 0 && index < contents.length ? contents[index] : null;
        if (o == null && parent instanceof ArrayResourceBundle)
        {
            o = ((ArrayResourceBundle) parent).getObject(index);
        }
        return o;
    }

    @Override
    protected Object handleGetObject(String key)
    {
        try
        {
            return getObject(Integer.parseInt(key));
        }
        catch (NumberFormatException e)
        {
            return null;
        }
    }

    @Override
    public Enumeration<String> getKeys()
    {
        java.util.List<String> keys = new java.util.ArrayList<>();
        for (int i = 0; i < getContents().length; i++)
        {
            keys.add(String.valueOf(i));
        }
        return Collections.enumeration(keys);
    }
}

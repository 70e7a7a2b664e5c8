/*
 * Wraps a HashStructure of security preferences and reads typed settings from it. Each preference
 * getter scans the "adf-security-preference" list for an entry whose idref equals a fixed key and
 * returns that entry's "value". If the list, the key or the value is missing, the getter falls
 * back to false or null. Class filters come from the "security-class-filter" list: each entry's
 * "#text" class is loaded through LazyClassAdapter and created with its no-arg constructor.
 * Instances are made only through getInstance.
 */
package oracle.adfdtinternal.model.ide.security.extension;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.ide.util.MetaClass;

import oracle.ide.extension.LazyClassAdapter;
import oracle.javatools.data.HashStructure;
import oracle.javatools.data.HashStructureAdapter;

public final class SecurityPrefs extends HashStructureAdapter
{
  private SecurityPrefs(HashStructure hash)
  {
    super(hash);
  }

  public static SecurityPrefs getInstance(HashStructure hash)
  {
    return new SecurityPrefs(hash);
  }

  /**
   * Returns the value of the first entry with idref "adf.security.xs", so a later entry with the
   * same key is never read. A missing list, key or value gives false.
   */
  public boolean isXSSecurity()
  {
    List<HashStructure> list = _hash.getAsList("adf-security-preference");
    if (list != null)
    {
      for (HashStructure hash : list)
      {
        String idref = hash.getString("idref", null);
        if (idref != null && idref.equals("adf.security.xs"))
        {
          return hash.getBoolean("value", false);
        }
      }
    }
    return false;
  }

  /**
   * Uses the same first-match scan as isXSSecurity, with key "adf.security.dspicker", and returns
   * null when nothing matches.
   */
  public String getDSPrivilegePicker()
  {
    List<HashStructure> list = _hash.getAsList("adf-security-preference");
    if (list != null)
    {
      for (HashStructure hash : list)
      {
        String idref = hash.getString("idref", null);
        if (idref != null && idref.equals("adf.security.dspicker"))
        {
          return hash.getString("value", null);
        }
      }
    }
    return null;
  }

  /**
   * Uses the same first-match scan, with key "adf.security.dsproviderclass". The value is returned
   * as a string and is not loaded as a class here.
   */
  public String getDSProviderClass()
  {
    List<HashStructure> list = _hash.getAsList("adf-security-preference");
    if (list != null)
    {
      for (HashStructure hash : list)
      {
        String idref = hash.getString("idref", null);
        if (idref != null && idref.equals("adf.security.dsproviderclass"))
        {
          return hash.getString("value", null);
        }
      }
    }
    return null;
  }
  
  public String getLightweightUser()
  {
    List<HashStructure> list = _hash.getAsList("adf-security-preference");
    if (list != null)
    {
      for (HashStructure hash : list)
      {
        String idref = hash.getString("idref", null);
        if (idref != null && idref.equals("adf.security.lwuser"))
        {
          return hash.getString("value", null);
        }
      }
    }
    return null;
  }  

  /**
   * Builds a fresh list on every call, so each call creates new filter instances. An entry whose
   * class cannot be loaded, cast or instantiated has its stack trace printed and is skipped. The
   * result can therefore be shorter than the configured list, and it is empty when no filters are
   * configured.
   */
  public Collection<SecurityClassFilter> getSecurityClassFilters()
  {
    ArrayList<SecurityClassFilter> result = new ArrayList<>();
    List<HashStructure> filters = _hash.getAsList("security-class-filter");
    if (filters != null)
    {
      for (HashStructure filter : filters)
      {
        try
        {
          LazyClassAdapter adapter = LazyClassAdapter.getInstance(filter);
          MetaClass mClass = adapter.getMetaClass("#text");
          Class cls = mClass.toClass();
          result.add((SecurityClassFilter)cls.newInstance());
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }
    }
    return result;
  }
}

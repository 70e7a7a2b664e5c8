/*
 * Reads the repeated action entries of a HashStructure and hands them out as ActionAdapter
 * wrappers, each made through ActionAdapter.getInstance.
 */
package oracle.adfdtinternal.model.ide.security.extension;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import oracle.javatools.data.HashStructure;
import oracle.javatools.data.HashStructureAdapter;

public class Actions 
  extends HashStructureAdapter
{
  public static Actions getInstance(HashStructure hash)
  {
    return new Actions(hash);
  }

  private Actions(HashStructure hash)
  {
    super(hash);
  }

  public List<ActionAdapter> getActions()
  {
    List<HashStructure> actions = _hash.getAsList("action");
    // A missing action list gives an empty list rather than null.
    if ( actions == null )
      return Collections.emptyList();

    List<ActionAdapter> list = new ArrayList<ActionAdapter>(actions.size());
    for ( HashStructure hash : actions )
    {
      // Null entries are skipped, so the result can be shorter than the raw list, and callers get
      // it unmodifiable.
      if ( hash != null )
        list.add(ActionAdapter.getInstance(hash));        
    }
    return Collections.unmodifiableList(list);
  }
}

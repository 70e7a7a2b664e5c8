/*
 * Exposes the "target" list of a HashStructure as TargetAdapter views, one per entry and in the
 * same order.
 */
package oracle.adfdtinternal.model.ide.security.extension;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import oracle.javatools.data.HashStructure;
import oracle.javatools.data.HashStructureAdapter;

public class Targets extends HashStructureAdapter
{
  public static Targets getInstance(HashStructure hash)
  {
    return new Targets(hash);
  }
  
  private Targets(HashStructure hash)
  {
    super(hash);
  }
  
  public List<TargetAdapter> getTargets()
  {
    List<HashStructure> targets = _hash.getAsList("target");
    if (targets == null)
    {
      // A missing list yields the shared empty list, and otherwise the result is wrapped as
      // unmodifiable. In both cases callers cannot add or remove targets through the returned
      // list.
      return Collections.EMPTY_LIST;
    }
    List<TargetAdapter> list = new ArrayList<>(targets.size());
    for (HashStructure target : targets)
    {
      list.add(TargetAdapter.getInstance(target));
    }
    return Collections.unmodifiableList(list);
  }
}

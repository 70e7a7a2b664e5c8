/*
 * Wraps one action entry of a HashStructure, reads its name and display name from the hash, and
 * turns them into a PermissionActionDescriptor; instances come only from getInstance, since the
 * constructor is private.
 */
package oracle.adfdtinternal.model.ide.security.extension;

import oracle.adf.share.security.authorization.PermissionActionDescriptor;
import oracle.javatools.data.HashStructure;
import oracle.javatools.data.HashStructureAdapter;

public final class ActionAdapter extends HashStructureAdapter
{
  private ActionAdapter(HashStructure hash)
  {
    super(hash);
  }

  public static ActionAdapter getInstance(HashStructure hash)
  {
    return new ActionAdapter(hash);
  }

  public String getName()
  {
    return _hash.getString("name");
  }

  public String getDisplayName()
  {
    // When the entry has no display-name key, the name stands in as the display text.
    String display = _hash.getString("display-name");
    return (display==null) ? getName() : display;
  }

  public PermissionActionDescriptor getPermissionActionDescriptor()
  {
    return new PermissionActionDescriptor(getName(),getDisplayName());
  }

}

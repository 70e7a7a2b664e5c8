/*
 * Reads one target entry from a HashStructure and turns it into a PermissionTargetDescriptor. The
 * display name falls back to the "name" value when no "display-name" is set, so a target that has
 * only a name gets that name in both descriptor fields.
 */
package oracle.adfdtinternal.model.ide.security.extension;

import oracle.adf.share.security.authorization.PermissionTargetDescriptor;
import oracle.javatools.data.HashStructure;
import oracle.javatools.data.HashStructureAdapter;

public final class TargetAdapter extends HashStructureAdapter
{
  private TargetAdapter(HashStructure hash)
  {
    super(hash);
  }

  public static TargetAdapter getInstance(HashStructure hash)
  {
    return new TargetAdapter(hash);
  }
  
  public String getName()
  {
    return _hash.getString("name");
  }
  
  public String getDisplayName()
  {
    String display = _hash.getString("display-name");
    return display == null ? getName() : display;
  }
  
  public PermissionTargetDescriptor getPermissionTargetDescriptor()
  {
    return new PermissionTargetDescriptor(getName(), getDisplayName());
  }  
}

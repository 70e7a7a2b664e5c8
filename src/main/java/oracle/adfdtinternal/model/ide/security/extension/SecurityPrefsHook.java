/*
 * Extension hook for the "adf-security-preferences" element in the IDE customization namespace.
 * getSecurityPrefs wraps the hook's collected HashStructure in a SecurityPrefs reader.
 */
package oracle.adfdtinternal.model.ide.security.extension;

import javax.ide.extension.ElementName;

import oracle.ide.extension.HashStructureHook;

public final class SecurityPrefsHook extends HashStructureHook
{
  public static final ElementName NAME =
    new ElementName("http://xmlns.oracle.com/ide/customization", "adf-security-preferences");

  public SecurityPrefsHook()
  {
  
  }

  public SecurityPrefs getSecurityPrefs()
  {
    return SecurityPrefs.getInstance(getHashStructure());
  }
  
}

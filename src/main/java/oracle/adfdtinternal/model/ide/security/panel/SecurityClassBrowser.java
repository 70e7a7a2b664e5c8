/*
 * Declares a public class that has no fields, constructors or methods.
 */
package oracle.adfdtinternal.model.ide.security.panel;

public class SecurityClassBrowser
{
  
}

package oracle.adfdt.model.ide.security.wizard;

import java.util.ArrayList;

/**
 * Helper class exposed by the ADF Security wizard.
 * 
 * Singleton class
 */
public class AdfSecurityWizardHelper
{
  //Singleton instance
  static AdfSecurityWizardHelper _instance = null;
  /**
   * The list is created on the first addListener call, so getListeners returns null until then.
   * After that it returns the live list itself.
   */
  static ArrayList<AdfSecurityWizardListener> _adfListeners = null;

  /**
   * Every constructor call replaces the shared instance, so getInstance returns whichever helper
   * was built last.
   */
  public AdfSecurityWizardHelper()
  {
    _instance = this;
  }

  /**
   * Get the AdfSecurityWizardHelper instance 
   * 
   * @return AdfSecurityWizardHelper instance
   */
  public static AdfSecurityWizardHelper getInstance()
  {
    if (_instance == null)
    {
      _instance = new AdfSecurityWizardHelper();
    }
    return _instance;
  }

  /**
   * Add an AdfSecurityWizardListener to the helper 
   * 
   * @param l AdfSecurityWizardListener
   */
  public static void addListener(AdfSecurityWizardListener l)
  {
    if(_adfListeners == null)
    {
      _adfListeners = new ArrayList<AdfSecurityWizardListener>();
    }
    _adfListeners.add(l);
  }

  /**
   * Get the list of AdfSecurityWizardListeners 
   * 
   * @return ArrayList of registered AdfSecurityWizardListeners 
   */
  public static ArrayList<AdfSecurityWizardListener> getListeners()
  {
    return _adfListeners;
  }
}

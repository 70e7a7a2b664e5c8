package oracle.adfdt.model.ide.security.wizard;

import java.util.EventListener;

/**
 * Listener to capture completion of ADF Security wizard.
 */
public class AdfSecurityWizardListener implements EventListener
{
  /**
   * Does nothing by default; subclasses override it to react when the wizard finishes.
   */
  public void policyStoreCreated(AdfSecurityWizardEvent e)
  {
  }
}

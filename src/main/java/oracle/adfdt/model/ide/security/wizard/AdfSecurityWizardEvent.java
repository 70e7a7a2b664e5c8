package oracle.adfdt.model.ide.security.wizard;

import oracle.ide.Context;
import oracle.ide.model.Workspace;

/**
 * Event to notify listeners about the completion of
 * the ADF Security wizard.
 */
public class AdfSecurityWizardEvent
{
  Context   _context = null;
  Workspace _wsp= null;

  /**
   * Both values are stored as given, nulls included, and handed back unchanged by the getters.
   */
  public AdfSecurityWizardEvent(Context context, Workspace wsp)
  {
    this._context = context;
    this._wsp = wsp;
  }

  public Workspace getWorkspace()
  {
    return _wsp;
  }

  public Context getContext()
  {
    return _context;
  }
}

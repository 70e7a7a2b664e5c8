/*
 * Stand-in for the data-binding plug-in's application of a project, which the authorization panel asks
 * that plug-in's ApplicationManager for by reflection.
 */
package oracle.adfdt.model.objects;

/**
 * The data-binding application of a project; its client type tells what kind of client
 * (for example "JClient") the bindings are for.
 */
public class Application
{
  private final String _clientType;

  public Application(String clientType)
  {
    _clientType = clientType;
  }

  public String getClientType()
  {
    return _clientType;
  }
}

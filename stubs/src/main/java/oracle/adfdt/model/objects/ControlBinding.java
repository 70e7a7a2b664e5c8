/* Stand-in for the data-binding plug-in's control binding, an object the authorization panel checks for. */
package oracle.adfdt.model.objects;

/**
 * A control binding of a page definition.
 */
public class ControlBinding
{
  private final PageDefinition _bindingContainer;

  public ControlBinding(PageDefinition bindingContainer)
  {
    _bindingContainer = bindingContainer;
  }

  /**
   * Returns the page definition that holds this binding.
   */
  public PageDefinition getBindingContainer()
  {
    return _bindingContainer;
  }
}

/* Stand-in for the data-binding plug-in's page definition, an object the authorization panel checks for. */
package oracle.adfdt.model.objects;

/**
 * A page definition: the binding container that holds a page's control bindings.
 */
public class PageDefinition
{
}

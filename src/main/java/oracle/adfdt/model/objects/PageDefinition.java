package oracle.adfdt.model.objects;

/**
 * A page definition: the binding container that holds a page's control bindings.
 */
public class PageDefinition
{
}

/* Stand-in for the security library's description of one action of a permission class: its name and display value. */
package oracle.adf.share.security.authorization;

public class PermissionActionDescriptor
{
    private final String name;
    private final String value;

    public PermissionActionDescriptor(String name, String value)
    {
        this.name = name;
        this.value = value;
    }

    public String getName()
    {
        return name;
    }

    /** The text shown for the action. */
    public String getValue()
    {
        return value;
    }

    @Override
    public String toString()
    {
        return value != null ? value : name;
    }
}

/* Stand-in for the security library's description of one kind of target of a permission class: its name and display value. */
package oracle.adf.share.security.authorization;

public class PermissionTargetDescriptor
{
    private final String name;
    private final String value;

    public PermissionTargetDescriptor(String name, String value)
    {
        this.name = name;
        this.value = value;
    }

    public String getName()
    {
        return name;
    }

    /** The text shown for the target kind. */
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

package oracle.adfdtinternal.model.ide.security.wizard;

/**
 * Object to represent a logical (security) role of a web application.
 * Two roles are equal when their names are, so lists of roles find them by name.
 */
public class LogicalRole
{
  /**
   * Create logical role.
   *
   * @param name String - the name of the role.
   */
  public LogicalRole( String name )
  {
    this.name = name;
  }

  /**
   * Returns the name of the role.
   */
  public String getName()
  {
    return name;
  }

  public boolean equals( Object obj )
  {
    if ( !( obj instanceof LogicalRole ) )
      return false;
    String other = ( (LogicalRole) obj ).name;
    return name == null ? other == null : name.equals( other );
  }

  public int hashCode()
  {
    return name == null ? 0 : name.hashCode();
  }

  private String name;
}

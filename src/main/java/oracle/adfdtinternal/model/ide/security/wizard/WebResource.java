package oracle.adfdtinternal.model.ide.security.wizard;

import java.util.ArrayList;
import java.util.Iterator;

import oracle.javatools.util.Copyable;

/**
 * Object to represent a web resource.
 */
public class WebResource implements Copyable
{ 
  /**
   * Create web resource.
   *
   * @param name String - the name of the resource.
   */
  public WebResource( String name ) 
  {
    this.name = name;
  }
  
  /**
   * Create web resource from an array of url-patterns.
   *
   * @param name String - the name of the resource.
   * @param urlPatterns String[] - an array of the url pattern.
   */
  public WebResource( String name, String[] urlPatterns ) 
  {
    this( name );
    
    // A null array gives a resource with no patterns. Array entries skip the duplicate check that
    // addPattern applies, so repeats are kept.
    if ( urlPatterns != null )
    {      
      for ( int i=0; i< urlPatterns.length; i++ ) 
        patterns.add( urlPatterns[i] );
    }
  }
  
  /**
   * Copy constructor.
   *
   * @param src WebResource - the object to copy.
   */
  WebResource( WebResource src ) 
  {
    this.name = src.name;
    // Shallow copy: the lists are new, but the role objects inside them are shared with src.
    this.patterns = (ArrayList)src.patterns.clone();
    this.roles = (ArrayList)src.roles.clone();
  }
  
  /**
   * Gets the name of the resource.
   *
   * @return String - the name of the resource.
   */
  public String getName() 
  {
    return name;
  }
  
  /**
   * Sets the name of the resource.
   *
   * @param name String - the new name of the resource.
   */
  public void setName( String name ) 
  {
    this.name = name; 
  }
  
  /**
   * Gets the patterns.
   *
   * @return Iterator - the patterns as an iterator.
   */
  public Iterator getPatterns() 
  {
    // The iterator runs over the live list, so its remove() changes this resource.
    return patterns.iterator();
  }
  
  /**
   * Replaces all patterns. Callers should use the 
   * add and remove methods. 
   *
   * @param patterns String[] - an array of the patterns.
   */
  public void setPatterns( String[] patterns ) 
  {
    // The argument must not be null. The list is cleared before the array is read.
    this.patterns.clear();
    for ( int i=0; i< patterns.length; i++ )
      this.patterns.add( patterns[i] );
  }
  
  /**
   * Gets the number of patterns associated to this resource.
   * 
   * @return  int - the number of patterns associated to this resource.
   */
  int getPatternCount() { return patterns.size(); }
  
  /**
   * Gets an iterator to this web resource's roles.
   *
   * @return Iterator
   */
  public Iterator getRoles()
  {
    return roles.iterator();
  }
  
  /**
   * Sets the roles for this web resource.
   *
   * @param roles LogicalRole[] - an array of roles.
   */
  public void setRoles( LogicalRole[] roles ) 
  {
    // The argument must not be null. The list is cleared before the array is read.
    this.roles.clear();
    for ( int i=0; i< roles.length; i++ )
      this.roles.add( roles[i] );
  }
  
  /**
   * Gets the number of roles for this resource.
   * 
   * @return  int - the number of roles.
   */
  public int getRoleCount() { return roles.size(); }
    
  /**
   * Convenience method-- same as getName.
   */
  public String toString() {
    // Returns null when no name was set.
    return getName();
  }
  
  /**
   * Adds a pattern to this web resource.
   * 
   * @param  pattern
   *            The pattern to add.
   * 
   * @return  True if we actually added the pattern, false o/w. ie, if
   *          a pattern duplicate is detected we will not add it, and
   *          instead return false.
   */
  public boolean addPattern(String pattern)
  {
    // Duplicates are detected with String equals. A null pattern may also be added, but only once.
    if (patterns.contains(pattern) == false)
    {
      patterns.add(pattern);
      return true;
    }
    
    return false;
  }
  
  /**
   * Removes a pattern from this web resource.
   * 
   * @param  pattern
   *            The pattern to remove.
   * 
   * @return  True if we actually removed the pattern, false o/w. ie, if
   *          the pattern was not a member of this web resource's patterns
   *          then we will return false.
   */
  public boolean removePattern(String pattern)
  {
    // Null is rejected without touching the list.
    return pattern == null? false : patterns.remove(pattern);
  }
  
  /**
   * Add a role to this resource.
   *
   * @param role LogicalRole
   * 
   * @return  boolean true if the role was added, false if an equivalent role
   *          was already assigned.
   */
  public boolean addRole( LogicalRole role )
  {
    // Duplicates are decided by LogicalRole equals, not by identity.
    if (roles.contains(role) == false)
    {
      roles.add( role ); 
      return true;
    }
    
    return false;
  }
  
  /**
   * Removes a role from this resource. 
   *
   * @param role LogicalRole
   * 
   * @return  boolean true if the role explicitly equal to <i>role</i> was
   *          found and subsequently removed, false o/w.
   */
  boolean removeRole( LogicalRole role )
  {
    return role == null? false : roles.remove(role);
  }
  
  /**
   * Determines if <i>role</i> is an assigned role for this resource. 
   *
   * @param role LogicalRole
   * 
   * @return  boolean true if <i>role</i> is currently added to this resource.
   */
  public boolean hasRole( LogicalRole role )
  {
    return roles.contains(role);
  }
  
  /**
   * Create a copy of oneself.
   * 
   * @param target Object dest to which copy should be performed. If dest not
   *              null, target MUST be instanceof this class.
   *
   * @return Object the copy (target itself if it was given)
   */
  public Object copyTo(Object target)
  {
    // A non-null target must be a WebResource, or the cast throws. The String[] cast picks the
    // two-argument constructor. A bare null with one argument would match both the String and the
    // WebResource constructors.
    WebResource copy = (target != null) ?
                                   (WebResource)target :
                                   new WebResource(null, (String[])null);
    copyToImpl(copy); 
    return copy;
  }
  
  /**
   * Convenience method called by {@link #copyTo(Object)} to perform the actual copying work. 
   * 
   * @param  copy
   *            the copy to write to.
   * 
   * @see    #copyTo(Object)
   */
  protected final void copyToImpl(WebResource copy)
  {
    // The target's lists are replaced rather than filled. Iterators taken from the target earlier
    // still see its old lists. Role objects are shared between source and copy.
    copy.name = name;
    copy.roles = (ArrayList)roles.clone();
    copy.patterns = (ArrayList)patterns.clone();
  }
  
  private String name; 
  
  private ArrayList patterns = new ArrayList();
  
  private ArrayList roles = new ArrayList();
}

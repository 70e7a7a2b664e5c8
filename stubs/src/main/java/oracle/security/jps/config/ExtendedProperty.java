/* Stand-in for the security library's extra attributes of a policy object; an empty set of them. */
package oracle.security.jps.config;

public class ExtendedProperty
{
}

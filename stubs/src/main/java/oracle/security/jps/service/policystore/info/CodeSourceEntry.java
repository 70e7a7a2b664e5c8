/* Stand-in for the security library's code source of a grant; grants here name principals only. */
package oracle.security.jps.service.policystore.info;

public class CodeSourceEntry
{
}

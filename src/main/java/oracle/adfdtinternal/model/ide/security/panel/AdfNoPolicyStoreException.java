/*
 * Checked exception type with no fields or constructors of its own.
 */
package oracle.adfdtinternal.model.ide.security.panel;

public class AdfNoPolicyStoreException extends Exception {

}

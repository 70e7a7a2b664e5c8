/* Stand-in for the IDE's exception for an XML model transaction that could not be committed. */
package oracle.bali.xml.model;

public class XmlCommitException extends Exception {
    public XmlCommitException(String message) {
        super(message);
    }
}

/* Stand-in for the IDE's XML context: what an XML model belongs to. */
package oracle.bali.xml.model;

public abstract class XmlContext {
    public abstract XmlModel getModel();
}

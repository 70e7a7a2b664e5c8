/* Stand-in for the IDE's typed view over a HashStructure. */
package oracle.javatools.data;

public abstract class HashStructureAdapter {
    protected final HashStructure _hash;

    protected HashStructureAdapter(HashStructure hash) {
        _hash = hash;
    }

    public HashStructure getHashStructure() {
        return _hash;
    }
}

/* Stand-in for the IDE's reader of class names held in a hook's HashStructure. */
package oracle.ide.extension;

import javax.ide.util.MetaClass;

import oracle.javatools.data.HashStructure;

public final class LazyClassAdapter {
    private final HashStructure _hash;

    private LazyClassAdapter(HashStructure hash) {
        _hash = hash;
    }

    public static LazyClassAdapter getInstance(HashStructure hash) {
        return new LazyClassAdapter(hash);
    }

    /** The class named by the string at the key (a path such as "implementation-class/#text"). */
    public MetaClass getMetaClass(String key) {
        String name = _hash.getString(key);
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        return new MetaClass(loader != null ? loader : LazyClassAdapter.class.getClassLoader(), name);
    }
}

/* Stand-in for the IDE's project library list: the library names are kept in the project's properties. */
package oracle.jdeveloper.model;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import oracle.ide.model.Project;
import oracle.javatools.data.HashStructure;
import oracle.javatools.data.ListStructure;
import oracle.jdeveloper.library.JLibrary;

public final class JProjectLibraries {
    static final String KEY = "oracle.jdeveloper.model.JProjectLibraries";
    static final String LIBRARIES = "libraries";

    private final Project _project;

    private JProjectLibraries(Project project) {
        _project = project;
    }

    public static JProjectLibraries getInstance(Project project) {
        return new JProjectLibraries(project);
    }

    private ListStructure list() {
        HashStructure hash = _project.getProperties().getOrCreateHashStructure(KEY);
        return hash.getOrCreateListStructure(LIBRARIES);
    }

    /** The names of the project's libraries. */
    public List<String> getLibraryNames() {
        List<String> names = new ArrayList<>();
        for (Iterator it = list().iterator(); it.hasNext(); ) {
            names.add(String.valueOf(it.next()));
        }
        return names;
    }

    public boolean hasLibrary(String name) {
        return getLibraryNames().contains(name);
    }

    /** Adds the library; true if it was not in the project before. */
    public boolean addLibrary(String name) {
        if (name == null || hasLibrary(name)) {
            return false;
        }
        list().add(name);
        return true;
    }

    public boolean addLibrary(JLibrary library) {
        return library != null && addLibrary(library.getName());
    }

    /** Removes the library; true if it was in the project. */
    public boolean removeLibrary(String name) {
        return name != null && list().remove(name);
    }
}

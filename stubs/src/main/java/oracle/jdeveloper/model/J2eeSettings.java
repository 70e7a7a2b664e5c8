/* Stand-in for the IDE's web settings of a project: the HTML root is <Project>/public_html/. */
package oracle.jdeveloper.model;

import java.net.URL;

import oracle.ide.model.Project;
import oracle.ide.net.URLFactory;

public final class J2eeSettings {
    private final Project _project;

    private J2eeSettings(Project project) {
        _project = project;
    }

    public static J2eeSettings getInstance(Project project) {
        return project == null ? null : new J2eeSettings(project);
    }

    public URL getHtmlRootDirectory() {
        return URLFactory.newURL(_project.getBaseDirectory(), "public_html/");
    }
}

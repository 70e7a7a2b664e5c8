/* Stand-in for the IDE's application content settings: the application's META-INF is <app>/src/META-INF/. */
package oracle.jdeveloper.model;

import java.net.URL;

import oracle.ide.model.Workspace;
import oracle.ide.net.URLFactory;

public final class ApplicationContent {
    private final Workspace _workspace;

    private ApplicationContent(Workspace workspace) {
        _workspace = workspace;
    }

    public static ApplicationContent getInstance(Workspace workspace) {
        return workspace == null ? null : new ApplicationContent(workspace);
    }

    public URL getApplicationMetaInfURL() {
        return URLFactory.newURL(_workspace.getBaseDirectory(), "src/META-INF/");
    }
}

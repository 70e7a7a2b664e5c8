/* Stand-in for the security library's jps-config.xml change event: names the application (workspace) whose file changed. */
package oracle.adf.share.dt.jps;

import java.util.EventObject;

import oracle.ide.model.Workspace;

public class JpsConfigEvent extends EventObject
{
    private final Workspace workspace;

    /** An event from source about the jps-config.xml of workspace. */
    public JpsConfigEvent(Object source, Workspace workspace)
    {
        super(source);
        this.workspace = workspace;
    }

    public Workspace getWorkspace()
    {
        return workspace;
    }
}

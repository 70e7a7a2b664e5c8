/*
 * Stand-in for the IDE's policy overview editor. This host has no overview editor, so opening
 * its resource grants page gives a page object per workspace that shows nothing.
 */
package oracle.jdeveloper.jazn;

import java.util.Map;
import java.util.WeakHashMap;

import oracle.ide.model.Workspace;
import oracle.jdeveloper.jazn.resourcegrants.ResourceGrantsPage;

public final class JaznDataOverview {
    private static final Map<Workspace, ResourceGrantsPage> PAGES = new WeakHashMap<>();

    private JaznDataOverview() {
    }

    public static synchronized ResourceGrantsPage openResourceGrantsPage(Workspace workspace) {
        return PAGES.computeIfAbsent(workspace, w -> new ResourceGrantsPage());
    }
}

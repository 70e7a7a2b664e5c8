/*
 * Runs the status, enable and disable commands in turn on a copied application and checks that the
 * status output says security is off, then on after enabling with basic authentication, then off
 * again.
 */
package example;

import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SecurityStatusTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void statusFollowsEnableAndDisable() throws Exception {
        // The copy lives in the rule's temporary folder, which JUnit deletes after the test.
        File app = AppCopy.copy(tmp.getRoot());
        assertTrue(AppCopy.run("status", app.getPath()).contains("security enabled: false"));
        AppCopy.run("enable", app.getPath(), "ViewController", "authentication", "basic");
        assertTrue(AppCopy.run("status", app.getPath()).contains("security enabled: true"));
        AppCopy.run("disable", app.getPath());
        assertTrue(AppCopy.run("status", app.getPath()).contains("security enabled: false"));
    }
}

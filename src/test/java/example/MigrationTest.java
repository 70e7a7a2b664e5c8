/*
 * Tests that "migrate" changes only Legacy.jpr: it mends the form pages and removes the obsolete
 * filter params from that web.xml, leaves ViewController's web.xml byte for byte as it was, and
 * finds nothing to do on a second run.
 */
package example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** J18: migrating the older project mends its form pages and drops the obsolete JpsFilter params. */
public class MigrationTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void olderProjectIsMigratedOnce() throws Exception {
        File app = AppCopy.copy(tmp.getRoot());
        // The current project's web.xml is read before migrating, to prove afterwards that it was
        // left untouched.
        String current = AppCopy.read(app, "ViewController/public_html/WEB-INF/web.xml");
        assertEquals("migrated: Legacy.jpr", AppCopy.run("migrate", app.getPath()).trim());

        String xml = AppCopy.read(app, "Legacy/public_html/WEB-INF/web.xml");
        assertTrue(xml.contains("<form-login-page>/login.html</form-login-page>"));
        assertTrue(xml.contains("<form-error-page>/error.html</form-error-page>"));
        assertTrue(xml.contains("<filter-name>JpsFilter</filter-name>"));
        assertFalse(xml.contains("application.name") || xml.contains("addAllRoles") || xml.contains("jaas.mode"));
        assertEquals(current, AppCopy.read(app, "ViewController/public_html/WEB-INF/web.xml"));

        assertEquals("no project needs migration", AppCopy.run("migrate", app.getPath()).trim());
    }
}

package example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** J17: a credential store, or a web.xml saved in an application that has one, brings the JpsFilter. */
public class FilterUpkeepTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    static final String WEB_XML = "ViewController/public_html/WEB-INF/web.xml";
    static final String FILTER = "<filter-class>oracle.security.jps.ee.http.JpsFilter</filter-class>";

    @Test
    public void credentialStoreAndSaveAddTheFilter() throws Exception {
        File app = AppCopy.copy(tmp.getRoot());
        File web = new File(app, WEB_XML);
        File plain = tmp.newFile("web.xml");
        // The untouched web.xml is copied before any command runs, so copying it back later gives
        // a file without the filter.
        Files.copy(web.toPath(), plain.toPath(), StandardCopyOption.REPLACE_EXISTING);

        // No credential store yet: saving changes nothing.
        assertTrue(AppCopy.run("save", app.getPath(), "ViewController").contains("saved: "));
        assertFalse(AppCopy.read(app, WEB_XML).contains("JpsFilter"));

        AppCopy.run("credstore", app.getPath());
        assertTrue(AppCopy.read(app, "src/META-INF/jps-config.xml").contains("<serviceInstance name=\"credstore\""));
        // Both the ViewController and the Legacy projects must get the filter.
        for (String path : new String[] {WEB_XML, "Legacy/public_html/WEB-INF/web.xml"}) {
            String xml = AppCopy.read(app, path);
            assertTrue(path, xml.contains(FILTER) && xml.contains("<param-name>enable.anonymous</param-name>"));
            assertTrue(path, xml.matches("(?s).*<filter-name>JpsFilter</filter-name>\\s*<url-pattern>/\\*</url-pattern>.*"));
        }

        // A web.xml without the filter, saved once the application has a credential store, gets it back.
        Files.copy(plain.toPath(), web.toPath(), StandardCopyOption.REPLACE_EXISTING);
        AppCopy.run("save", app.getPath(), "ViewController");
        String xml = AppCopy.read(app, WEB_XML);
        assertTrue(xml.contains(FILTER) && xml.contains("<url-pattern>/*</url-pattern>"));
    }

    @Test
    public void aFilterParamWithAnotherValueIsSetNotRepeated() throws Exception {
        File app = AppCopy.copy(tmp.getRoot());
        String legacy = "Legacy/public_html/WEB-INF/web.xml";
        // An enable.anonymous param set to false is placed before the first existing init-param.
        Files.write(new File(app, legacy).toPath(), AppCopy.read(app, legacy).replaceFirst("<init-param>",
            "<init-param>\n      <param-name>enable.anonymous</param-name>\n      <param-value>false</param-value>\n    </init-param>\n    <init-param>").getBytes("UTF-8"));
        AppCopy.run("credstore", app.getPath());
        String xml = AppCopy.read(app, legacy);
        // Splitting on the param name gives two pieces only when the name occurs exactly once.
        assertEquals(2, xml.split("<param-name>enable.anonymous</param-name>").length);
        // The existing param's value is changed to true rather than a second param being added.
        assertTrue(xml.matches("(?s).*<param-name>enable.anonymous</param-name>\\s*<param-value>true</param-value>.*"));
    }
}

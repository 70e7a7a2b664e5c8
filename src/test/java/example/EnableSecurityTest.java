/*
 * Tests the "enable" and "disable" commands on fresh copies of the sample application, checking
 * the files they write by substring and regex. These files are adf-config, jps-config, jazn-data,
 * web.xml, weblogic.xml and the generated login, error and welcome pages. The enable arguments are
 * the project, "authentication" or "authorization", the login type, and optionally the login and
 * error pages for a form login. Failing input must raise AdfSecurityException and leave the
 * application unchanged.
 */
package example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;

import oracle.adfdt.model.ide.security.AdfSecurityException;
import oracle.adfdt.model.ide.security.AdfSecurityUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** J1, J2, J3 and J16: enabling and disabling security through the start. */
public class EnableSecurityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    static final String WEB_XML = "ViewController/public_html/WEB-INF/web.xml";
    static final String ADF_CONFIG = ".adf/META-INF/adf-config.xml";

    @Test
    public void formAuthenticationWritesTheApplicationFiles() throws Exception {
        File app = AppCopy.copy(tmp.getRoot());
        String out = AppCopy.run("enable", app.getPath(), "ViewController", "authentication", "form");
        // The command output names each changed file after "changed: ".
        assertTrue(out.contains("changed: ") && out.contains("web.xml"));

        String adf = AppCopy.read(app, ADF_CONFIG);
        assertTrue(adf.contains("authenticationRequire=\"true\""));
        assertTrue(adf.contains("authorizationEnforce=\"false\""));
        assertTrue(adf.contains("dataSecurityProviderClass=\"example.SampleDataSecurityProvider\""));

        String jps = AppCopy.read(app, "src/META-INF/jps-config.xml");
        assertTrue(jps.contains("policystore.xml") && jps.contains("anonymous") && jps.contains("loginmodule"));
        assertTrue(AppCopy.read(app, "src/META-INF/jazn-data.xml").contains("<name>jazn.com</name>"));

        String web = AppCopy.read(app, WEB_XML);
        // The JpsFilter declaration must come before the adfBindings filter, which is checked by
        // comparing their indexOf positions.
        assertTrue(web.indexOf("<filter-name>JpsFilter</filter-name>") < web.indexOf("<filter-name>adfBindings"));
        // (?s) lets .* span line breaks, and \s* accepts any indentation between the mapping's
        // elements.
        assertTrue(web.matches("(?s).*<filter-mapping>\\s*<filter-name>JpsFilter</filter-name>\\s*<url-pattern>/\\*</url-pattern>.*"));
        assertTrue(web.contains("<servlet-name>adfAuthentication</servlet-name>"));
        assertTrue(web.contains("<url-pattern>/adfAuthentication</url-pattern>"));
        assertTrue(web.contains("<web-resource-name>adfAuthentication</web-resource-name>"));
        assertTrue(web.contains("<auth-method>FORM</auth-method>"));
        assertTrue(web.contains("<form-login-page>/login.html</form-login-page>"));
        assertTrue(web.contains("<form-error-page>/error.html</form-error-page>"));
        assertTrue(web.matches("(?s).*<security-role>\\s*<role-name>valid-users</role-name>.*"));
        assertTrue(AppCopy.read(app, "ViewController/public_html/WEB-INF/weblogic.xml")
                   .matches("(?s).*<role-name>valid-users</role-name>\\s*<principal-name>users</principal-name>.*"));
        assertTrue(AppCopy.read(app, "ViewController/public_html/login.html").contains("j_security_check"));
        assertTrue(AppCopy.read(app, "ViewController/public_html/error.html").contains("Invalid username or password"));
        assertTrue(AppCopy.read(app, "ViewController/public_html/welcome.jsp").contains("Welcome"));
    }

    @Test
    public void otherLoginTypesSetTheirMethod() throws Exception {
        File app = AppCopy.copy(tmp.getRoot());
        // Each pair is a command argument and the auth-method it must produce. All three run on
        // the same copy, so each enable must replace the previous method and drop any
        // form-login-config.
        String[][] cases = { { "basic", "BASIC" }, { "digest", "DIGEST" }, { "https", "CLIENT-CERT" } };
        for (String[] c : cases) {
            AppCopy.run("enable", app.getPath(), "ViewController", "authentication", c[0]);
            String web = AppCopy.read(app, WEB_XML);
            assertTrue(c[0], web.contains("<auth-method>" + c[1] + "</auth-method>"));
            assertFalse(c[0], web.contains("<form-login-config>"));
        }
    }

    @Test
    public void formWithoutPagesIsRefused() throws Exception {
        File app = AppCopy.copy(tmp.getRoot());
        try {
            // A blank login page is refused before anything is written, so adf-config.xml is never
            // created.
            AppCopy.run("enable", app.getPath(), "ViewController", "authentication", "form", " ", "error.html");
            fail();
        } catch (AdfSecurityException e) {
            assertFalse(new File(app, ADF_CONFIG).exists());
        }
    }

    @Test
    public void authorizationEnforcesAndTellsTheWizardListenersOnce() throws Exception {
        File app = AppCopy.copy(tmp.getRoot());
        String first = AppCopy.run("enable", app.getPath(), "ViewController", "authorization", "basic");
        // Only the first enable creates the policy store. The second run's output must not report
        // it again.
        assertTrue(first.contains("policy store created: SecureApp.jws"));
        assertTrue(AppCopy.read(app, ADF_CONFIG).contains("authorizationEnforce=\"true\""));
        String web = AppCopy.read(app, WEB_XML);
        assertTrue(web.contains("<web-resource-name>adfAuthentication</web-resource-name>"));
        // Enabling authorization protects the authentication servlet but adds no allPages
        // constraint.
        assertFalse(web.contains("<web-resource-name>allPages</web-resource-name>"));
        // Roles given to the authentication servlet's constraint outlive enabling again.
        java.nio.file.Files.write(new File(app, WEB_XML).toPath(), web.replace(
            "<url-pattern>/adfAuthentication</url-pattern>\n    </web-resource-collection>\n    <auth-constraint>\n      <role-name>valid-users",
            "<url-pattern>/adfAuthentication</url-pattern>\n    </web-resource-collection>\n    <auth-constraint>\n      <role-name>managers").getBytes("UTF-8"));
        // The role of the servlet's auth-constraint was swapped to "managers" in the file.
        // Enabling again must keep it. The replaced text matches only the exact indentation of the
        // written file.
        String again = AppCopy.run("enable", app.getPath(), "ViewController", "authorization", "basic");
        assertFalse(again.contains("policy store created"));
        assertTrue(AppCopy.read(app, WEB_XML).contains("<role-name>managers</role-name>"));
    }

    @Test
    public void formPagesWithPageDefinitionsAreGrantedToAnonymous() throws Exception {
        File app = AppCopy.copy(tmp.getRoot());
        // Both pages are offered for anonymous access. Only main.jspx has a page definition, so
        // exactly one grant is expected.
        AppCopy.run("enable", app.getPath(), "ViewController", "authorization", "form", "main.jspx", "about.jspx");
        String policy = AppCopy.run("policy", app.getPath());
        assertTrue(policy.contains("grant: anonymous-role hostplugins.RegionPermission view.pageDefs.mainPageDef view"));
        assertEquals(1, policy.split("grant: ").length - 1);
    }

    @Test
    public void disableUnsecuresTheApplication() throws Exception {
        File app = AppCopy.copy(tmp.getRoot());
        AppCopy.run("enable", app.getPath(), "ViewController", "authentication", "form");
        AppCopy.run("disable", app.getPath());
        // Disabling removes the security context from adf-config and every security element from
        // web.xml.
        assertFalse(AppCopy.read(app, ADF_CONFIG).contains("JaasSecurityContext"));
        String web = AppCopy.read(app, WEB_XML);
        assertFalse(web.contains("<login-config>") || web.contains("<security-constraint>")
                    || web.contains("adfAuthentication") || web.contains("<security-role>"));
        try {
            // Without a workspace, disable is refused with this exact message.
            AdfSecurityUtil.disableAdfSecurity(null);
            fail();
        } catch (AdfSecurityException e) {
            assertEquals("Workspace is required.", e.getMessage());
        }
    }
}

/* Stand-in for the IDE's navigation entry of the application policies in its policy dialog. */
package oracle.jdevimpl.xml.oc4j.jazn;

public final class AppPolicyNavigable {
    private AppPolicyNavigable() {
    }

    public static String getTitle() {
        return "Application Policies";
    }
}

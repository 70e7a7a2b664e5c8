/* Stand-in for the resource strings of the IDE's policy dialog (only the entries this plug-in names). */
package oracle.jdevimpl.xml.oc4j.jazn;

public final class JaznArb {
    private JaznArb() {
    }

    public static String getString(int key) {
        switch (key) {
            case 94:
                return "Identity Store";
            case 95:
                return "Users";
            case 129:
                return "Application Roles";
            case 130:
                return "Resource Grants";
            default:
                return "#" + key;
        }
    }
}

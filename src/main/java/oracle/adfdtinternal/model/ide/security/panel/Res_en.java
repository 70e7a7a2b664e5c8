/*
 * Supplies the English display text for the security policy panels as an array-backed resource
 * bundle. Each public int constant is a position in the contents array, and getContents hands that
 * array to the ArrayResourceBundle superclass. Callers pass a constant to get the matching string,
 * so a constant and its array entry must stay at the same position. Inserting, removing or
 * reordering an entry without renumbering every following constant makes lookups return the wrong
 * text for everything after that point.
 */
package oracle.adfdtinternal.model.ide.security.panel;

import oracle.jbo.common.ArrayResourceBundle;

/**
 * Holds no per-instance state: every instance returns the same static array, so one shared table
 * backs all lookups made through any instance of this bundle.
 */
public class Res_en extends ArrayResourceBundle {


    private static final String nullString = "(null)";
    /**
     * The constants run from 0 to 112 with no gaps or repeats, one per entry in contents and in
     * the same order as the array. A new string has to be appended with the next number, 113,
     * after the last entry; placing it anywhere else means shifting every later constant by one.
     */
    public static final int UNSECURED = 0;
    public static final int RENAME_PERMISSION_TITLE = 1;
    public static final int EMPTY_NAME = 2;
    /**
     * This entry and many later labels put an ampersand before one letter of the text. The
     * character is stored as part of the string, so any code that shows the label has to deal with
     * that marker rather than expect plain text.
     */
    public static final int PERMISSION_NAME = 3;
    public static final int SECURITY_DETAILS = 4;
    public static final int SECURE_TARGET = 5;
    public static final int USING_PERMISSION = 6;
    public static final int OPERATION_MAP = 7;
    public static final int BROWSE_BUTTON = 8;
    public static final int NEW_BUTTON = 9;
    public static final int OPERATION = 10;
    public static final int PRIVILEGE = 11;
    public static final int EDIT_NAME = 12;
    public static final int USING_SECURITYCLASS = 13;
    public static final int ACTION = 14;
    public static final int ENABLE = 15;
    public static final int JAAS_PLUS_DETAILS = 16;
    public static final int CUSTOM = 17;
    public static final int CONNECTION = 18;
    public static final int CONNECTION_PROMPT = 19;
    public static final int BROWSE_SECURITY_CLASSES = 20;
    public static final int FILTER = 21;
    public static final int ALL_SECURITY_CLASSES = 22;
    public static final int ROLE_COL_TEXT = 23;
    public static final int AUTHORIZATION_DETAILS = 24;
    public static final int GRANT_PERMISSION = 25;
    public static final int TO_ROLE = 26;
    public static final int ACCESS_ERROR = 27;
    public static final int CONNECTION_ERROR = 28;
    public static final int ERROR_TITLE = 29;
    public static final int TO_APP_ROLE = 30;
    public static final int ADD_ROLE = 31;
    public static final int EDIT_ROLE = 32;
    public static final int CREATE_ROLE_TITLE = 33;
    public static final int EDIT_ROLE_TITLE = 34;
    public static final int APPROLE_NAME = 35;
    public static final int APPROLE_DISPLAY_NAME = 36;
    public static final int APPROLE_DESC = 37;
    public static final int APP_ROLE_EXISTS_ERROR = 38;
    public static final int INVALID_ROLENAME_ERROR = 39;
    public static final int ADD_APP_ROLE = 40;
    /**
     * Its text is identical to EDIT_ROLE_TITLE (34). Because the keys are separate, each can be
     * reworded or translated on its own, and editing one entry leaves the other unchanged.
     */
    public static final int EDIT_APP_ROLE = 41;
    public static final int DELETE_APP_ROLE = 42;
    public static final int DELETE_APP_ROLE_CONFIRM = 43;
    public static final int INVALID_LWUSER_ERROR = 44;
    public static final int SELECT_LABEL = 45;
    public static final int NAMESPACE_FILTER = 46;
    public static final int CLASSNAME_FILTER = 47;
    public static final int QUERY_BUTTON = 48;
    public static final int PRIVILEGE_FILTER = 49;
    public static final int SELECT_PRIVILEGE_LABEL = 50;
    public static final int AUTO_SELECT_LABEL = 51;
    public static final int CLASS_NOT_COMPILED_ERROR = 52;
    public static final int PRIVILEGE_PANEL_TITLE = 53;
    public static final int UI_MODEL = 54;
    public static final int ADF_SEC_POLICIES_TITLE = 55;
    public static final int ADF_SEC_POLICIES_HINT1 = 56;
    /**
     * This entry holds HTML markup, including an anchor element, so it reads as intended only
     * where the text is rendered as HTML. The quotes around the href value are escaped for the
     * Java string literal, and editing the entry must keep that escaping intact.
     */
    public static final int ADF_SEC_POLICIES_HINT2 = 57;
    public static final int DELETE_APP_ROLE2 = 58;
    public static final int GRANTED_TO_ROLES = 59;
    public static final int ACTIONS = 60;
    public static final int SELECT_APP_ROLES = 61;
    /**
     * The text contains a {0} placeholder that the caller has to substitute before display; shown
     * without substitution, the braces and digit appear literally in the label.
     */
    public static final int NO_GRANT_LEGEND = 62;
    public static final int MANAGE_USERS = 63;
    public static final int MANAGE_ROLES = 64;
    public static final int MANAGE_CUSTOM_POLICIES = 65;
    public static final int MANAGE_USERS_HINT = 66;
    public static final int MANAGE_ROLES_HINT = 67;
    public static final int MANAGE_CUSTOM_POLICIES_HINT = 68;
    /**
     * Its text, Role, is the same as ROLE_COL_TEXT (23). The two keys are kept apart, so a change
     * to one entry does not carry over to the other.
     */
    public static final int ROLE = 69;
    public static final int DISPLAYNAME = 70;
    public static final int DESCRIPTION = 71;
    public static final int ROLE_NAME = 72;
    public static final int SEARCHING = 73;
    public static final int NO_ACTION_WARNING = 74;
    public static final int SORT_ASCENDING = 75;
    public static final int SORT_DECENDING = 76;
    /**
     * The filter labels from 77 to 88 come in show/hide pairs, and each hide entry directly
     * follows its show counterpart. The show label at index n therefore has its hide label at n +
     * 1; for example, SHOW_TOP_LOCK is 83 and HIDE_TOP_LOCK is 84.
     */
    public static final int SHOW_WEBPAGE_TOP_NOLOCK = 77;
    public static final int HIDE_WEBPAGE_TOP_NOLOCK = 78;
    public static final int SHOW_WEBPAGE_TOP_LOCK = 79;
    public static final int HIDE_WEBPAGE_TOP_LOCK = 80;
    public static final int SHOW_TOP_NOLOCK = 81;
    public static final int HIDE_TOP_NOLOCK = 82;
    public static final int SHOW_TOP_LOCK = 83;
    public static final int HIDE_TOP_LOCK = 84;
    public static final int SHOW_PARENT = 85;
    public static final int HIDE_PARENT = 86;
    public static final int SHOW_NO_PAGEDEF = 87;
    public static final int HIDE_NO_PAGEDEF = 88;
    /**
     * The six tooltips from 89 to 94 cover the same six categories as the show/hide pairs above,
     * in the same order. The tooltip for a show label at index n is at (n - 77) / 2 + 89; for
     * example, SHOW_PARENT at 85 gives (85 - 77) / 2 + 89 = 93, which is PARENT_TOOLTIP.
     */
    public static final int TOP_WEBPAGE_NOLOCK_TOOLTIP = 89;
    public static final int TOP_WEBPAGE_LOCK_TOOLTIP = 90;
    public static final int TOP_NOLOCK_TOOLTIP = 91;
    public static final int TOP_LOCK_TOOLTIP = 92;
    public static final int PARENT_TOOLTIP = 93;
    public static final int NO_PAGEDEF_TOOLTOP = 94;
    /**
     * Like NO_GRANT_LEGEND, this entry and the next contain a {0} placeholder that must be filled
     * in by the caller before the text is shown.
     */
    public static final int TEST_ROLE_ONLY = 95;
    public static final int SHOW_LIBRARIES = 96;
    public static final int POLICY_EDITOR_HELP = 97;
    public static final int SHOW_PROJECT = 98;
    public static final int ALL_PROJECTS_SCOPE = 99;
    public static final int MULTIPLE_PROJECTS_SCOPE = 100;
    public static final int MULTI_PROJECT_DIALOG_TITLE = 101;
    public static final int AVAILABLE_PROJECTS_PICKER_LABEL = 102;
    public static final int SELECTED_PROJECTS_PICKER_LABEL = 103;
    public static final int SELECTION_ERROR_MESSAGE = 104;
    public static final int SELECTION_ERROR_TITLE = 105;
    public static final int MULTI_PROJECT_INSTRUCTION_TEXT = 106;
    public static final int CANCEL_QUERY_TOOLTIP = 107;
    public static final int REFRESH_QUERY_TOOLTIP = 108;
    /**
     * Its text, Finding Targets, differs from FINDING_TARGETS (112) only in letter case. Each key
     * therefore returns its own string, and neither can be swapped for the other without changing
     * what is displayed.
     */
    public static final int DETERMINING_CONTENT_LABEL = 109;
    public static final int CANCELLED_CONTENT_DETERMINATION_LABEL = 110;
    public static final int CANCELLED_STATUS_DETERMINATION_LABEL = 111;
    /**
     * This is the last constant, and its entry is the final element of contents, written with no
     * trailing comma. The array holds 113 entries in all, so any index outside 0 to 112 has no
     * entry in this table.
     */
    public static final int FINDING_TARGETS = 112;

    /**
     * Takes no arguments and sets nothing, since all of the bundle's data lives in the static
     * contents array. A public no-argument constructor is what creating the bundle reflectively by
     * class name requires.
     */
    public Res_en() {
    }


    /**
     * Returns the shared static array itself rather than a copy. A caller that wrote into the
     * returned array would therefore change the text seen by every later lookup through any
     * instance.
     */
    protected Object[] getContents() {
        return contents;
    }


    /**
     * Entries are matched to constants purely by their position in this array initializer. The
     * trailing comment on each entry names its constant but is not checked by the compiler, so
     * when editing, compare each entry's place in the list with its constant's value rather than
     * relying on the comments. Because the array is built once when the class is initialized,
     * every lookup reads the same 113 strings.
     */
    private static final Object[] contents = {
            // LOCALIZE THIS
            "<unsecured>", // UNSECURED
            "Rename Permission", // RENAME_PERMISSION_TITLE
            "Permission name cannot be empty string.", //EMPTY_NAME
            "&Permission Name:", //PERMISSION_NAME
            "Secure the operations of a target by mapping the actions of a named permission class to those operations.",// SECURITY_DETAILS
            "Target:", // SECURE_TARGET
            "Permission &Class:", // USING_PERMISSION
            "&Operation Mapping", // OPERATION_MAP
            "&Browse...", //BROWSE_BUTTON
            "&New...", //NEW_BUTTON
            "Operation", //OPERATION
            "Privilege", //PRIVILEGE
            "&Edit...", //EDIT_NAME
            "Security &Class", //USING_SECURITYCLASS
            "Action", //ACTION
            "Enabled", //ENABLE
            "Secure the operations of a target by mapping the privileges of a security class to those operations.", //JAAS_PLUS_DETAILS
            "Custom...", //CUSTOM
            "Connection", //CONNECTION
            "Select the database connection from which to fetch the available security classes.", //CONNECTION_PROMPT
            "Browse Security Classes", //BROWSE_SECURITY_CLASSES
            "&Filter:", //FILTER
            "All Security Classes", //ALL_SECURITY_CLASSES
            "Role", //ROLE_COL_TEXT
            "Grant privileges to one or more roles.", //AUTHORIZATION_DETAILS
            "&Grant Permission:", //GRANT_PERMISSION
            "To &Role:", //TO_ROLE
            "JDeveloper does not have sufficient privileges to access security classes in the XS database.", //ACCESS_ERROR
            "Unable to connect to the database.", //CONNECTION_ERROR
            "Error", //ERROR_TITLE
            "To Appli&cation Role:", //TO_APP_ROLE
            "&Add Role", //ADD_ROLE
            "&Edit Role", //EDIT_ROLE
            "Create Application Role", //CREATE_ROLE_TITLE
            "Edit Application Role", //EDIT_ROLE_TITLE
            "&Name:", //APPROLE_NAME
            "Dis&play Name:", //APPROLE_DISPLAY_NAME
            "&Description:", //APPROLE_DESC
            "Application role already exists.", //APP_ROLE_EXISTS_ERROR
            "Role name is invalid.", //INVALID_ROLENAME_ERROR
            "Add Application Role", //ADD_APP_ROLE
            "Edit Application Role", //EDIT_APP_ROLE
            "Delete Application Role", //DELETE_APP_ROLE
            "The application role will be deleted.  Proceed?", //DELETE_APP_ROLE_CONFIRM
            "The lightweight user does not have sufficient privileges to access the security classes in the XS database.", //INVALID_LWUSER_ERROR
            "&Select A Security Class:", //SELECT_LABEL
            "Na&mespace:", //NAMESPACE_FILTER
            "&Class Name:", //CLASSNAME_FILTER
            "&Query", //QUERY_BUTTON
            "&Privilege:", //PRIVILEGE_FILTER
            "&Select a Privilege:", //SELECT_PRIVILEGE_LABEL
            "A&uto-Query", //AUTO_SELECT_LABEL
            "The permission class selected is not compiled.  Please compile the permission class and try again.", //CLASS_NOT_COMPILED_ERROR
            "Select Privilege", //PRIVILEGE_PANEL_TITLE
            "ADF Policies", // UI_MODEL
            "ADF Security Policies", //ADF_SEC_POLICIES_TITLE
            "Not sure what to do?", //ADF_SEC_POLICIES_HINT1
            "Review <a href=\"http:bestpractice\">Security Best Practice</a> recommendations.", //ADF_SEC_POLICIES_HINT2
            "Remove Role", // DELETE_APP_ROLE2
            "Granted To Roles", // GRANTED_TO_ROLES
            "Actions", // ACTIONS
            "Select Roles", // SELECT_APP_ROLES
            "Indicates {0} with no grants", // NO_GRANT_LEGEND
            "Users...", // MANAGE_USERS
            "Application Roles...", // MANAGE_ROLES
            "Custom Policies...", // MANAGE_CUSTOM_POLICIES
            "Manage Users", // MANAGE_USERS_HINT
            "Manage Application Roles", // MANAGE_ROLES_HINT
            "Manage Custom Policies", // MANAGE_CUSTOM_POLICIES_HINT
            "Role", // ROLE
            "Display Name", // DISPLAYNAME
            "Description", // DESCRIPTION
            "Role Name", // ROLE_NAME
            "Searching", // SEARCHING
            "You must select at least one action to complete the security grant for the current role and task flow.", // NO_ACTION_WARNING
            "Sort Ascending", //SORT_ASCENDING
            "Sort Descending", //SORT_DECENDING
            "Show top-level pages without any grants", // SHOW_WEBPAGE_TOP_NOLOCK
            "Hide top-level pages without any grants", // HIDE_WEBPAGE_TOP_NOLOCK
            "Show top-level pages with grants", // SHOW_WEBPAGE_TOP_LOCK
            "Hide top-level pages with grants", // HIDE_WEBPAGE_TOP_LOCK
            "Show bounded task flows without any grants", // SHOW_TOP_NOLOCK
            "Hide bounded task flows without any grants", // HIDE_TOP_NOLOCK
            "Show bounded task flows with grants", // SHOW_TOP_LOCK
            "Hide bounded task flows with grants", // HIDE_TOP_LOCK
            "Show pages included in a bounded task flow", // SHOW_PARENT
            "Hide pages included in a bounded task flow", // HIDE_PARENT
            "Show unsecurable pages", // SHOW_NO_PAGEDEF
            "Hide unsecurable pages", // HIDE_NO_PAGEDEF
            "Top-level pages without any grants", // TOP_WEBPAGE_NOLOCK_TOOLTIP
            "Top-level pages with grants", // TOP_WEBPAGE_LOCK_TOOLTIP
            "Top-level task flows without any grants", // TOP_NOLOCK_TOOLTIP
            "Top-level task flows with grants", //TOP_LOCK_TOOLTIP
            "Page included in a bounded task flow", // PARENT_TOOLTIP
            "Unsecurable page with no page definition", // NO_PAGEDEF_TOOLTOP
            "Show {0} with test-all grants only", // TEST_ROLE_ONLY
             "Show {0} imported from ADF libraries", //SHOW_LIBRARIES
            "Help", // POLICY_EDITOR_HELP
            "Show:", // SHOW_PROJECT
            "All Projects", // ALL_PROJECTS_SCOPE
            "Multiple Projects", // MULTIPLE_PROJECTS_SCOPE
            "Select Projects", // MULTI_PROJECT_DIALOG_TITLE
            "Available Projects:", // AVAILABLE_PROJECTS_PICKER_LABEL
            "Selected Projects:", // SELECTED_PROJECTS_PICKER_LABEL
            "No project selected", // SELECTION_ERROR_MESSAGE
            "Project Selection Error", // SELECTION_ERROR_TITLE
            "Select the projects whose file information you want to see together in a consolidated overview.", // MULTI_PROJECT_INSTRUCTION_TEXT
            "Pause", // CANCEL_QUERY_TOOLTIP
            "Refresh", // REFRESH_QUERY_TOOLTIP
            "Finding Targets", // DETERMINING_CONTENT_LABEL
            "Canceled Target Find", // CANCELLED_CONTENT_DETERMINATION_LABEL
            "Canceled Status Check", // CANCELLED_STATUS_DETERMINATION_LABEL
            "Finding targets" // FINDING_TARGETS

    };
}

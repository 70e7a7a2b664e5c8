/*
 * Supplies the strings for the security panels as an ArrayResourceBundle whose int keys are
 * positions in the contents array. The shared bundle is loaded once through
 * ResourceBundle.getBundle under this class's name, and each keyed static getter hands that bundle
 * and a key constant to the matching ResourceManager method. The format overloads fetch a pattern
 * with getString and fill its placeholders through MessageFormat, writing a placeholder text
 * wherever an argument is null. Adding a string means appending it to contents and declaring the
 * next constant, so that positions and constants stay aligned.
 */
package oracle.adfdtinternal.model.ide.security.panel;

import java.awt.Image;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.KeyStroke;

import oracle.jbo.common.ArrayResourceBundle;
import oracle.jbo.common.ResourceManager;

public class Res extends ArrayResourceBundle
{
    /**
     * Text that every format overload substitutes for a null argument; the array overload also
     * uses this exact instance to find and restore the nulls afterwards.
     */
    static final private String nullString = "(null)";
    /**
     * Loaded during class initialization; getBundle may return this class or a locale-specific
     * variant of it, and every static method below reads from that loaded instance.
     */
    static private final ArrayResourceBundle 
      resources = (ArrayResourceBundle)ResourceBundle.getBundle(Res.class.getName());
    /**
     * Returns the single shared bundle loaded above; no new Res is created per call.
     */
    static public final ArrayResourceBundle getInstance()
    {
        return resources;
    }
    /**
     * Hands the table to ArrayResourceBundle; the key constants below are indices into it.
     */
    protected Object[] getContents()
    {
        return contents;
    }
    /**
     * Raw entry for the key; the typed getters that follow pass the same bundle and key to the
     * matching ResourceManager method.
     */
    static public Object  getObj(int key)
    {
        return ResourceManager.getObj(resources, key);
    }
    static public String  getString(int key)
    {
        // Used by the format overloads and by panels such as PrivilegePickerPanel; for example
        // getString(QUERY_BUTTON) reads the entry at index 48.
        return ResourceManager.getStr(resources, key);
    }
    static public char    getChar(int key)
    {
        return ResourceManager.getChar(resources, key);
    }
    static public Integer getInteger(int key)
    {
        return ResourceManager.getInteger(resources, key);
    }
    static public char    getMnemonic(int key)
    {
        return ResourceManager.getMnemonic(resources, key);
    }
    static public KeyStroke getAccelerator(int key)
    {
        // Follows the same delegation pattern; turning an entry into a KeyStroke, Icon or Image is
        // left to ResourceManager.
        return ResourceManager.getAccelerator(resources, key);
    }
    static public Icon    getIcon(int key)
    {
        return ResourceManager.getIcon(resources, key);
    }
    static public Image   getImage(int key)
    {
        return ResourceManager.getImage(resources, key);
    }

    /**
     * Changes the caller's array for the length of the call: null slots receive nullString, the
     * pattern is formatted, and then slots holding that very instance, matched with == rather than
     * equals, are set back to null. Example: NO_GRANT_LEGEND with an array holding one null yields
     * "Indicates (null) with no grants", and the array holds null again afterwards. A null params
     * array throws NullPointerException in the first loop.
     */
    static public String format(int index, Object[] params) {
        // Replace nulls with a placeholder
        for (int i = 0; i < params.length; ++i) {
            if (params[i] == null) {
                params[i] = nullString;
            }
        }

        String result = MessageFormat.format(Res.getString(index), params);

        // Restore nulls back
        for (int i = 0; i < params.length; ++i) {
            if (params[i] == nullString) {
                params[i] = null;
            }
        }

        return result;
    }

    /**
     * Substitutes for a null argument directly in the call, without touching any caller array; for
     * example format(TEST_ROLE_ONLY, "roles") gives "Show roles with test-all grants only".
     */
    static public String format(int index, Object param1) {
        return MessageFormat.format(Res.getString(index), param1 == null?nullString:param1);
    }

    /**
     * MessageFormat ignores arguments beyond the pattern's placeholders, so passing two arguments
     * to a one-slot pattern such as NO_GRANT_LEGEND uses only the first.
     */
    static public String format(int index, Object param1, Object param2) {
        return MessageFormat.format(Res.getString(index), param1 == null?nullString:param1, param2 == null?nullString:param2);
    }

    /**
     * If the pattern names a slot beyond the arguments given, MessageFormat leaves that slot's
     * braces in the output text rather than failing.
     */
    static public String format(int index, Object param1, Object param2, Object param3) {
        return MessageFormat.format(Res.getString(index), param1 == null?nullString:param1, 
                                                          param2 == null?nullString:param2,
                                                          param3 == null?nullString:param3);
    }

    /**
     * Each constant equals the position of its text in contents, starting at 0; the comment in
     * front of each array entry repeats that position, except the first, which carries the
     * constant's name.
     */
    static public final int UNSECURED=0;
    static public final int RENAME_PERMISSION_TITLE=1;
    static public final int EMPTY_NAME=2;
    static public final int PERMISSION_NAME=3;
    static public final int SECURITY_DETAILS=4;
    static public final int SECURE_TARGET=5;
    static public final int USING_PERMISSION=6;
    static public final int OPERATION_MAP=7;
    static public final int BROWSE_BUTTON=8;
    static public final int NEW_BUTTON=9;
    static public final int OPERATION=10;
    static public final int PRIVILEGE=11;
    static public final int EDIT_NAME=12;
    static public final int USING_SECURITYCLASS=13;
    static public final int ACTION=14;
    static public final int ENABLE=15;
    static public final int JAAS_PLUS_DETAILS=16;
    static public final int CUSTOM=17;
    static public final int CONNECTION=18;
    static public final int CONNECTION_PROMPT=19;
    static public final int BROWSE_SECURITY_CLASSES=20;
    static public final int FILTER=21;
    static public final int ALL_SECURITY_CLASSES=22;
    static public final int ROLE_COL_TEXT=23;
    static public final int AUTHORIZATION_DETAILS=24;
    static public final int GRANT_PERMISSION=25;
    static public final int TO_ROLE=26;
    static public final int ACCESS_ERROR=27;
    static public final int CONNECTION_ERROR=28;
    static public final int ERROR_TITLE=29;
    static public final int TO_APP_ROLE=30;
    static public final int ADD_ROLE=31;
    static public final int EDIT_ROLE=32;
    static public final int CREATE_ROLE_TITLE=33;
    static public final int EDIT_ROLE_TITLE=34;
    static public final int APPROLE_NAME=35;
    static public final int APPROLE_DISPLAY_NAME=36;
    static public final int APPROLE_DESC=37;
    static public final int APP_ROLE_EXISTS_ERROR=38;
    static public final int INVALID_ROLENAME_ERROR=39;
    static public final int ADD_APP_ROLE=40;
    static public final int EDIT_APP_ROLE=41;
    static public final int DELETE_APP_ROLE=42;
    static public final int DELETE_APP_ROLE_CONFIRM=43;
    static public final int INVALID_LWUSER_ERROR=44;
    static public final int SELECT_LABEL=45;
    static public final int NAMESPACE_FILTER=46;
    static public final int CLASSNAME_FILTER=47;
    static public final int QUERY_BUTTON=48;
    static public final int PRIVILEGE_FILTER=49;
    static public final int SELECT_PRIVILEGE_LABEL=50;
    static public final int AUTO_SELECT_LABEL=51;
    static public final int CLASS_NOT_COMPILED_ERROR=52;
    static public final int PRIVILEGE_PANEL_TITLE=53;
    static public final int UI_MODEL=54;
    static public final int ADF_SEC_POLICIES_TITLE=55;
    static public final int ADF_SEC_POLICIES_HINT1=56;
    static public final int ADF_SEC_POLICIES_HINT2=57;
    static public final int DELETE_APP_ROLE2=58;
    static public final int GRANTED_TO_ROLES=59;
    static public final int ACTIONS=60;
    static public final int SELECT_APP_ROLES=61;
    /**
     * Pattern with one {0} slot, meant for the format overloads; entries 95 and 96 are the only
     * other texts that take an argument.
     */
    static public final int NO_GRANT_LEGEND=62;
    static public final int MANAGE_USERS=63;
    static public final int MANAGE_ROLES=64;
    static public final int MANAGE_CUSTOM_POLICIES=65;
    static public final int MANAGE_USERS_HINT=66;
    static public final int MANAGE_ROLES_HINT=67;
    static public final int MANAGE_CUSTOM_POLICIES_HINT=68;
    /**
     * Same text as ROLE_COL_TEXT at index 23 but a separate key, so either one can change without
     * affecting the other.
     */
    static public final int ROLE=69;
    static public final int DISPLAYNAME=70;
    static public final int DESCRIPTION=71;
    static public final int ROLE_NAME=72;
    static public final int SEARCHING=73;
    static public final int NO_ACTION_WARNING=74;
    static public final int SORT_ASCENDING=75;
    static public final int SORT_DECENDING=76;
    static public final int SHOW_WEBPAGE_TOP_NOLOCK=77;
    static public final int HIDE_WEBPAGE_TOP_NOLOCK=78;
    static public final int SHOW_WEBPAGE_TOP_LOCK=79;
    static public final int HIDE_WEBPAGE_TOP_LOCK=80;
    static public final int SHOW_TOP_NOLOCK=81;
    static public final int HIDE_TOP_NOLOCK=82;
    static public final int SHOW_TOP_LOCK=83;
    static public final int HIDE_TOP_LOCK=84;
    static public final int SHOW_PARENT=85;
    static public final int HIDE_PARENT=86;
    static public final int SHOW_NO_PAGEDEF=87;
    static public final int HIDE_NO_PAGEDEF=88;
    static public final int TOP_WEBPAGE_NOLOCK_TOOLTIP=89;
    static public final int TOP_WEBPAGE_LOCK_TOOLTIP=90;
    static public final int TOP_NOLOCK_TOOLTIP=91;
    static public final int TOP_LOCK_TOOLTIP=92;
    static public final int PARENT_TOOLTIP=93;
    static public final int NO_PAGEDEF_TOOLTOP=94;
    static public final int TEST_ROLE_ONLY=95;
    static public final int SHOW_LIBRARIES=96;
    static public final int POLICY_EDITOR_HELP=97;
    static public final int SHOW_PROJECT=98;
    static public final int ALL_PROJECTS_SCOPE=99;
    static public final int MULTIPLE_PROJECTS_SCOPE=100;
    static public final int MULTI_PROJECT_DIALOG_TITLE=101;
    static public final int AVAILABLE_PROJECTS_PICKER_LABEL=102;
    static public final int SELECTED_PROJECTS_PICKER_LABEL=103;
    static public final int SELECTION_ERROR_MESSAGE=104;
    static public final int SELECTION_ERROR_TITLE=105;
    static public final int MULTI_PROJECT_INSTRUCTION_TEXT=106;
    static public final int CANCEL_QUERY_TOOLTIP=107;
    static public final int REFRESH_QUERY_TOOLTIP=108;
    /**
     * Its text differs from FINDING_TARGETS only in letter case; the two are kept as separate
     * entries.
     */
    static public final int    DETERMINING_CONTENT_LABEL=109;
    static public final int CANCELLED_CONTENT_DETERMINATION_LABEL=110;
    static public final int CANCELLED_STATUS_DETERMINATION_LABEL=111;
    /**
     * Highest key: contents has 113 entries, indices 0 to 112, so the next key would be 113 and
     * its text must be appended at the end.
     */
    static public final int FINDING_TARGETS=112;
    /**
     * Order is the contract: the key constants are positions in this array, so inserting or
     * removing an entry anywhere but the end shifts every later key onto the wrong text.
     */
    static final private Object[] contents=new Object[] {
    /*UNSECURED*/ "<unsecured>",
/*    1*/ "Rename Permission",
/*    2*/ "Permission name cannot be empty string.",
/*    3*/ "&Permission Name:",
/*    4*/ "Secure the operations of a target by mapping the actions of a named permission class to those operations.",
/*    5*/ "Target:",
/*    6*/ "Permission &Class:",
/*    7*/ "&Operation Mapping",
/*    8*/ "&Browse...",
/*    9*/ "&New...",
/*   10*/ "Operation",
/*   11*/ "Privilege",
/*   12*/ "&Edit...",
/*   13*/ "Security &Class",
/*   14*/ "Action",
/*   15*/ "Enabled",
/*   16*/ "Secure the operations of a target by mapping the privileges of a security class to those operations.",
/*   17*/ "Custom...",
/*   18*/ "Connection",
/*   19*/ "Select the database connection from which to fetch the available security classes.",
/*   20*/ "Browse Security Classes",
/*   21*/ "&Filter:",
/*   22*/ "All Security Classes",
/*   23*/ "Role",
/*   24*/ "Grant privileges to one or more roles.",
/*   25*/ "&Grant Permission:",
/*   26*/ "To &Role:",
/*   27*/ "JDeveloper does not have sufficient privileges to access security classes in the XS database.",
/*   28*/ "Unable to connect to the database.",
/*   29*/ "Error",
/*   30*/ "To Appli&cation Role:",
/*   31*/ "&Add Role",
/*   32*/ "&Edit Role",
/*   33*/ "Create Application Role",
/*   34*/ "Edit Application Role",
/*   35*/ "&Name:",
/*   36*/ "Dis&play Name:",
/*   37*/ "&Description:",
/*   38*/ "Application role already exists.",
/*   39*/ "Role name is invalid.",
/*   40*/ "Add Application Role",
/*   41*/ "Edit Application Role",
/*   42*/ "Delete Application Role",
/*   43*/ "The application role will be deleted.  Proceed?",
/*   44*/ "The lightweight user does not have sufficient privileges to access the security classes in the XS database.",
/*   45*/ "&Select A Security Class:",
/*   46*/ "Na&mespace:",
/*   47*/ "&Class Name:",
/*   48*/ "&Query",
/*   49*/ "&Privilege:",
/*   50*/ "&Select a Privilege:",
/*   51*/ "A&uto-Query",
/*   52*/ "The permission class selected is not compiled.  Please compile the permission class and try again.",
/*   53*/ "Select Privilege",
/*   54*/ "ADF Policies",
/*   55*/ "ADF Security Policies",
/*   56*/ "Not sure what to do?",
/*   57*/ "Review <a href=\"http:bestpractice\">Security Best Practice</a> recommendations.",
/*   58*/ "Remove Role",
/*   59*/ "Granted To Roles",
/*   60*/ "Actions",
/*   61*/ "Select Roles",
/*   62*/ "Indicates {0} with no grants",
/*   63*/ "Users...",
/*   64*/ "Application Roles...",
/*   65*/ "Custom Policies...",
/*   66*/ "Manage Users",
/*   67*/ "Manage Application Roles",
/*   68*/ "Manage Custom Policies",
/*   69*/ "Role",
/*   70*/ "Display Name",
/*   71*/ "Description",
/*   72*/ "Role Name",
/*   73*/ "Searching",
/*   74*/ "You must select at least one action to complete the security grant for the current role and task flow.",
/*   75*/ "Sort Ascending",
/*   76*/ "Sort Descending",
/*   77*/ "Show top-level pages without any grants",
/*   78*/ "Hide top-level pages without any grants",
/*   79*/ "Show top-level pages with grants",
/*   80*/ "Hide top-level pages with grants",
/*   81*/ "Show bounded task flows without any grants",
/*   82*/ "Hide bounded task flows without any grants",
/*   83*/ "Show bounded task flows with grants",
/*   84*/ "Hide bounded task flows with grants",
/*   85*/ "Show pages included in a bounded task flow",
/*   86*/ "Hide pages included in a bounded task flow",
/*   87*/ "Show unsecurable pages",
/*   88*/ "Hide unsecurable pages",
/*   89*/ "Top-level pages without any grants",
/*   90*/ "Top-level pages with grants",
/*   91*/ "Top-level task flows without any grants",
/*   92*/ "Top-level task flows with grants",
/*   93*/ "Page included in a bounded task flow",
/*   94*/ "Unsecurable page with no page definition",
/*   95*/ "Show {0} with test-all grants only",
/*   96*/ "Show {0} imported from ADF libraries",
/*   97*/ "Help",
/*   98*/ "Show:",
/*   99*/ "All Projects",
/*  100*/ "Multiple Projects",
/*  101*/ "Select Projects",
/*  102*/ "Available Projects:",
/*  103*/ "Selected Projects:",
/*  104*/ "No project selected",
/*  105*/ "Project Selection Error",
/*  106*/ "Select the projects whose file information you want to see together in a consolidated overview.",
/*  107*/ "Pause",
/*  108*/ "Refresh",
/*  109*/ "Finding Targets",
/*  110*/ "Canceled Target Find",
/*  111*/ "Canceled Status Check",
/*  112*/ "Finding targets",
     };
}

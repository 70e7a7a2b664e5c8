/*
 * Provides a table of Unicode-escaped display strings as an ArrayResourceBundle, where callers
 * look up a string by integer position rather than by string key. The strings sit in the static
 * contents array, and getContents hands that array to the bundle. The public int constants at the
 * end of the class give each position a name. The two lists stay paired only by order: the entry
 * at index k belongs to the constant whose value is k, from UNSECURED at 0 through FINDING_TARGETS
 * at 112. Any edit to one list needs the same edit, at the same position, in the other.
 */
package oracle.adfdtinternal.model.ide.security.panel;

import oracle.jbo.common.ArrayResourceBundle;

/**
 * The _ja suffix follows the java.util.ResourceBundle naming rule for a Japanese locale variant.
 * Its indexes must line up with any other bundle that is read through the same constants. The
 * class holds no instance state, so every instance returns the same shared array.
 */
public class Res_ja extends ArrayResourceBundle {
    /**
     * Returns the static array reference itself, not a copy, so every lookup through this bundle
     * reads the same entries. Its length is the number of valid indexes. A constant whose value is
     * not below that length has no entry here.
     */
    protected Object[] getContents() {
        return contents;
    }

    private static final String nullString = "(null)"; 
        
    /**
     * Order is the whole contract: element k is the text for the constant whose value is k, and
     * nothing else links a string to its name. For example, the entry tagged DATABASE CONNECTION
     * LABEL is the nineteenth element, index 18, and CONNECTION works out to 18 by counting
     * eighteen +1 steps up from UNSECURED at 0. The trailing tags do not always match the constant
     * names; BUTTON_BROWSE pairs with BROWSE_BUTTON, and BUTTON_EDIT with EDIT_NAME. Go by
     * position, not by tag. The entries at NO_GRANT_LEGEND (62), TEST_ROLE_ONLY (95) and
     * SHOW_LIBRARIES (96) hold a {0} placeholder, so they are meant to be filled with one argument
     * in MessageFormat style. The last element has no trailing comma, so add one before appending
     * a new entry.
     */
    private static final Object[] contents = 
    {
        "<\u975E\u4FDD\u8B77>" ,
        "\u6A29\u9650\u306E\u540D\u524D\u5909\u66F4" ,      
        "\u6A29\u9650\u540D\u306F\u7A7A\u306E\u6587\u5B57\u5217\u306B\u3067\u304D\u307E\u305B\u3093\u3002" ,  
        "\u6A29\u9650\u540D(&P):" ,
        "\u540D\u524D\u4ED8\u304D\u6A29\u9650\u30AF\u30E9\u30B9\u306E\u30A2\u30AF\u30B7\u30E7\u30F3\u3092\u3053\u308C\u3089\u306E\u64CD\u4F5C\u306B\u30DE\u30C3\u30D7\u3059\u308B\u3053\u3068\u306B\u3088\u308A\u3001\u30BF\u30FC\u30B2\u30C3\u30C8\u306E\u64CD\u4F5C\u3092\u4FDD\u8B77\u3057\u307E\u3059\u3002" , // DESCRIPTION                  
        "\u30BF\u30FC\u30B2\u30C3\u30C8:" , // TARGET                                
        "\u6A29\u9650\u30AF\u30E9\u30B9(&C):" , // PERMISSION CLASS                    
        "\u64CD\u4F5C\u30DE\u30C3\u30D4\u30F3\u30B0(&O)" , // OPERATION MAP                
        "\u53C2\u7167(&B)..." , // BUTTON_BROWSE                                   
        "\u65B0\u898F(&N)..." , // BUTTON_NEW                                      
        "\u64CD\u4F5C" , // OPERATION                                             
        "\u6A29\u9650" , // PRIVILEGE                                             
        "\u7DE8\u96C6(&E)..." , // BUTTON_EDIT                                     
        "\u30BB\u30AD\u30E5\u30EA\u30C6\u30A3\u30FB\u30AF\u30E9\u30B9(&C)" , // SECURITY_CLASS_RADIO              
        "\u30A2\u30AF\u30B7\u30E7\u30F3" , // ACTION                                   
        "\u6709\u52B9" , // ENABLE                                                      
        "\u30BB\u30AD\u30E5\u30EA\u30C6\u30A3\u30FB\u30AF\u30E9\u30B9\u306E\u6A29\u9650\u3092\u3053\u308C\u3089\u306E\u64CD\u4F5C\u306B\u30DE\u30C3\u30D7\u3059\u308B\u3053\u3068\u306B\u3088\u308A\u3001\u30BF\u30FC\u30B2\u30C3\u30C8\u306E\u64CD\u4F5C\u3092\u4FDD\u8B77\u3057\u307E\u3059\u3002" , // JAAS_PLUS_DETAILS 
        "\u30AB\u30B9\u30BF\u30E0..." , // BUTTON_CUSTOM                          
        "\u63A5\u7D9A" ,  // DATABASE CONNECTION LABEL.                      
        "\u4F7F\u7528\u53EF\u80FD\u306A\u30BB\u30AD\u30E5\u30EA\u30C6\u30A3\u30FB\u30AF\u30E9\u30B9\u306E\u30D5\u30A7\u30C3\u30C1\u5143\u3068\u306A\u308B\u30C7\u30FC\u30BF\u30D9\u30FC\u30B9\u63A5\u7D9A\u3092\u9078\u629E\u3057\u307E\u3059\u3002" , // CONNECTION_PROMPT  
        "\u30BB\u30AD\u30E5\u30EA\u30C6\u30A3\u30FB\u30AF\u30E9\u30B9\u306E\u53C2\u7167" ,// BROWSE_SECURITY_CLASSES                                            
        "\u30D5\u30A3\u30EB\u30BF(&F):" , // FILTER:                                                
        "\u3059\u3079\u3066\u306E\u30BB\u30AD\u30E5\u30EA\u30C6\u30A3\u30FB\u30AF\u30E9\u30B9" , // ALL_SECURITY_CLASSES:                                 
        "\u30ED\u30FC\u30EB" ,  // ROLE_COL_TEXT                                                 
        "\u6A29\u9650\u30921\u3064\u4EE5\u4E0A\u306E\u30ED\u30FC\u30EB\u306B\u4ED8\u4E0E\u3057\u307E\u3059\u3002" , // AUTHORIZATION_DETAILS                                       
        "\u6A29\u9650\u306E\u4ED8\u4E0E(&G)" , // GRANT_PERMISSION                                       
        "\u30ED\u30FC\u30EB\u3078(&R):" , // TO_ROLE                                                
        "JDeveloper\u306F\u3001XS\u30C7\u30FC\u30BF\u30D9\u30FC\u30B9\u306E\u30BB\u30AD\u30E5\u30EA\u30C6\u30A3\u30FB\u30AF\u30E9\u30B9\u306B\u30A2\u30AF\u30BB\u30B9\u3059\u308B\u306E\u306B\u5341\u5206\u306A\u6A29\u9650\u304C\u3042\u308A\u307E\u305B\u3093\u3002" , // ACCESS_ERROR 
        "\u30C7\u30FC\u30BF\u30D9\u30FC\u30B9\u306B\u63A5\u7D9A\u3067\u304D\u307E\u305B\u3093\u3002" , // CONNECTION_ERROR                                           
        "\u30A8\u30E9\u30FC" , //  ERROR_TITLE                                       
        "\u30A2\u30D7\u30EA\u30B1\u30FC\u30B7\u30E7\u30F3\u30FB\u30ED\u30FC\u30EB\u3078(&C):" , //TO_APP_ROLE                   
        "\u30ED\u30FC\u30EB\u306E\u8FFD\u52A0(&A)" ,  // ADD_ROLE                     
        "\u30ED\u30FC\u30EB\u306E\u7DE8\u96C6(&E)" ,  // EDIT_ROLE                    
        "\u30A2\u30D7\u30EA\u30B1\u30FC\u30B7\u30E7\u30F3\u30FB\u30ED\u30FC\u30EB\u306E\u4F5C\u6210" , // CREATE_APP_ROLE_TITLE            
        "\u30A2\u30D7\u30EA\u30B1\u30FC\u30B7\u30E7\u30F3\u30FB\u30ED\u30FC\u30EB\u306E\u7DE8\u96C6" ,// EDIT_APP_ROLE_TITLE                 
        "\u540D\u524D(&N):" ,  //APPROLE_NAME                               
        "\u8868\u793A\u540D(&P):" ,  //APPROLE_DISPLAY_NAME                  
        "\u8AAC\u660E(&D):" , //APPROLE_DESC:                               
        "\u30A2\u30D7\u30EA\u30B1\u30FC\u30B7\u30E7\u30F3\u30FB\u30ED\u30FC\u30EB\u306F\u3059\u3067\u306B\u5B58\u5728\u3057\u307E\u3059\u3002" , //APP_ROLE_EXISTS_ERROR    
        "\u30ED\u30FC\u30EB\u540D\u304C\u7121\u52B9\u3067\u3059\u3002" , //INVALID_APPROLENAME_ERROR                            
        "\u30A2\u30D7\u30EA\u30B1\u30FC\u30B7\u30E7\u30F3\u30FB\u30ED\u30FC\u30EB\u306E\u8FFD\u52A0" ,// // ADD_APP_ROLE                                 
        "\u30A2\u30D7\u30EA\u30B1\u30FC\u30B7\u30E7\u30F3\u30FB\u30ED\u30FC\u30EB\u306E\u7DE8\u96C6" , // EDIT_APP_ROLE                                 
        "\u30A2\u30D7\u30EA\u30B1\u30FC\u30B7\u30E7\u30F3\u30FB\u30ED\u30FC\u30EB\u306E\u524A\u9664" , // DELETE_APP_ROLE                                     
        "\u30A2\u30D7\u30EA\u30B1\u30FC\u30B7\u30E7\u30F3\u30FB\u30ED\u30FC\u30EB\u306F\u524A\u9664\u3055\u308C\u307E\u3059\u3002\u7D9A\u884C\u3057\u307E\u3059\u304B\u3002" , // DELETE_APP_ROLE_CONFIRM 
        "\u8EFD\u91CF\u30E6\u30FC\u30B6\u30FC\u306B\u306FXS\u30C7\u30FC\u30BF\u30D9\u30FC\u30B9\u306E\u30BB\u30AD\u30E5\u30EA\u30C6\u30A3\u30FB\u30AF\u30E9\u30B9\u306B\u30A2\u30AF\u30BB\u30B9\u3059\u308B\u305F\u3081\u306E\u5341\u5206\u306A\u6A29\u9650\u304C\u3042\u308A\u307E\u305B\u3093\u3002" , // INVALID_LWUSER_ERROR   
        "\u30BB\u30AD\u30E5\u30EA\u30C6\u30A3\u30FB\u30AF\u30E9\u30B9\u306E\u9078\u629E(&S):" , // SELECT_LABEL                          
        "\u30CD\u30FC\u30E0\u30B9\u30DA\u30FC\u30B9(&M):" , // NAMESPACE_FILTER                                     
        "\u30AF\u30E9\u30B9\u540D(&C):" , // CLASSNAME_FILTER                                     
        "\u554F\u5408\u305B(&Q)" , // QUERY_BUTTON                                                 
        "\u6A29\u9650(&P):" , // PRIVILEGE_FILTER                                 
        "\u6A29\u9650\u306E\u9078\u629E(&S):" , // SELECT_PRIVILEGE_LABEL                                
        "\u81EA\u52D5\u554F\u5408\u305B(&U)" , // AUTO_SELECT_LABEL                                            
        "\u9078\u629E\u3057\u305F\u6A29\u9650\u30AF\u30E9\u30B9\u306F\u30B3\u30F3\u30D1\u30A4\u30EB\u3055\u308C\u3066\u3044\u307E\u305B\u3093\u3002\u6A29\u9650\u30AF\u30E9\u30B9\u3092\u30B3\u30F3\u30D1\u30A4\u30EB\u3057\u3066\u518D\u8A66\u884C\u3057\u3066\u304F\u3060\u3055\u3044\u3002" , // CLASS_NOT_COMPILED_ERROR 
        "\u6A29\u9650\u306E\u9078\u629E" , // PRIVILEGE_PANEL_TITLE                                                
        "ADF\u30DD\u30EA\u30B7\u30FC" , // UI_MODEL            
        "ADF\u30BB\u30AD\u30E5\u30EA\u30C6\u30A3\u30FB\u30DD\u30EA\u30B7\u30FC" , // ADF_SEC_POLICIES_TITLE          
        "\u51E6\u7406\u304C\u308F\u304B\u3089\u306A\u3044\u5834\u5408" , // ADF_SEC_POLICIES_HINT1          
        "<a href=\"http:bestpractice\">\u30BB\u30AD\u30E5\u30EA\u30C6\u30A3\u306E\u30D9\u30B9\u30C8\u30FB\u30D7\u30E9\u30AF\u30C6\u30A3\u30B9</a>\u306E\u63A8\u5968\u4E8B\u9805\u3092\u78BA\u8A8D\u3057\u3066\u304F\u3060\u3055\u3044\u3002" , // ADF_SEC_POLICIES_HINT2          
        "\u30ED\u30FC\u30EB\u306E\u524A\u9664" , //  DELETE_APP_ROLE2                                       
        "\u30ED\u30FC\u30EB\u306B\u4ED8\u4E0E\u6E08" , //   GRANTED_TO_ROLES                                 
        "\u30A2\u30AF\u30B7\u30E7\u30F3" , //   ACTIONS                                                         
        "\u30ED\u30FC\u30EB\u306E\u9078\u629E" , //  SELECT_APP_ROLES                                          
        "\u4ED8\u4E0E\u3055\u308C\u3066\u3044\u306A\u3044{0}\u3092\u793A\u3057\u307E\u3059" , // NO_GRANT_LEGEND
        "\u30E6\u30FC\u30B6\u30FC..." , //MANAGE_USERS                                                  
        "\u30A2\u30D7\u30EA\u30B1\u30FC\u30B7\u30E7\u30F3\u30FB\u30ED\u30FC\u30EB..." , //MANAGE_ROLES                          
        "\u30AB\u30B9\u30BF\u30E0\u30FB\u30DD\u30EA\u30B7\u30FC..." , //MANAGE_CUSTOM_POLICIES                            
        "\u30E6\u30FC\u30B6\u30FC\u306E\u7BA1\u7406" , // MANAGE_USERS_HINT                            
        "\u30A2\u30D7\u30EA\u30B1\u30FC\u30B7\u30E7\u30F3\u30FB\u30ED\u30FC\u30EB\u306E\u7BA1\u7406" , //MANAGE_ROLES_HINT    
        "\u30AB\u30B9\u30BF\u30E0\u30FB\u30DD\u30EA\u30B7\u30FC\u306E\u7BA1\u7406" , //MANAGE_CUSTOM_POLICIES_HINT 
        "\u30ED\u30FC\u30EB" , //ROLE                                                                            
        "\u8868\u793A\u540D" , //DISPLAYNAME                                                               
        "\u8AAC\u660E" , //DESCRIPTION                                                                     
        "\u30ED\u30FC\u30EB\u540D" , //ROLE_NAME                                                                   
        "\u691C\u7D22\u4E2D" , //SEARCHING                                                                   
        "\u73FE\u5728\u306E\u30ED\u30FC\u30EB\u304A\u3088\u3073\u30BF\u30B9\u30AF\u30FB\u30D5\u30ED\u30FC\u306E\u30BB\u30AD\u30E5\u30EA\u30C6\u30A3\u4ED8\u4E0E\u3092\u5B8C\u4E86\u3059\u308B\u306B\u306F\u3001\u5C11\u306A\u304F\u3068\u30821\u3064\u306E\u30A2\u30AF\u30B7\u30E7\u30F3\u3092\u9078\u629E\u3059\u308B\u5FC5\u8981\u304C\u3042\u308A\u307E\u3059\u3002" , //NO_ACTION_WARNING   
        "\u6607\u9806\u30BD\u30FC\u30C8" , //SORT_ASCENDING                                                              
        "\u964D\u9806\u30BD\u30FC\u30C8" , //SORT_DECENDING                                                             
        "\u6A29\u9650\u306E\u306A\u3044\u30C8\u30C3\u30D7\u30FB\u30EC\u30D9\u30EB\u30FB\u30DA\u30FC\u30B8\u306E\u8868\u793A" , //SHOW_WEBPAGE_TOP_NOLOCK                                                
        "\u6A29\u9650\u306E\u306A\u3044\u30C8\u30C3\u30D7\u30FB\u30EC\u30D9\u30EB\u30FB\u30DA\u30FC\u30B8\u306E\u975E\u8868\u793A" ,//HIDE_WEBPAGE_TOP_NOLOCK                             
        "\u6A29\u9650\u4ED8\u304D\u30C8\u30C3\u30D7\u30FB\u30EC\u30D9\u30EB\u30FB\u30DA\u30FC\u30B8\u306E\u8868\u793A" ,//SHOW_WEBPAGE_TOP_LOCK                                                
        "\u6A29\u9650\u4ED8\u304D\u30C8\u30C3\u30D7\u30FB\u30EC\u30D9\u30EB\u30FB\u30DA\u30FC\u30B8\u306E\u975E\u8868\u793A" , //HIDE_WEBPAGE_TOP_LOCK                                                
        "\u6A29\u9650\u306E\u306A\u3044\u30D0\u30A4\u30F3\u30C9\u30FB\u30BF\u30B9\u30AF\u30FB\u30D5\u30ED\u30FC\u306E\u8868\u793A" , // SHOW_TOP_NOLOCK                                         
        "\u6A29\u9650\u306E\u306A\u3044\u30D0\u30A4\u30F3\u30C9\u30FB\u30BF\u30B9\u30AF\u30FB\u30D5\u30ED\u30FC\u306E\u975E\u8868\u793A" , // HIDE_TOP_NOLOCK                                         
        "\u6A29\u9650\u4ED8\u304D\u30D0\u30A4\u30F3\u30C9\u30FB\u30BF\u30B9\u30AF\u30FB\u30D5\u30ED\u30FC\u306E\u8868\u793A" , // SHOW_TOP_LOCK                                                
        "\u6A29\u9650\u4ED8\u304D\u30D0\u30A4\u30F3\u30C9\u30FB\u30BF\u30B9\u30AF\u30FB\u30D5\u30ED\u30FC\u306E\u975E\u8868\u793A" , // HIDE_TOP_LOCK                                                
        "\u30D0\u30A4\u30F3\u30C9\u30FB\u30BF\u30B9\u30AF\u30FB\u30D5\u30ED\u30FC\u306B\u542B\u307E\u308C\u308B\u30DA\u30FC\u30B8\u3092\u8868\u793A" , // SHOW_PARENT                                  
        "\u30D0\u30A4\u30F3\u30C9\u30FB\u30BF\u30B9\u30AF\u30FB\u30D5\u30ED\u30FC\u306B\u542B\u307E\u308C\u308B\u30DA\u30FC\u30B8\u306E\u975E\u8868\u793A" , // HIDE_PARENT                                  
        "\u4FDD\u8B77\u4E0D\u53EF\u80FD\u306A\u30DA\u30FC\u30B8\u306E\u8868\u793A" , // SHOW_NO_PAGEDEF                                           
        "\u4FDD\u8B77\u4E0D\u53EF\u80FD\u306A\u30DA\u30FC\u30B8\u306E\u975E\u8868\u793A" , //HIDE_NO_PAGEDEF                                        
        "\u6A29\u9650\u306E\u306A\u3044\u30C8\u30C3\u30D7\u30FB\u30EC\u30D9\u30EB\u30FB\u30DA\u30FC\u30B8" , //TOP_WEBPAGE_NOLOCK_TOOLTIP                             
        "\u6A29\u9650\u4ED8\u304D\u30C8\u30C3\u30D7\u30FB\u30EC\u30D9\u30EB\u30FB\u30DA\u30FC\u30B8" , //TOP_WEBPAGE_LOCK_TOOLTIP                          
        "\u6A29\u9650\u306E\u306A\u3044\u30C8\u30C3\u30D7\u30FB\u30EC\u30D9\u30EB\u30FB\u30BF\u30B9\u30AF\u30FB\u30D5\u30ED\u30FC" , //TOP_NOLOCK_TOOLTIP                                        
        "\u6A29\u9650\u4ED8\u304D\u30C8\u30C3\u30D7\u30FB\u30EC\u30D9\u30EB\u30FB\u30BF\u30B9\u30AF\u30FB\u30D5\u30ED\u30FC" , //TOP_LOCK_TOOLTIP                                         
        "\u30D0\u30A4\u30F3\u30C9\u30FB\u30BF\u30B9\u30AF\u30FB\u30D5\u30ED\u30FC\u306B\u542B\u307E\u308C\u308B\u30DA\u30FC\u30B8" , //PARENT_TOOLTIP                                               
        "\u30DA\u30FC\u30B8\u5B9A\u7FA9\u306E\u306A\u3044\u4FDD\u8B77\u4E0D\u53EF\u80FD\u306A\u30DA\u30FC\u30B8" , //NO_PAGEDEF_TOOLTOP                                          
        "test-all\u306E\u307F\u304C\u4ED8\u4E0E\u3055\u308C\u305F{0}\u3092\u793A\u3057\u307E\u3059" , //Filter roles and actions using test-all as the keyword   
        "ADF\u30E9\u30A4\u30D6\u30E9\u30EA\u304B\u3089\u30A4\u30F3\u30DD\u30FC\u30C8\u3055\u308C\u305F{0}\u3092\u793A\u3057\u307E\u3059" , //Filter roles and actions that are imported from libraries  
        "\u30D8\u30EB\u30D7" ,  // SHOW_HELP
        "\u8868\u793A:" , // SHOW_PROJECT_LABEL,
        "\u3059\u3079\u3066\u306E\u30D7\u30ED\u30B8\u30A7\u30AF\u30C8" , // ALL_PROJECTS_LABEL,
        "\u8907\u6570\u306E\u30D7\u30ED\u30B8\u30A7\u30AF\u30C8" , // MULTIPLE_PROJECTS_LABEL,
        "\u30D7\u30ED\u30B8\u30A7\u30AF\u30C8\u306E\u9078\u629E" , // MULTI_PROJECT_PICKER_DIALOG_TITLE,
        "\u4F7F\u7528\u53EF\u80FD\u306A\u30D7\u30ED\u30B8\u30A7\u30AF\u30C8:" , // MULTI_PROJECT_PICKER_DIALOG_AVAIL_LIST_LABEL,
        "\u9078\u629E\u3057\u305F\u30D7\u30ED\u30B8\u30A7\u30AF\u30C8:" , // MULTI_PROJECT_PICKER_DIALOG_SELECTED_LIST_LABEL,
        "\u30D7\u30ED\u30B8\u30A7\u30AF\u30C8\u304C\u9078\u629E\u3055\u308C\u3066\u3044\u307E\u305B\u3093" , // MULTI_PROJECT_PICKER_DIALOG_ERROR_MSG,
        "\u30D7\u30ED\u30B8\u30A7\u30AF\u30C8\u9078\u629E\u30A8\u30E9\u30FC", //MULTI_PROJECT_PICKER_DIALOG_ERROR_TITLE
        "\u7D71\u5408\u3055\u308C\u305F\u6982\u8981\u306B\u30D5\u30A1\u30A4\u30EB\u60C5\u5831\u3092\u307E\u3068\u3081\u3066\u8868\u793A\u3059\u308B\u30D7\u30ED\u30B8\u30A7\u30AF\u30C8\u3092\u9078\u629E\u3057\u3066\u304F\u3060\u3055\u3044\u3002", //MULTI_PROJECT_PICKER_DIALOG_INSTRUCTION_TEXT
        "\u4E00\u6642\u505C\u6B62", // CANCEL_ENABLED_ICON_TOOLTIP
        "\u30EA\u30D5\u30EC\u30C3\u30B7\u30E5",// REFRESH_DISABLED_ICON_TOOLTIP
        "\u30BF\u30FC\u30B2\u30C3\u30C8\u306E\u691C\u7D22\u4E2D", // DETERMINE_TARGET_CONTENT_LABEL_TEXT
        "\u30BF\u30FC\u30B2\u30C3\u30C8\u691C\u7D22\u3092\u53D6\u308A\u6D88\u3057\u307E\u3057\u305F", // CANCELLED_TARGET_CONTENT_LABEL_TEXT
        "\u30B9\u30C6\u30FC\u30BF\u30B9\u30FB\u30C1\u30A7\u30C3\u30AF\u3092\u53D6\u308A\u6D88\u3057\u307E\u3057\u305F", // CANCELLED_ROLE_AND_ACTION_STATUS_LABEL_TEXT
        "\u30BF\u30FC\u30B2\u30C3\u30C8\u306E\u691C\u7D22\u4E2D" // FINDING_TARGETS_PROGRESS_LABEL_TEXT

    };
    
    // Dummy constants to establish constants array sequence
    public static final int 
        UNSECURED                              = 0 ,
        RENAME_PERMISSION_TITLE                = UNSECURED                                  + 1 , 
        EMPTY_NAME                             = RENAME_PERMISSION_TITLE                    + 1 , 
        PERMISSION_NAME                        = EMPTY_NAME                                 + 1 ,
        SECURITY_DETAILS                       = PERMISSION_NAME                            + 1 ,
        SECURE_TARGET                          = SECURITY_DETAILS                           + 1 ,
        USING_PERMISSION                       = SECURE_TARGET                              + 1 ,
        OPERATION_MAP                          = USING_PERMISSION                           + 1 ,
        BROWSE_BUTTON                          = OPERATION_MAP                              + 1 ,
        NEW_BUTTON                             = BROWSE_BUTTON                              + 1 ,
        OPERATION                              = NEW_BUTTON                                 + 1 ,
        PRIVILEGE                              = OPERATION                                  + 1 ,
        EDIT_NAME                              = PRIVILEGE                                  + 1 ,
        USING_SECURITYCLASS                    = EDIT_NAME                                  + 1 ,
        ACTION                                 = USING_SECURITYCLASS                        + 1 ,
        ENABLE                                 = ACTION                                     + 1 ,
        JAAS_PLUS_DETAILS                      = ENABLE                                     + 1 ,
        CUSTOM                                 = JAAS_PLUS_DETAILS                          + 1 ,
        CONNECTION                             = CUSTOM                                     + 1 ,
        CONNECTION_PROMPT                      = CONNECTION                                 + 1 ,
        BROWSE_SECURITY_CLASSES                = CONNECTION_PROMPT                          + 1 ,
        FILTER                                 = BROWSE_SECURITY_CLASSES                    + 1 ,
        ALL_SECURITY_CLASSES                   = FILTER                                     + 1 ,
        ROLE_COL_TEXT                          = ALL_SECURITY_CLASSES                       + 1 ,
        AUTHORIZATION_DETAILS                  = ROLE_COL_TEXT                              + 1 ,
        GRANT_PERMISSION                       = AUTHORIZATION_DETAILS                      + 1 ,
        TO_ROLE                                = GRANT_PERMISSION                           + 1 ,
        ACCESS_ERROR                           = TO_ROLE                                    + 1 ,
        CONNECTION_ERROR                       = ACCESS_ERROR                               + 1 ,
        ERROR_TITLE                            = CONNECTION_ERROR                           + 1 ,
        TO_APP_ROLE                            = ERROR_TITLE                                + 1 ,
        ADD_ROLE                               = TO_APP_ROLE                                + 1 ,
        EDIT_ROLE                              = ADD_ROLE                                   + 1 ,
        CREATE_ROLE_TITLE                      = EDIT_ROLE                                  + 1 ,
        EDIT_ROLE_TITLE                        = CREATE_ROLE_TITLE                          + 1 ,
        APPROLE_NAME                           = EDIT_ROLE_TITLE                            + 1 ,
        APPROLE_DISPLAY_NAME                   = APPROLE_NAME                               + 1 ,
        APPROLE_DESC                           = APPROLE_DISPLAY_NAME                       + 1 ,
        APP_ROLE_EXISTS_ERROR                  = APPROLE_DESC                               + 1 ,
        INVALID_ROLENAME_ERROR                 = APP_ROLE_EXISTS_ERROR                      + 1 ,
        ADD_APP_ROLE                           = INVALID_ROLENAME_ERROR                     + 1 ,
        EDIT_APP_ROLE                          = ADD_APP_ROLE                               + 1 ,
        DELETE_APP_ROLE                        = EDIT_APP_ROLE                              + 1 ,
        DELETE_APP_ROLE_CONFIRM                = DELETE_APP_ROLE                            + 1 ,
        INVALID_LWUSER_ERROR                   = DELETE_APP_ROLE_CONFIRM                    + 1 ,
        SELECT_LABEL                           = INVALID_LWUSER_ERROR                       + 1 ,
        NAMESPACE_FILTER                       = SELECT_LABEL                               + 1 ,
        CLASSNAME_FILTER                       = NAMESPACE_FILTER                           + 1 ,
        QUERY_BUTTON                           = CLASSNAME_FILTER                           + 1 ,
        PRIVILEGE_FILTER                       = QUERY_BUTTON                               + 1 ,
        SELECT_PRIVILEGE_LABEL                 = PRIVILEGE_FILTER                           + 1 ,
        AUTO_SELECT_LABEL                      = SELECT_PRIVILEGE_LABEL                     + 1 ,
        CLASS_NOT_COMPILED_ERROR               = AUTO_SELECT_LABEL                          + 1 ,
        PRIVILEGE_PANEL_TITLE                  = CLASS_NOT_COMPILED_ERROR                   + 1 ,
        UI_MODEL                               = PRIVILEGE_PANEL_TITLE                      + 1 ,
        ADF_SEC_POLICIES_TITLE                 = UI_MODEL                                   + 1 ,
        ADF_SEC_POLICIES_HINT1                 = ADF_SEC_POLICIES_TITLE                     + 1 ,
        ADF_SEC_POLICIES_HINT2                 = ADF_SEC_POLICIES_HINT1                     + 1 ,
        DELETE_APP_ROLE2                       = ADF_SEC_POLICIES_HINT2                     + 1 ,
        GRANTED_TO_ROLES                       = DELETE_APP_ROLE2                           + 1 ,
        ACTIONS                                = GRANTED_TO_ROLES                           + 1 ,
        SELECT_APP_ROLES                       = ACTIONS                                    + 1 ,
        NO_GRANT_LEGEND                        = SELECT_APP_ROLES                           + 1 ,
        MANAGE_USERS                           = NO_GRANT_LEGEND                            + 1 ,
        MANAGE_ROLES                           = MANAGE_USERS                               + 1 ,
        MANAGE_CUSTOM_POLICIES                 = MANAGE_ROLES                               + 1 ,
        MANAGE_USERS_HINT                      = MANAGE_CUSTOM_POLICIES                     + 1 ,
        MANAGE_ROLES_HINT                      = MANAGE_USERS_HINT                          + 1 ,
        MANAGE_CUSTOM_POLICIES_HINT            = MANAGE_ROLES_HINT                          + 1 ,
        ROLE                                   = MANAGE_CUSTOM_POLICIES_HINT                + 1 ,
        DISPLAYNAME                            = ROLE                                       + 1 ,
        DESCRIPTION                            = DISPLAYNAME                                + 1 ,
        ROLE_NAME                              = DESCRIPTION                                + 1 ,
        SEARCHING                              = ROLE_NAME                                  + 1 ,
        NO_ACTION_WARNING                      = SEARCHING                                  + 1 ,
        SORT_ASCENDING                         = NO_ACTION_WARNING                          + 1 ,
        SORT_DECENDING                         = SORT_ASCENDING                             + 1 ,
        SHOW_WEBPAGE_TOP_NOLOCK                = SORT_DECENDING                             + 1 ,
        HIDE_WEBPAGE_TOP_NOLOCK                = SHOW_WEBPAGE_TOP_NOLOCK                    + 1 ,
        SHOW_WEBPAGE_TOP_LOCK                  = HIDE_WEBPAGE_TOP_NOLOCK                    + 1 ,        
        HIDE_WEBPAGE_TOP_LOCK                  = SHOW_WEBPAGE_TOP_LOCK                      + 1 ,
        SHOW_TOP_NOLOCK                        = HIDE_WEBPAGE_TOP_LOCK                      + 1 ,
        HIDE_TOP_NOLOCK                        = SHOW_TOP_NOLOCK                            + 1 ,
        SHOW_TOP_LOCK                          = HIDE_TOP_NOLOCK                            + 1 ,
        HIDE_TOP_LOCK                          = SHOW_TOP_LOCK                              + 1 ,
        SHOW_PARENT                            = HIDE_TOP_LOCK                              + 1 ,
        HIDE_PARENT                            = SHOW_PARENT                                + 1 ,
        SHOW_NO_PAGEDEF                        = HIDE_PARENT                                + 1 ,
        HIDE_NO_PAGEDEF                        = SHOW_NO_PAGEDEF                            + 1 ,
        TOP_WEBPAGE_NOLOCK_TOOLTIP             = HIDE_NO_PAGEDEF                            + 1 ,
        TOP_WEBPAGE_LOCK_TOOLTIP               = TOP_WEBPAGE_NOLOCK_TOOLTIP                 + 1 ,
        TOP_NOLOCK_TOOLTIP                     = TOP_WEBPAGE_LOCK_TOOLTIP                   + 1 ,
        TOP_LOCK_TOOLTIP                       = TOP_NOLOCK_TOOLTIP                         + 1 ,
        PARENT_TOOLTIP                         = TOP_LOCK_TOOLTIP                           + 1 ,
        NO_PAGEDEF_TOOLTOP                     = PARENT_TOOLTIP                             + 1 ,
        TEST_ROLE_ONLY                         = NO_PAGEDEF_TOOLTOP                         + 1 ,
        SHOW_LIBRARIES                         = TEST_ROLE_ONLY                             + 1 ,
        POLICY_EDITOR_HELP                     = SHOW_LIBRARIES                             + 1 ,
        SHOW_PROJECT                           = POLICY_EDITOR_HELP                         + 1 ,
        ALL_PROJECTS_SCOPE                     = SHOW_PROJECT                               + 1 ,
        MULTIPLE_PROJECTS_SCOPE                = ALL_PROJECTS_SCOPE                         + 1 ,
        MULTI_PROJECT_DIALOG_TITLE             = MULTIPLE_PROJECTS_SCOPE                    + 1 ,
        AVAILABLE_PROJECTS_PICKER_LABEL        = MULTI_PROJECT_DIALOG_TITLE                 + 1 ,
        SELECTED_PROJECTS_PICKER_LABEL         = AVAILABLE_PROJECTS_PICKER_LABEL            + 1 ,
        SELECTION_ERROR_MESSAGE                = SELECTED_PROJECTS_PICKER_LABEL             + 1 ,
        SELECTION_ERROR_TITLE                  = SELECTION_ERROR_MESSAGE                    + 1 ,
        MULTI_PROJECT_INSTRUCTION_TEXT         = SELECTION_ERROR_TITLE                      + 1 ,
        CANCEL_QUERY_TOOLTIP                   = MULTI_PROJECT_INSTRUCTION_TEXT             + 1 ,
        REFRESH_QUERY_TOOLTIP                  = CANCEL_QUERY_TOOLTIP                       + 1 ,
        DETERMINING_CONTENT_LABEL              = REFRESH_QUERY_TOOLTIP                      + 1 ,
        CANCELLED_CONTENT_DETERMINATION_LABEL  = DETERMINING_CONTENT_LABEL                  + 1 ,
        CANCELLED_STATUS_DETERMINATION_LABEL   = CANCELLED_CONTENT_DETERMINATION_LABEL      + 1 ,
        FINDING_TARGETS                        = CANCELLED_STATUS_DETERMINATION_LABEL       + 1 ;
    
}

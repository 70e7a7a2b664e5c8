/*
 * String keys and values for the stored JAAS configuration: file names, provider names, filter
 * parameter names, credential keys and aliases, and keystore key names. As interface fields they
 * are implicitly public, static and final, so the repeated modifiers change nothing. The file
 * holds no logic.
 */
package oracle.adfdtinternal.model.ide.security.wizard;

/**
 * Constants used to store JAAS configuration.
 * 
 */
public interface JaasConfigConstants
{
    public static final String JPS_CONFIGURATION      = "JpsConfig";
    public static final String APPLICATION_NAME      = "ApplicationName";
    /**
     * These three file names share the .xds extension, and JAASLMXDSXS below adds a further .xs to
     * the same form.
     */
    public static final String POLICY_NAME                = "policy.xds";
    public static final String AUTH_NAME                    = "auth.xds";
    public static final String SESSIONCOOKIE_NAME   = "sessioncookie.xds";
    
    public static final String JAASLMXDSXS              = "jaaslm.xds.xs";
    
    /**
     * Each provider name ends in .provider, so the four differ only in their first segment.
     */
    public static final String JAASLM_NAME           = 
                                  "jaas.login.provider";
    public static final String ANONYMOUS_NAME   = 
                                  "anonymous.provider";
    public static final String KEYSTORE_NAME    = 
                                  "keystore.provider";              
    public static final String CREDSTORE_NAME   = 
                                  "credstore.provider";

    // JPSfilter/RPCJPSfilter params:
    public static final String ACLID             = "aclid";
    /**
     * The system and application database keys each come as a user, password and JDBC triple. The
     * XS user group has no JDBC key.
     */
    public static final String SYS_DB_USER       = "sys.db.user";
    public static final String SYS_DB_PWD        = "sys.db.user.pwd";
    public static final String SYS_DB_JDBC       = "sys.db.jdbc";
    
    public static final String SYS_XS_USER       = "sys.xs.user";
    public static final String SYS_XS_PWD        = "sys.xs.user.pwd";
    
    public static final String APP_DB_USER       = "app.db.user";
    public static final String APP_DB_PWD        = "app.db.user.pwd";
    public static final String APP_DB_JDBC       = "app.db.jdbc";
    public static final String PRINCIPAL_CLASS   = "principal.class";
    //JPSFilter Params:
    public static final String LOGIN_CONTROLFLAG           = "jaas.login.controlFlag";
    public static final String LOG_LEVEL         = "log.level";
    public static final String DEBUG             = "debug";
    /**
     * ADDALLROLES has the same text as the parameter that the JpsFilter migration removes.
     */
    public static final String ADDALLROLES       = "addAllRoles";
    public static final String DEFAULT_AUTH      = "default.auth";
    public static final String HANDLER_CLASS     = "handler.class";
    public static final String DEFAULT_AUTH_LEVEL  = "default.auth.level";
    public static final String SUCCESS_TAG       = "success.url.tag";
    public static final String FAIL_TAG          = "fail.url.tag";
    public static final String ANONYMOUS_USER    = "anonymous.user";
    
    public static final String LM_CLASSNAME      = "loginModuleClassName";
    public static final String USER_AUTH         = "user.authentication";
    public static final String SUPPORT_ANON      = "support.anonymous";
    
    /**
     * Each key and alias name is the matching user key with .cred.key or .cred.alias appended,
     * e.g. sys.db.user becomes sys.db.user.cred.key.
     */
    public static final String SYS_DB_USER_CRED_KEY = "sys.db.user.cred.key";
    public static final String SYS_DB_USER_CRED_ALIAS = "sys.db.user.cred.alias";
    public static final String APP_DB_USER_CRED_KEY   = "app.db.user.cred.key";
    public static final String APP_DB_USER_CRED_ALIAS = "app.db.user.cred.alias";
    public static final String SYS_XS_USER_CRED_KEY   = "sys.xs.user.cred.key";
    public static final String SYS_XS_USER_CRED_ALIAS = "sys.xs.user.cred.alias";
    
    public static final String TOKEN_SYMMETRIC_KEY = "token.symmetric.key";
    /**
     * The credential variants extend token.symmetric.key with .cred and .cred.alias.
     */
    public static final String TOKEN_SYMMETRIC_KEY_CRED = 
      "token.symmetric.key.cred";
    public static final String TOKEN_SYMMETRIC_KEY_CRED_ALIAS = 
      "token.symmetric.key.cred.alias";

    public static final String CUSTOM_PROVIDER   = "custom.provider";
    
    public static final String SESSION_TIMEOUT   = "session.timeout";
    public static final String TOKEN_PATH        = "token.path";
    public static final String TOKEN_SECURED     = "token.secured";
    public static final String TOKEN_DOMAIN      = "token.domain";

    
    //KeyStore params:
    public static final String KEYSTORE_CSF_MAP   = "keystore.csf.map";
    /**
     * The three keystore CSF keys follow the form keystore.X.csf.key, where X is pass, sig or enc.
     */
    public static final String KEYSTORE_PASS_CSF_KEY = 
                                                    "keystore.pass.csf.key";
    public static final String KEYSTORE_SIG_CSF_KEY = 
                                                     "keystore.sig.csf.key";
    public static final String KEYSTORE_ENC_CSF_KEY   = 
                                                    "keystore.enc.csf.key";
    
    
    //following values if user selects credstore for storing user/pwd for SysDB/AppDB
    public static final String XSUSERPWD          = "XsUserPwd";
    /**
     * These are short undotted lower-case names: two for the system database and two for the
     * application database, each split into a key and an alias.
     */
    public static final String SYSDBKEY          = "sysdbkey";
    public static final String SYSDBALIAS        = "sysdbalias";
    public static final String APPDBKEY          = "appdbkey";
    public static final String APPDBALIAS        = "appdbalias";
    
    public static final String SYMMETRICKEY          = "SymmetricKey";
   
    //following values if user selects credstore for storing user/pwd for KeyStore
    public static final String KEYSTOREMAP           = "oracle.wsm.security";
    /**
     * These names use hyphens rather than dots, unlike the KEYSTORE_*_CSF_KEY keys above.
     */
    public static final String KEYSTOREKEY           = "keystore-csf-key";
    public static final String KEYSTORESIGN          = "sign-csf-key";
    public static final String KEYSTORECRYPT         = "enc-csf-key";

    public static final String JAAS_LM           = "JAAS_LM";
    /**
     * LEVEL and AUTH_URL start with a dot, so appending one to another name forms a dotted key:
     * JAAS_LM + LEVEL gives JAAS_LM.level.
     */
    public static final String LEVEL             = ".level";
    public static final String AUTH_URL          = ".auth.url";
    public static final String J2SE_APPNAME      = "adf.j2se";
    public static final String OWSM_APPNAME      = "oracle.wsm.security.default";
}

/*
 * Stand-in for the page plug-in's permission class: a page definition (its full name, e.g.
 * "view.pageDefs.mainPageDef") with its actions. Declared through the permissions hook.
 */
package hostplugins;

import oracle.adf.share.security.authorization.ADFPermission;

public class RegionPermission extends ADFPermission {
    public RegionPermission(String name, String actions) {
        super(name, actions);
    }
}

/*
 * Carries the object a privilege picker was invoked for to its listeners.
 */
package oracle.adfdtinternal.model.ide.security.panel;

public class PrivilegePickerEvent {
    private Object _object;

    public PrivilegePickerEvent(Object object) {
        this._object = object;
    }

    public Object getInvokeObject() {
        return this._object;
    }
}

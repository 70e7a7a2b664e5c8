/* Stand-in for the IDE's read-only model task: runs under the model's read lock. */
package oracle.bali.xml.model.task;

import oracle.bali.xml.model.AbstractModel;
import oracle.bali.xml.model.XmlModel;

public abstract class ReadOnlyTask {
    protected abstract Object runImpl(AbstractModel model);

    public Object run(AbstractModel model) {
        if (!(model instanceof XmlModel)) {
            return runImpl(model);
        }
        XmlModel xml = (XmlModel) model;
        xml.acquireReadLock();
        try {
            return runImpl(model);
        } finally {
            xml.releaseReadLock();
        }
    }
}

/* Stand-in for the IDE's model task that changes model state other than the DOM (e.g. the selection). */
package oracle.bali.xml.model.task;

import oracle.bali.xml.model.AbstractModel;

public abstract class NonDomMutationTransactionTask {
    protected abstract void performTask(AbstractModel model);

    public void run(AbstractModel model) {
        performTask(model);
    }
}

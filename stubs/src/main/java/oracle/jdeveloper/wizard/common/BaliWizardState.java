/* Stand-in for the IDE's wizard state: the data a wizard's pages share (here, the model being edited). */
package oracle.jdeveloper.wizard.common;

public class BaliWizardState {
    private final Object model;

    public BaliWizardState(Object model) {
        this.model = model;
    }

    public Object getModel() {
        return model;
    }
}

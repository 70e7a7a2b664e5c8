/* Stand-in for the IDE's "new class" builder: shows its page in a dialog, then has its model write the class into the project. */
package oracle.jdeveloper.builder.cls;

import java.awt.Dimension;

import javax.swing.Icon;
import javax.swing.JOptionPane;

import oracle.ide.Context;
import oracle.jdeveloper.wizard.common.BaliWizardPanel;
import oracle.jdeveloper.wizard.common.BaliWizardState;

public abstract class ClassBuilder {
    protected Icon largeIcon;

    protected abstract ClassBuilderModel _createModel(Context context);

    protected abstract String _getTitleString();

    protected abstract String _getHelpID();

    protected BaliWizardPanel buildPanel(Context context, BaliWizardState wizardState) {
        return new ClassBuilderPanel();
    }

    /**
     * Runs the builder as the IDE does: model, then page, then a modal dialog; OK creates the class
     * (the dialog stays up with the error if the model refuses). True if a class was created.
     */
    public boolean invoke(Context context) {
        ClassBuilderModel model = _createModel(context);
        BaliWizardState state = new BaliWizardState(model);
        BaliWizardPanel panel = buildPanel(context, state);
        panel.onEntry(state);
        Dimension size = panel.getPreferredSize();
        panel.setPreferredSize(new Dimension(Math.min(size.width, 640), Math.min(size.height, 480)));
        while (true) {
            int answer = JOptionPane.showConfirmDialog(null, panel, _getTitleString(),
                                                       JOptionPane.OK_CANCEL_OPTION,
                                                       JOptionPane.PLAIN_MESSAGE, largeIcon);
            if (answer != JOptionPane.OK_OPTION) {
                return false;
            }
            panel.onExit(state);
            if (model.createClass() != null) {
                return true;
            }
            JOptionPane.showMessageDialog(null, model.getError(), _getTitleString(),
                                          JOptionPane.ERROR_MESSAGE);
        }
    }
}

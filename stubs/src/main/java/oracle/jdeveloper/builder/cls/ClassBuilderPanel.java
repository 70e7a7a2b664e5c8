/* Stand-in for the IDE's class-builder page: name, package and base class fields in grid rows 0-2; subclasses add rows below. */
package oracle.jdeveloper.builder.cls;

import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JTextField;

import oracle.jdeveloper.wizard.common.BaliWizardPanel;
import oracle.jdeveloper.wizard.common.BaliWizardState;

public class ClassBuilderPanel extends BaliWizardPanel {
    private final JTextField nameField = new JTextField(24);
    private final JTextField packageField = new JTextField(24);
    private final JTextField baseField = new JTextField(24);

    public ClassBuilderPanel() {
        addRow(0, "Name:", nameField);
        addRow(1, "Package:", packageField);
        addRow(2, "Extends:", baseField);
    }

    private void addRow(int row, String text, JTextField field) {
        JLabel label = new JLabel(text);
        label.setLabelFor(field);
        add(label, new GridBagConstraints(0, row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                                          GridBagConstraints.NONE, new Insets(0, 0, 5, 8), 0, 0));
        add(field, new GridBagConstraints(1, row, 2, 1, 1.0, 0.0, GridBagConstraints.WEST,
                                          GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
    }

    @Override
    public void onEntry(BaliWizardState state) {
        ClassBuilderModel model = (ClassBuilderModel) state.getModel();
        nameField.setText(model.getClassName());
        packageField.setText(model.getPackageName());
        baseField.setText(model.getBaseClass());
    }

    @Override
    public void onExit(BaliWizardState state) {
        ClassBuilderModel model = (ClassBuilderModel) state.getModel();
        model.setClassName(nameField.getText().strip());
        model.setPackageName(packageField.getText().strip());
        model.setBaseClass(baseField.getText().strip());
    }
}

/*
 * Creates a SecurityPanel whose first constructor flag is always true; isDSPanel defaults to
 * false.
 */
package oracle.adfdtinternal.model.ide.security.panel;

public class FlatSecurityPanel extends SecurityPanel
{
    public FlatSecurityPanel()
    {
        this(false);
    }

    public FlatSecurityPanel(boolean isDSPanel)
    {
        super(true, isDSPanel);
    }
}

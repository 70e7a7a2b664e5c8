/*
 * Stand-in for the IDE's help system. This host has no help content, so showing a topic shows
 * nothing; the topics registered for components are kept.
 */
package oracle.ide.help;

import javax.swing.JComponent;

public final class HelpSystem {
    private static final HelpSystem INSTANCE = new HelpSystem();
    private static final String TOPIC_KEY = "oracle.ide.help.topic";

    private HelpSystem() {
    }

    public static HelpSystem getHelpSystem() {
        return INSTANCE;
    }

    /** Names the help topic of a component (kept as a client property). */
    public void registerTopic(JComponent component, String topicId) {
        component.putClientProperty(TOPIC_KEY, topicId);
    }

    /** Shows the topic: there is no help content here, so nothing is shown. */
    public void goTo(String topicId) {
    }

    public void showHelp(HelpInfo info) {
        if (info != null) {
            goTo(info.getHelpTopicID());
        }
    }
}

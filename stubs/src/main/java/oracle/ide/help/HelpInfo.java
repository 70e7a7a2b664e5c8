/* Stand-in for the IDE's help request: names the help topic to show. */
package oracle.ide.help;

public class HelpInfo {
    private String _topicId;

    public static HelpInfo getDefaultHelpInfo() {
        return new HelpInfo();
    }

    public void setHelpTopicID(String topicId) {
        _topicId = topicId;
    }

    String getHelpTopicID() {
        return _topicId;
    }
}

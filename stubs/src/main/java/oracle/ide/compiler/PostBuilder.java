/* Stand-in for the IDE's build callback: told when a compile started for it has ended. */
package oracle.ide.compiler;

public interface PostBuilder {
    void postBuild(boolean succeeded);
}

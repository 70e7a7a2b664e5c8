/*
 * Stand-in for the IDE's command processor, which keeps the undo history of each document. This
 * host keeps no undo history, so flushing a node's history has nothing to drop.
 */
package oracle.ide.controller;

import oracle.ide.model.Node;

public final class CommandProcessor {
    private static final CommandProcessor INSTANCE = new CommandProcessor();

    private CommandProcessor() {
    }

    public static CommandProcessor getInstance() {
        return INSTANCE;
    }

    /** Drops the undo history kept for the node (none is kept here). */
    public void flush(Node node) {
    }
}

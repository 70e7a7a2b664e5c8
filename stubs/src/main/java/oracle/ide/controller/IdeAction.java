/*
 * Stand-in for the IDE's command action: a Swing action known by a command id. Performing it or
 * updating it asks the controllers registered for that id, the most recently added first.
 */
package oracle.ide.controller;

import java.awt.event.ActionEvent;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.AbstractAction;
import javax.swing.Icon;

import oracle.ide.Context;

public class IdeAction extends AbstractAction {
    private static final Map<Integer, IdeAction> ACTIONS = new ConcurrentHashMap<>();
    private static final Map<Integer, List<Controller>> CONTROLLERS = new ConcurrentHashMap<>();

    private final int _commandId;

    protected IdeAction(int commandId, String name, Icon icon) {
        super(name, icon);
        _commandId = commandId;
        putValue(SHORT_DESCRIPTION, name);
    }

    /** The action for the id, created with the given name, icon and enabled state on first use. */
    public static IdeAction get(int commandId, String commandClass, String name, String category,
                               Integer mnemonic, Icon icon, Object data, boolean enabled) {
        return ACTIONS.computeIfAbsent(commandId, id -> {
            IdeAction action = new IdeAction(id, name, icon);
            action.putValue(ACTION_COMMAND_KEY, commandClass);
            action.setEnabled(enabled);
            return action;
        });
    }

    /** The action already created for the id, or a blank one. */
    public static IdeAction get(int commandId) {
        return ACTIONS.computeIfAbsent(commandId, id -> new IdeAction(id, null, null));
    }

    public static void addController(int commandId, Controller controller) {
        List<Controller> list = CONTROLLERS.computeIfAbsent(commandId, id -> new CopyOnWriteArrayList<>());
        if (!list.contains(controller)) {
            list.add(0, controller);
        }
    }

    public int getCommandId() {
        return _commandId;
    }

    /** Asks the controllers to set this action's state; the first that decides wins. */
    public void updateAction() {
        for (Controller c : controllers()) {
            if (c.update(this, null)) {
                return;
            }
        }
    }

    public void actionPerformed(ActionEvent e) {
        for (Controller c : controllers()) {
            if (c.handleEvent(this, null)) {
                return;
            }
        }
    }

    private List<Controller> controllers() {
        List<Controller> list = CONTROLLERS.get(_commandId);
        return list != null ? list : List.of();
    }
}

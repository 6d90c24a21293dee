// Stand-in for the host framework's event key: an id and the command class that handles it.
package org.keridwen.core.messaging;

public class DefaultEventKey<R, M> {

    private final String id;

    private final Class<? extends AbstractCommand<R, M>> commandClass;

    /**
     * The id is the command class's name.
     */
    public DefaultEventKey(final Class<? extends AbstractCommand<R, M>> aCommandClass) {
        this(aCommandClass.getName(), aCommandClass);
    }

    public DefaultEventKey(final String anId, final Class<? extends AbstractCommand<R, M>> aCommandClass) {
        id = anId;
        commandClass = aCommandClass;
    }

    public String getId() {
        return id;
    }

    public Class<? extends AbstractCommand<R, M>> getCommandClass() {
        return commandClass;
    }
}

// Stand-in for the host framework's event builder: sends an event to the registered controllers.
package org.keridwen.core.messaging;

import java.util.concurrent.ExecutionException;

public final class EventBuilder<R, M> {

    private final DefaultEventKey<R, M> key;

    private final M message;

    private EventBuilder(final DefaultEventKey<R, M> aKey, final M aMessage) {
        key = aKey;
        message = aMessage;
    }

    public static <R, M> EventBuilder<R, M> event(final DefaultEventKey<R, M> key, final M message) {
        return new EventBuilder<>(key, message);
    }

    /**
     * Runs the command in the calling thread.
     *
     * @return its result, or null when it failed or no controller handles the key (both logged)
     */
    public R triggerCallEvent() {
        final Supervisor<R> supervisor = supervise();
        supervisor.run();
        try {
            return supervisor.get();
        } catch (final ExecutionException e) {
            return null;
        } catch (final InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        }
    }

    /**
     * Runs the command on a worker thread.
     */
    public Supervisor<R> triggerSignalEvent() {
        final Supervisor<R> supervisor = supervise();
        final Thread worker = new Thread(supervisor, key.getId());
        worker.setDaemon(true);
        worker.start();
        return supervisor;
    }

    private Supervisor<R> supervise() {
        AbstractCommand<R, M> found = null;
        for (final BundleController controller : EventDispatcher.CONTROLLERS) {
            found = controller.createCommand(key);
            if (found != null) {
                break;
            }
        }
        final AbstractCommand<R, M> command = found;
        final Supervisor<R> supervisor = new Supervisor<>(key.getId(), () -> {
            if (command == null) {
                throw new IllegalStateException("No registered controller handles the event " + key.getId());
            }
            return command.run(message);
        });
        if (command != null) {
            command.setSupervisor(supervisor);
        }
        return supervisor;
    }
}

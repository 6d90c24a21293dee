// Stand-in for the host framework's supervisor of a running command: a Future that tells its
// listeners the progress and the end.
package org.keridwen.core.messaging;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Supervisor<R> extends FutureTask<R> implements Progressable<R> {

    private static final Logger LOGGER = LoggerFactory.getLogger(Supervisor.class);

    private final String eventId;

    private final List<ProgressableListener<R>> listeners = new ArrayList<>();

    Supervisor(final String anEventId, final Callable<R> command) {
        super(command);
        eventId = anEventId;
    }

    /**
     * A listener added after the end is told the end at once.
     */
    @Override
    public void addProgressableListener(final ProgressableListener<R> listener) {
        synchronized (listeners) {
            if (!isDone()) {
                listeners.add(listener);
                return;
            }
        }
        tellEnd(listener);
    }

    void fireProgressChanged(final int percent) {
        for (final ProgressableListener<R> listener : snapshot()) {
            listener.progressChanged(this, percent);
        }
    }

    @Override
    protected void done() {
        try {
            get();
        } catch (final ExecutionException e) {
            LOGGER.error("The event " + eventId + " failed", e.getCause());
        } catch (final CancellationException | InterruptedException e) {
            LOGGER.warn("The event " + eventId + " was interrupted");
        }
        for (final ProgressableListener<R> listener : snapshot()) {
            tellEnd(listener);
        }
    }

    private List<ProgressableListener<R>> snapshot() {
        synchronized (listeners) {
            return new ArrayList<>(listeners);
        }
    }

    private void tellEnd(final ProgressableListener<R> listener) {
        try {
            final R result = get();
            listener.stateChanged(this, ControllableState.DONE);
            listener.onSuccess(result);
        } catch (final ExecutionException e) {
            listener.stateChanged(this, ControllableState.ERROR);
            listener.onFailure(e.getCause());
        } catch (final CancellationException | InterruptedException e) {
            listener.stateChanged(this, ControllableState.INTERRUPTED);
            listener.onFailure(e);
        } catch (final RuntimeException e) {
            LOGGER.error("A listener of the event " + eventId + " failed", e);
        }
    }
}

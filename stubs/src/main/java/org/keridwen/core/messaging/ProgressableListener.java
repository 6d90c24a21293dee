// Stand-in for the host framework's listener of a progressable task.
package org.keridwen.core.messaging;

public interface ProgressableListener<R> {

    void stateChanged(Progressable<R> progressableRef, ControllableState newState);

    void progressChanged(Progressable<R> progressableRef, int newProgress);

    void onSuccess(R result);

    void onFailure(Throwable t);
}

// Stand-in for the host framework's progressable task.
package org.keridwen.core.messaging;

public interface Progressable<R> {

    void addProgressableListener(ProgressableListener<R> listener);
}

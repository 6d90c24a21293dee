// Stand-in for the host framework's bundle controller: the events a bundle handles.
package org.keridwen.core.messaging;

public interface BundleController {

    void registerEvent(DefaultEventKey<?, ?>... eventKeys);

    /**
     * @return a new command for the key, given this bundle's models, or null when the key is not
     *         registered here
     */
    <R, M> AbstractCommand<R, M> createCommand(DefaultEventKey<R, M> eventKey);
}

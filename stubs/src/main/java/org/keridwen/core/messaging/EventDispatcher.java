// Stand-in for the host framework's event dispatcher: the registry of bundle controllers.
package org.keridwen.core.messaging;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventDispatcher {

    /** Newest first, so the last controller registered for a key handles it. */
    static final List<BundleController> CONTROLLERS = new CopyOnWriteArrayList<>();

    public void registerBundle(final BundleController controller) {
        CONTROLLERS.add(0, controller);
    }

    public void unregisterBundle(final BundleController controller) {
        CONTROLLERS.remove(controller);
    }
}

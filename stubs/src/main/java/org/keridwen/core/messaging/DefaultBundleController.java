// Stand-in for the host framework's bundle controller.
package org.keridwen.core.messaging;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.keridwen.core.data.model.DataModel;

public class DefaultBundleController implements BundleController {

    private final DataModel applicationModel;

    private final DataModel bundleModel;

    private final Set<String> eventIds = new CopyOnWriteArraySet<>();

    public DefaultBundleController(final String aName, final DataModel anApplicationModel,
            final DataModel aBundleModel) {
        applicationModel = anApplicationModel;
        bundleModel = aBundleModel;
    }

    @Override
    public void registerEvent(final DefaultEventKey<?, ?>... eventKeys) {
        for (final DefaultEventKey<?, ?> eventKey : eventKeys) {
            eventIds.add(eventKey.getId());
        }
    }

    @Override
    public <R, M> AbstractCommand<R, M> createCommand(final DefaultEventKey<R, M> eventKey) {
        if (!eventIds.contains(eventKey.getId())) {
            return null;
        }
        try {
            final AbstractCommand<R, M> command = eventKey.getCommandClass().getDeclaredConstructor().newInstance();
            command.setModels(applicationModel, bundleModel);
            return command;
        } catch (final ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create the command of " + eventKey.getId(), e);
        }
    }
}

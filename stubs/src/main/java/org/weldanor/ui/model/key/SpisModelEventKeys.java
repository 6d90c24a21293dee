// Stand-in for the host application's model event keys.
package org.weldanor.ui.model.key;

import org.keridwen.core.messaging.DefaultEventKey;
import org.weldanor.ui.model.command.SetStateCommand;
import org.weldanor.ui.model.command.TriggerTransitionCommand;

public final class SpisModelEventKeys {

    public static final DefaultEventKey<Boolean, String> SET_STATE =
            new DefaultEventKey<>("org.weldanor.ui.model.set.state", SetStateCommand.class);

    public static final DefaultEventKey<Boolean, String> TRIGGER_TRANSITION =
            new DefaultEventKey<>("org.weldanor.ui.model.trigger.transition", TriggerTransitionCommand.class);

    private SpisModelEventKeys() {
    }
}

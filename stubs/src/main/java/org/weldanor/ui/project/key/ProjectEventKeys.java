// Stand-in for the host application's project event keys.
package org.weldanor.ui.project.key;

import org.keridwen.core.messaging.DefaultEventKey;
import org.weldanor.ui.project.command.SaveProjectCommand;

public final class ProjectEventKeys {

    public static final DefaultEventKey<Boolean, Object> SAVE =
            new DefaultEventKey<>("org.weldanor.ui.project.save", SaveProjectCommand.class);

    private ProjectEventKeys() {
    }
}

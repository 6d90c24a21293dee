// Stand-in for the host application's save of the project: it marks the model saved and logs it.
package org.weldanor.ui.project.command;

import org.keridwen.core.data.model.ModificationState;
import org.keridwen.core.messaging.AbstractCommand;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SaveProjectCommand extends AbstractCommand<Boolean, Object> {

    private static final Logger LOGGER = LoggerFactory.getLogger(SaveProjectCommand.class);

    public SaveProjectCommand() {
        super("Save project", "Saves the project", false, false, false, false);
    }

    @Override
    public Boolean run(final Object message) {
        getApplicationModel().setModificationState(ModificationState.SAVED);
        LOGGER.info("Project saved");
        return true;
    }
}

// Stand-in for the host application's command that fires a transition of the wizard: it logs it and
// makes it the current state.
package org.weldanor.ui.model.command;

import org.keridwen.core.messaging.AbstractCommand;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.weldanor.ui.model.SpisModel;

public class TriggerTransitionCommand extends AbstractCommand<Boolean, String> {

    private static final Logger LOGGER = LoggerFactory.getLogger(TriggerTransitionCommand.class);

    public TriggerTransitionCommand() {
        super("Trigger transition", "Fires a transition of the wizard", false, false, false, false);
    }

    @Override
    public Boolean run(final String transition) {
        LOGGER.info("Transition " + transition);
        ((SpisModel) getApplicationModel()).getStateManager().getStateMachine().setCurrentState(transition);
        return true;
    }
}

// Stand-in for the host application's command that sets the current state of the wizard.
package org.weldanor.ui.model.command;

import org.keridwen.core.messaging.AbstractCommand;
import org.weldanor.ui.model.SpisModel;

public class SetStateCommand extends AbstractCommand<Boolean, String> {

    public SetStateCommand() {
        super("Set state", "Sets the current state of the wizard", false, false, false, false);
    }

    @Override
    public Boolean run(final String state) {
        ((SpisModel) getApplicationModel()).getStateManager().getStateMachine().setCurrentState(state);
        return true;
    }
}

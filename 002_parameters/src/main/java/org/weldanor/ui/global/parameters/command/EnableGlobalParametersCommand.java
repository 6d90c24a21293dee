/*
 * Enables or disables the action that InsertGlobalParametersCommand stored on the bundle model,
 * which drives both the toolbar button and the menu item built from it.
 */
package org.weldanor.ui.global.parameters.command;

import javax.swing.SwingUtilities;

import org.keridwen.core.messaging.CommandException;
import org.keridwen.core.messaging.CommandLogLevel;

/**
 * Commmand to set enable or not the global parameters editor's button.<br>
 * 
 */
public class EnableGlobalParametersCommand extends AbstractGlobalParameterCommand<Boolean, String> {

    /**
     * Default constructor of commande
     */
    public EnableGlobalParametersCommand() {
        super("Enable the global parameters editor button",
                "Enable the global parameters editor button", false, false, false, false,
                CommandLogLevel.TRACE);
    }

    public void undo() {
    }

    public void pause() {
        throw new UnsupportedOperationException("Pause is not supported");

    }

    public void resume() {
        throw new UnsupportedOperationException("Pause is not supported");

    }

    public boolean validatePostConditions() {
        return true;
    }

    @Override
    public Boolean run(String message) throws CommandException {
        if (getBundleModel().getWizardService().isWizardServiceReady()) {
            // Boolean.valueOf ignores case: "true" or "TRUE" enables, while "yes", "1" or null
            // disable.
            final boolean enable = Boolean.valueOf(message);
            // Swing components should be changed on the event dispatch thread, so the change is
            // queued there; the action is fetched from the bundle model when the task runs, not
            // now.
            SwingUtilities.invokeLater(new Runnable() {

                @Override
                public void run() {
                    getBundleModel().getGlobalParametersEvent().setEnabled(enable);

                }
            });

        }

        return true;
    }

}

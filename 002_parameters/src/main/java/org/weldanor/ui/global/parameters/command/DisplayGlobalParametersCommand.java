/*
 * Shows the global parameters editor: when the wizard service reports it is ready, the bundle
 * model's editor is initialized and then the perspective named by the dictionary's default string
 * is loaded through the main view service. The bundle model comes from setModels, which must run
 * first.
 */
package org.weldanor.ui.global.parameters.command;

import org.keridwen.core.messaging.CommandException;
import org.keridwen.core.messaging.CommandLogLevel;
import org.weldanor.ui.global.parameters.i18n.GlobalParametersDictionary;

/**
 * Commmand which displays the global parameters editor.<br>
 * The global parameters editor is displayed as a perspective from the
 * main view service of the wizard service.
 * 
 */
public class DisplayGlobalParametersCommand extends
        AbstractGlobalParameterCommand<Boolean, String> {

    /**
     * Default constructor of commande
     */
    public DisplayGlobalParametersCommand() {
        super("Displays the global parameters editor",
                "Displays the global parameters editor", false, false, false,
                false, CommandLogLevel.TRACE);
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
        // The message is not read. If the wizard service is not ready, nothing is shown and the
        // result is still true, so the result never tells whether the editor appeared.
        if (getBundleModel().getWizardService().isWizardServiceReady()) {
            getBundleModel().getGlobalParametersEditor().initialize();
            getBundleModel()
                    .getWizardService()
                    .getMainViewService()
                    .loadPerspective(
                            GlobalParametersDictionary.GLOBAL_PARAMETERS_PERSPECTIVE_NAME
                                    .getDefaultString());
        }
        return true;
    }

}

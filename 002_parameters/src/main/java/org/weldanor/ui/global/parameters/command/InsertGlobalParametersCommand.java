/*
 * Adds one shared action to the main view, as a button in the toolbar group and as an item in the
 * modelling steps menu, both at the index given in the message. Triggering either one initializes
 * the editor and loads the global parameters perspective, the same steps as
 * DisplayGlobalParametersCommand. The action is stored on the bundle model so
 * EnableGlobalParametersCommand can later enable or disable it, and the bundle model's inserted
 * flag limits the insertion to once.
 */
package org.weldanor.ui.global.parameters.command;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JMenuItem;

import org.keridwen.core.messaging.CommandException;
import org.keridwen.core.messaging.CommandLogLevel;
import org.keridwen.modelling.ui.manager.i18n.WizardsDictionary;
import org.weldanor.ui.global.parameters.i18n.GlobalParametersDictionary;

/**
 * Commmand which displays button in Spis MainView to access to global parameters editor.<br>
 * This editor is displayed as a perspective.
 * 
 */
public class InsertGlobalParametersCommand extends AbstractGlobalParameterCommand<Boolean, String> {

    /**
     * Default constructor of commande
     */
    public InsertGlobalParametersCommand() {
        super("Inserts the global parameters editor button",
                "Inserts the global parameters editor button", false, false, false, false,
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
        // When the items are already inserted or the wizard service is not ready, nothing is added
        // and true is still returned.
        if (!getBundleModel().isInserted()
                && getBundleModel().getWizardService().isWizardServiceReady()) {
            // The flag is set before the index is parsed, and cleared again for a bad index, so
            // that a later call can retry.
            getBundleModel().setInserted(true);
            int index = 0;
            try {
                // For example "3" gives index 3, while "three" or null throws
                // NumberFormatException, which resets the flag and returns false.
                index = Integer.valueOf(message);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                getBundleModel().setInserted(false);
                return false;
            }

            // One action backs both the button and the menu item, so they share its enabled state.
            AbstractAction globalParametersEvent = new AbstractAction() {
                private static final long serialVersionUID = 1834152306208864116L;

                @Override
                public void actionPerformed(ActionEvent e) {
                    // Runs on each click, so the editor is initialized again every time before the
                    // perspective loads.
                    getBundleModel().getGlobalParametersEditor().initialize();
                    getBundleModel()
                            .getWizardService()
                            .getMainViewService()
                            .loadPerspective(
                                    GlobalParametersDictionary.GLOBAL_PARAMETERS_PERSPECTIVE_NAME
                                            .getDefaultString());

                }
            };
            // Records event
            this.getBundleModel().setGlobalParametersEvent(globalParametersEvent);

            // Creates toolbar and menu items
            JButton globalParametersButton = new JButton(globalParametersEvent);
            // The button gets an icon and a tooltip but no text, while the menu item below also
            // sets its text.
            globalParametersButton.setIcon(GlobalParametersDictionary.GLOBAL_PARAMS_22_ICON
                    .getIcon());
            globalParametersButton.setToolTipText(GlobalParametersDictionary.GLOBAL_PARAMETERS_TITLE
                    .getString());

            // Adds toolbar item at the given index
            this.getBundleModel()
                    .getWizardService()
                    .getMainViewService()
                    .getToolBarService()
                    .addButtonToToolBar(globalParametersButton,
                            WizardsDictionary.TOOLBAR_KERIDWEN.getString(), index);

            JMenuItem globalParametersMenuItem = new JMenuItem(globalParametersEvent);
            globalParametersMenuItem.setIcon(GlobalParametersDictionary.GLOBAL_PARAMS_16_ICON
                    .getIcon());
            globalParametersMenuItem
                    .setText(GlobalParametersDictionary.GLOBAL_PARAMETERS_TITLE.getString());
            globalParametersMenuItem
                    .setToolTipText(GlobalParametersDictionary.GLOBAL_PARAMETERS_TITLE.getString());

            // The menu item reuses the toolbar index, so both land at the same position in their
            // own containers.
            this.getBundleModel()
                    .getWizardService()
                    .getMainViewService()
                    .getMenuService()
                    .addMenuItemToMenu(globalParametersMenuItem,
                            WizardsDictionary.MODELLING_STEPS.getString(), index);

        }
        return true;
    }

}

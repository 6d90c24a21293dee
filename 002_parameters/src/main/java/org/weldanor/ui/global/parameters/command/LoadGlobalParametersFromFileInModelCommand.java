/*
 * Reads a global parameters list the same way as LoadGlobalParametersFromFileCommand, gives it as
 * input to a new table based editor, and publishes the editor's updated output list as the payload
 * of a PROCESS_GLOBAL_PARAMETERS call event. The models are not changed here directly; whatever
 * handles the event acts on the list.
 */
package org.weldanor.ui.global.parameters.command;

import java.io.File;

import org.keridwen.core.messaging.CommandException;
import org.keridwen.core.messaging.CommandLogLevel;
import org.keridwen.core.messaging.EventBuilder;
import org.keridwen.modelling.global.parameters.GlobalParametersList;
import org.keridwen.modelling.global.parameters.io.GlobalParamExcelReader;
import org.keridwen.modelling.global.parameters.io.GlobalParamXMLReader;
import org.keridwen.modelling.global.parameters.ui.TableBasedGlobalParameterEditor;
import org.weldanor.ui.global.parameters.key.GlobalParameterEventKey;

/**
 * Imports a global parameters from an *.xls file or an *.xml file or a
 * directory containing several global parameters list and add outputs in the
 * context model <br>
 * 
 */
public class LoadGlobalParametersFromFileInModelCommand extends
        AbstractGlobalParameterCommand<Boolean, File> {

    /**
     * Default constructor of commande
     */
    public LoadGlobalParametersFromFileInModelCommand() {
        super("Load global parameters from .xml or .xls file in model",
                "Load global parameters from .xml or .xls file in model", false, false, false,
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
    public Boolean run(File message) throws CommandException {
        // A fresh editor is created on each run, separate from the editor held by the bundle
        // model, so nothing from the displayed editor is used here.
        TableBasedGlobalParameterEditor editor = new TableBasedGlobalParameterEditor();
        GlobalParametersList globalParamList;
        // Directories and .xml names use the XML reader, .xls names the Excel reader; suffixes are
        // case-sensitive and a directory is always read as XML.
        if (message.isDirectory() || message.getName().endsWith(".xml")) {
            GlobalParamXMLReader reader = new GlobalParamXMLReader(message);

            globalParamList = reader.read();
        } else if (message.getName().endsWith(".xls")) {
            GlobalParamExcelReader reader = new GlobalParamExcelReader();

            globalParamList = reader.read(message);
        } else {
            throw new IllegalArgumentException("The global parameter file " + message
                    + " is not valid because its extension os neither xml neither xls.");
        }

        editor.setInputParametersList(globalParamList);

        // The editor is given this file's list before its output list is requested, and only that
        // output, not the raw list read, is sent with the event.
        EventBuilder
                .event(GlobalParameterEventKey.PROCESS_GLOBAL_PARAMETERS,
                        editor.updateOutputParameterList()).triggerCallEvent();
        return true;
    }

}

/*
 * Reads a global parameters list from a directory, .xml file or .xls file and sends that raw list
 * as the payload of a PROCESS_GLOBAL_PARAMETERS call event. Unlike
 * LoadGlobalParametersFromFileInModelCommand, no editor is created and no output list is derived,
 * so the receiver gets exactly what the reader returned.
 */
package org.weldanor.ui.global.parameters.command;

import java.io.File;

import org.keridwen.core.messaging.CommandException;
import org.keridwen.core.messaging.CommandLogLevel;
import org.keridwen.core.messaging.EventBuilder;
import org.keridwen.modelling.global.parameters.GlobalParametersList;
import org.keridwen.modelling.global.parameters.io.GlobalParamExcelReader;
import org.keridwen.modelling.global.parameters.io.GlobalParamXMLReader;
import org.weldanor.ui.global.parameters.key.GlobalParameterEventKey;

/**
 * Imports a global parameters from an *.xls file or an *.xml file or a
 * directory containing several global parameters list and add outputs in the
 * context model, without using user interface <br>
 * 
 */
public class LoadGlobalParametersFromFileInModelWithoutUICommand extends
        AbstractGlobalParameterCommand<Boolean, File> {

    /**
     * Default constructor of commande
     */
    public LoadGlobalParametersFromFileInModelWithoutUICommand() {
        super(
                "Load global parameters from .xml or .xls file in model without use user interface",
                "Load global parameters from .xml or .xls file in model without use user interface",
                false, false, false, false, CommandLogLevel.TRACE);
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
        GlobalParametersList globalParamList;
        // The directory check comes first, so a directory with an .xls name is still read as XML;
        // suffix matching is case-sensitive, so data.XLS is rejected.
        if (message.isDirectory() || message.getName().endsWith(".xml")) {
            GlobalParamXMLReader reader = new GlobalParamXMLReader(message);

            globalParamList = reader.read();
        } else if (message.getName().endsWith(".xls")) {
            GlobalParamExcelReader reader = new GlobalParamExcelReader();

            globalParamList = reader.read(message);
        } else {
            // Names such as params.xlsx end up here; IllegalArgumentException is unchecked, so it
            // leaves run without being wrapped in a CommandException.
            throw new IllegalArgumentException("The global parameter file " + message
                    + " is not valid because its extension os neither xml neither xls.");
        }

        // true is returned once triggerCallEvent returns; the result does not report anything
        // about how the event was handled.
        EventBuilder.event(GlobalParameterEventKey.PROCESS_GLOBAL_PARAMETERS, globalParamList)
                .triggerCallEvent();

        return true;
    }

}

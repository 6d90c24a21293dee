/*
 * Reads a global parameters list from a file or directory and returns it to the caller without
 * changing any model. Directories and .xml names go to the XML reader, .xls names to the Excel
 * reader.
 */
package org.weldanor.ui.global.parameters.command;

import java.io.File;

import org.keridwen.core.messaging.CommandException;
import org.keridwen.modelling.global.parameters.GlobalParametersList;
import org.keridwen.modelling.global.parameters.io.GlobalParamExcelReader;
import org.keridwen.modelling.global.parameters.io.GlobalParamXMLReader;

/**
 * Imports a global parameters from an *.xls file or an *.xml file or a
 * directory containing seeral global parameters list.
 * 
 */
public class LoadGlobalParametersFromFileCommand extends
        AbstractGlobalParameterCommand<GlobalParametersList, File> {

    /**
     * Default constructor for this command.
     */
    public LoadGlobalParametersFromFileCommand() {
        super("Loading global parameters from file",
                "Load global parameters from file", false, false, false, false);
    }

    public void undo() {
    }

    /**
     * Unlike the other commands in this package, pause and resume do nothing here instead of
     * throwing.
     */
    public void pause() {
    }

    public void resume() {
    }

    public boolean validatePostConditions() {
        return true;
    }

    @Override
    public GlobalParametersList run(File message) throws CommandException {
        GlobalParametersList globalParamList;
        // The directory test comes first, so a directory named data.xls is read as XML. Suffix
        // matching is case-sensitive, so report.XML is rejected.
        if (message.isDirectory() || message.getName().endsWith(".xml")) {
            GlobalParamXMLReader reader = new GlobalParamXMLReader(message);

            globalParamList = reader.read();
        } else if (message.getName().endsWith(".xls")) {
            GlobalParamExcelReader reader = new GlobalParamExcelReader();

            globalParamList = reader.read(message);
        } else {
            // Any other name, such as params.xlsx or params.txt, throws IllegalArgumentException,
            // which is unchecked and not a CommandException.
            throw new IllegalArgumentException("The global parameter file " + message
                    + " is not valid because its extension os neither xml neither xls.");
        }
        return globalParamList;
    }

}

/*
 * Copies the electrical circuit file held by the current study's pre-processing node into the
 * current run's NumKernel/Input folder, under the fixed name circuit.txt. The run directory comes
 * from the current run node's URI and the source file from the electrical circuit node's content.
 * Both are reached from the cached application model, so setModels must be called before run.
 */
package org.weldanor.ui.global.parameters.command;

import java.io.File;
import java.io.IOException;
import java.net.URI;

import org.apache.commons.io.FileUtils;
import org.keridwen.core.messaging.CommandException;
import org.keridwen.core.messaging.CommandLogLevel;
import org.weldanor.ui.model.SpisModel;
import org.weldanor.ui.model.node.project.study.simulations.SimulationNode;

/**
 * Commmand which copy the electrical circuit from Spis model to Run/NumKernel/Input folder<br>
 * 
 */
public class CopyElectricalCircuitCommand extends AbstractGlobalParameterCommand<Boolean, Boolean> {

    /**
     * Default constructor of commande
     */
    public CopyElectricalCircuitCommand() {
        super("Copy the electrical circuit from Spis model to Spis Num directory",
                "Copy the electrical circuit from Spis model to Spis Num directory", false, false,
                false, false, CommandLogLevel.TRACE);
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
    public Boolean run(Boolean message) throws CommandException {
        SpisModel applicationModel = getApplicationModel();
        SimulationNode simulationNode = applicationModel.getSpisRootNode().getCurrentProjectNode()
                .getCurrentStudyNode().getSimulationNode();

        // Run
        URI nodeURI = simulationNode.getCurrentRunNode().getNodeURI();
        // A run node without a URI gives no run directory, so nothing is copied and the result is
        // still true.
        if (nodeURI != null) {
            // new File(URI) needs an absolute file: URI; any other form throws
            // IllegalArgumentException.
            File runDirectory = new File(nodeURI);

            // NumKernel
            File numKernelDirectory = new File(runDirectory, "NumKernel");

            // Input
            File input = new File(numKernelDirectory, "Input");

            // Circuit file
            File electricalCircuitFile = (File) applicationModel.getSpisRootNode()
                    .getCurrentProjectNode().getCurrentStudyNode().getPreProcessingNode()
                    .getElectricalCircuitFolder().getElectricalCircuitNode().getContent();

            // A null or non-existent circuit file is skipped without copying, which also gives
            // true.
            if (electricalCircuitFile != null && electricalCircuitFile.exists()) {
                try {
                    FileUtils
                            .copyFile(electricalCircuitFile, new File(input, "circuit.txt"));
                } catch (IOException e) {
                    // A failed copy is printed and reported by a false result.
                    e.printStackTrace();
                    return false;
                }
            }
        }
        // true covers three cases: the file was copied, there was no run URI, or there was no
        // circuit file, so the result alone does not show whether anything was written.
        return true;
    }

}

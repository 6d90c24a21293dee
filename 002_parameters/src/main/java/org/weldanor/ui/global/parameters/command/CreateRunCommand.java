/*
 * Adds a pre-filled run node named Run1 to the current study's simulation node, then creates the
 * Run1/NumKernel/Input and Run1/NumKernel/Output directories under the simulation directory on
 * disk. The name Run1 is fixed, so every call targets the same run folder.
 */
package org.weldanor.ui.global.parameters.command;

import java.io.File;

import org.keridwen.core.messaging.CommandException;
import org.keridwen.core.messaging.CommandLogLevel;
import org.weldanor.ui.model.SpisModel;
import org.weldanor.ui.model.node.project.study.simulations.SimulationNode;
import org.weldanor.ui.model.node.project.study.simulations.run.RunNode;

/**
 * Commmand which build the whole Run Node inside Simulation Node<br>
 * 
 */
public class CreateRunCommand extends AbstractGlobalParameterCommand<Boolean, Boolean> {

    /**
     * Default constructor of commande
     */
    public CreateRunCommand() {
        super("Create the Run Node and all nodes needed inside it",
                "Create the Run Node and all nodes needed inside it", false, false,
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

        SpisModel spisModel = getApplicationModel();
        SimulationNode simulationNode = spisModel.getSpisRootNode().getCurrentProjectNode()
                .getCurrentStudyNode().getSimulationNode();

        // The simulation directory comes from the simulation node's URI; new File(URI) needs an
        // absolute file: URI or it throws IllegalArgumentException.
        File simuFile = new File(simulationNode.getNodeURI());

        // Create the run inside Simulation Node
        spisModel.addNode(RunNode.createPreFilledRunFolder("Run1"), simulationNode);

        // Run
        File run1File = new File(simuFile, "Run1");

        // NumKernel
        File numKernel = new File(run1File, "NumKernel");

        // Input
        File input = new File(numKernel, "Input");

        // Output
        File output = new File(numKernel, "Output");

        // Creating Input and outut folders
        input.mkdirs();
        // mkdir creates only the last level, so it relies on input.mkdirs() having just created
        // Run1 and NumKernel; swapping these two lines would leave Output uncreated.
        output.mkdir();

        // true is returned whether or not the directories already existed; the results of mkdirs
        // and mkdir do not affect it.
        return true;
    }

}

package org.weldanor.ui.global.parameters.command;

import java.util.List;

import org.keridwen.core.data.model.ModificationState;
import org.keridwen.core.messaging.CommandException;
import org.keridwen.modelling.data.model.model.node.study.simulations.run.GlobalParameterFolder;
import org.keridwen.modelling.data.model.model.node.study.simulations.run.GlobalParameterNode;
import org.keridwen.modelling.global.parameters.GlobalParameter;
import org.weldanor.ui.model.node.project.ProjectNode;
import org.weldanor.ui.model.node.project.study.StudyNode;
import org.weldanor.ui.model.node.project.study.simulations.SimulationNode;
import org.weldanor.ui.model.node.project.study.simulations.run.RunNode;

/**
 * 
 * Command to load a list of global parameters into the current run.
 */
public class GlobalParametersCommand extends AbstractGlobalParameterCommand<Boolean, List<GlobalParameter>> {

    /** The load global parameter status */
    private boolean loadGlobalParameterSuccess = false;

    /**
     * Default constructor.
     */
    public GlobalParametersCommand() {
        super("Loading global parameters", "Load a global parameter file in spis model", true, true,
                false, true);
    }

    public void undo() {
        // No need for undo function in this command
    }

    public void pause() {
        throw new UnsupportedOperationException("pause is not supported in loading global parameter file");
    }

    public void resume() {
        throw new UnsupportedOperationException("pause is not supported in loading global parameter file");

    }

    public boolean validatePostConditions() {
        // Stays false until run() completes, so a run that threw before the end fails
        // postcondition validation.
        return loadGlobalParameterSuccess;
    }

    /**
     * Runs the command using the given <code>message</code>. The currents
     * project must be initialized. If the current run's global parameters are
     * already initialized, they will be overwritten.
     * 
     * @param message
     *            The message with the list of global parameters.
     * 
     */
    @Override
    public Boolean run(List<GlobalParameter> message) throws CommandException {

        ProjectNode currentProjectNode = getApplicationModel().getSpisRootNode().getCurrentProjectNode();

        StudyNode currentStudyNode = currentProjectNode.getCurrentStudyNode();

        SimulationNode simulationNode = currentStudyNode.getSimulationNode();

        RunNode currentRunNode = simulationNode.getCurrentRunNode();

        // Assumes a current project, study, simulation and run all exist; any missing level throws
        // a NullPointerException.
        GlobalParameterFolder globalParameterFolder = currentRunNode.getGlobalParametersFolder();

        // Clear the global parameters folder
        globalParameterFolder.clear();

        // Adds global parameter nodes to the global parameter folder
        for (GlobalParameter globalParameter : message) {
            globalParameterFolder.addGlobalParameterNode(new GlobalParameterNode(globalParameter));

        }

        // Marks the application model as modified
        getApplicationModel().setModificationState(ModificationState.MODIFIED);

        loadGlobalParameterSuccess = true;
        return loadGlobalParameterSuccess;

    }

}

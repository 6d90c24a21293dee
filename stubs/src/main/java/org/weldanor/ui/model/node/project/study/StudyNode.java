// Stand-in for the host application's study node, with its simulation and pre-processing nodes.
package org.weldanor.ui.model.node.project.study;

import org.keridwen.modelling.data.model.model.node.DataNode;
import org.weldanor.ui.model.node.project.study.preprocessing.PreProcessingNode;
import org.weldanor.ui.model.node.project.study.simulations.SimulationNode;

public class StudyNode extends DataNode {

    public StudyNode(final String name) {
        super(name);
    }

    public SimulationNode getSimulationNode() {
        return getLastChild(SimulationNode.class);
    }

    public PreProcessingNode getPreProcessingNode() {
        return getLastChild(PreProcessingNode.class);
    }
}

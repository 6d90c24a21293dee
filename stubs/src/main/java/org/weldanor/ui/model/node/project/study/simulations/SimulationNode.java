// Stand-in for the host application's simulation node: the last run added is the current one.
package org.weldanor.ui.model.node.project.study.simulations;

import org.keridwen.modelling.data.model.model.node.DataNode;
import org.weldanor.ui.model.node.project.study.simulations.run.RunNode;

public class SimulationNode extends DataNode {

    public SimulationNode(final String name) {
        super(name);
    }

    public RunNode getCurrentRunNode() {
        return getLastChild(RunNode.class);
    }

    public int getNbRunNodes() {
        return getChildren(RunNode.class).size();
    }
}

// Stand-in for the host application's electrical circuit folder: one node whose content is the
// circuit file.
package org.weldanor.ui.model.node.project.study.preprocessing;

import org.keridwen.modelling.data.model.model.node.DataNode;

public class ElectricalCircuitFolder extends DataNode {

    private final DataNode electricalCircuitNode = new DataNode("ElectricalCircuit");

    public ElectricalCircuitFolder() {
        super("ElectricalCircuit");
        addChild(electricalCircuitNode);
    }

    public DataNode getElectricalCircuitNode() {
        return electricalCircuitNode;
    }
}

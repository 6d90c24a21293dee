// Stand-in for the host application's pre-processing node: the electrical circuit and the mesh
// data fields of a study.
package org.weldanor.ui.model.node.project.study.preprocessing;

import org.keridwen.modelling.data.model.model.node.DataNode;

public class PreProcessingNode extends DataNode {

    private final ElectricalCircuitFolder electricalCircuitFolder = new ElectricalCircuitFolder();

    private final DataFieldsFolder datafieldsFolder = new DataFieldsFolder();

    public PreProcessingNode(final String name) {
        super(name);
        addChild(electricalCircuitFolder);
        addChild(datafieldsFolder);
    }

    public ElectricalCircuitFolder getElectricalCircuitFolder() {
        return electricalCircuitFolder;
    }

    public DataFieldsFolder getDatafieldsFolder() {
        return datafieldsFolder;
    }
}

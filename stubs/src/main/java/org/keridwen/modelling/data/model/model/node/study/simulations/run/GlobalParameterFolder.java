// Stand-in for the host framework's folder of a run's global parameters.
package org.keridwen.modelling.data.model.model.node.study.simulations.run;

import java.util.List;

import org.keridwen.modelling.data.model.model.node.DataNode;

public class GlobalParameterFolder extends DataNode {

    public GlobalParameterFolder() {
        super("GlobalParameters");
    }

    public void addGlobalParameterNode(final GlobalParameterNode node) {
        addChild(node);
    }

    public List<GlobalParameterNode> getGlobalParametersNodeList() {
        return getChildren(GlobalParameterNode.class);
    }
}

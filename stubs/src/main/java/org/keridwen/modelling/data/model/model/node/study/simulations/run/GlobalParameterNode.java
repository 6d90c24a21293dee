// Stand-in for the host framework's node holding a global parameter.
package org.keridwen.modelling.data.model.model.node.study.simulations.run;

import org.keridwen.modelling.data.model.model.node.DataNode;
import org.keridwen.modelling.global.parameters.GlobalParameter;

public class GlobalParameterNode extends DataNode {

    public GlobalParameterNode(final GlobalParameter parameter) {
        super(parameter.getKeyName(), parameter);
    }
}

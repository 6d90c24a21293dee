// Stand-in for the host framework's node holding a mesh data field.
package org.keridwen.modelling.data.model.model.node.study.preprocessing;

import org.keridwen.modelling.data.model.model.node.DataNode;

import com.elnetec.penelope.field.interfaces.DataField;

public class DataFieldNode extends DataNode {

    public DataFieldNode(final DataField<?, ?> field) {
        super(field.getName(), field);
    }
}

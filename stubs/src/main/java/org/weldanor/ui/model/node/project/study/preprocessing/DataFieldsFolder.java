// Stand-in for the host application's folder of mesh data fields.
package org.weldanor.ui.model.node.project.study.preprocessing;

import java.util.List;

import org.keridwen.modelling.data.model.model.node.DataNode;
import org.keridwen.modelling.data.model.model.node.study.preprocessing.DataFieldNode;

public class DataFieldsFolder extends DataNode {

    public DataFieldsFolder() {
        super("DataFields");
    }

    public List<DataFieldNode> getDataFieldNodesList() {
        return getChildren(DataFieldNode.class);
    }
}

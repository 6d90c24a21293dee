// Stand-in for the host application's root node: the last project added is the current one.
package org.weldanor.ui.model.node;

import org.keridwen.modelling.data.model.model.node.DataNode;
import org.weldanor.ui.model.node.project.ProjectNode;

public class SpisRootNode extends DataNode {

    public SpisRootNode() {
        super("Root");
    }

    public ProjectNode getCurrentProjectNode() {
        return getLastChild(ProjectNode.class);
    }
}

// Stand-in for the host application's project node: the last study added is the current one.
package org.weldanor.ui.model.node.project;

import org.keridwen.modelling.data.model.model.node.DataNode;
import org.weldanor.ui.model.node.project.study.StudyNode;

public class ProjectNode extends DataNode {

    public ProjectNode(final String name) {
        super(name);
    }

    public StudyNode getCurrentStudyNode() {
        return getLastChild(StudyNode.class);
    }
}

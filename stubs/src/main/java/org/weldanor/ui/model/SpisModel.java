// Stand-in for the host application's model: a root node whose folder is the project folder, and
// the state machine of the wizard.
package org.weldanor.ui.model;

import java.io.File;

import org.keridwen.core.data.model.impl.DefaultDataModel;
import org.keridwen.modelling.data.model.model.node.DataNode;
import org.weldanor.ui.model.node.SpisRootNode;
import org.weldanor.ui.model.state.StateManager;

public class SpisModel extends DefaultDataModel {

    private static final long serialVersionUID = 1L;

    private final SpisRootNode spisRootNode = new SpisRootNode();

    private final StateManager stateManager = new StateManager();

    public SpisModel(final File projectFolder) {
        spisRootNode.setNodeURI(projectFolder.toURI());
    }

    public SpisRootNode getSpisRootNode() {
        return spisRootNode;
    }

    public StateManager getStateManager() {
        return stateManager;
    }

    /**
     * Adds the child to the parent and gives it the folder {@code <parent folder>/<child name>}.
     */
    public void addNode(final DataNode child, final DataNode parent) {
        child.setNodeURI(new File(new File(parent.getNodeURI()), child.getName()).toURI());
        parent.addChild(child);
    }
}

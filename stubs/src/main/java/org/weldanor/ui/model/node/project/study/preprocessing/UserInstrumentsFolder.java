// Stand-in for the host application's folder of the instruments a user defined.
package org.weldanor.ui.model.node.project.study.preprocessing;

import org.keridwen.modelling.data.model.model.node.DataNode;

public class UserInstrumentsFolder extends DataNode {

    public UserInstrumentsFolder() {
        super("UserInstruments");
    }
}

// Stand-in for the host application's folder of the default instruments.
package org.weldanor.ui.model.node.project.study.preprocessing;

import org.keridwen.modelling.data.model.model.node.DataNode;

public class DefaultInstrumentsFolder extends DataNode {

    public DefaultInstrumentsFolder() {
        super("DefaultInstruments");
    }
}

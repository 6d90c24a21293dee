// Stand-in for the host application's run node: its global parameters, its instruments and the
// numerical core the host sets once the run is configured.
package org.weldanor.ui.model.node.project.study.simulations.run;

import org.keridwen.modelling.data.model.model.node.DataNode;
import org.keridwen.modelling.data.model.model.node.study.simulations.run.GlobalParameterFolder;
import org.weldanor.ui.model.node.project.study.preprocessing.DefaultInstrumentsFolder;
import org.weldanor.ui.model.node.project.study.preprocessing.UserInstrumentsFolder;

public class RunNode extends DataNode {

    private final GlobalParameterFolder globalParametersFolder = new GlobalParameterFolder();

    private final UserInstrumentsFolder userInstrumentFolder = new UserInstrumentsFolder();

    private final DefaultInstrumentsFolder defaultInstrumentFolder = new DefaultInstrumentsFolder();

    private volatile DataNode numericalCoreAPINode;

    private RunNode(final String name) {
        super(name);
        addChild(globalParametersFolder);
        addChild(userInstrumentFolder);
        addChild(defaultInstrumentFolder);
    }

    /**
     * @return a run with empty global parameter and instrument folders, and no numerical core
     */
    public static RunNode createPreFilledRunFolder(final String name) {
        return new RunNode(name);
    }

    public GlobalParameterFolder getGlobalParametersFolder() {
        return globalParametersFolder;
    }

    public UserInstrumentsFolder getUserInstrumentFolder() {
        return userInstrumentFolder;
    }

    public DefaultInstrumentsFolder getDefaultInstrumentFolder() {
        return defaultInstrumentFolder;
    }

    public DataNode getNumericalCoreAPINode() {
        return numericalCoreAPINode;
    }

    public void setNumericalCoreAPINode(final DataNode node) {
        numericalCoreAPINode = node;
    }
}

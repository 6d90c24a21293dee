// Stand-in for the host application's command that fires a transition of the wizard: it logs it and
// makes it the current state. On the global parameters' "next" transition, it also does the part of
// the host's later steps that configure the run: a run without a numerical core gets a numerical core
// node, one default instrument and one user instrument, all plain data nodes.
package org.weldanor.ui.model.command;

import org.keridwen.core.messaging.AbstractCommand;
import org.keridwen.modelling.data.model.model.node.DataNode;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.weldanor.ui.model.SpisModel;
import org.weldanor.ui.model.node.project.study.simulations.run.RunNode;

public class TriggerTransitionCommand extends AbstractCommand<Boolean, String> {

    private static final Logger LOGGER = LoggerFactory.getLogger(TriggerTransitionCommand.class);

    public TriggerTransitionCommand() {
        super("Trigger transition", "Fires a transition of the wizard", false, false, false, false);
    }

    @Override
    public Boolean run(final String transition) {
        LOGGER.info("Transition " + transition);
        final SpisModel model = (SpisModel) getApplicationModel();
        if ("org.weldanor.ui.transition.global.parameters.next".equals(transition)) {
            final RunNode run = model.getSpisRootNode().getCurrentProjectNode().getCurrentStudyNode()
                    .getSimulationNode().getCurrentRunNode();
            if (run.getNumericalCoreAPINode() == null) {
                run.setNumericalCoreAPINode(new DataNode("NumericalCore"));
                run.getDefaultInstrumentFolder().addChild(new DataNode("defaultProbe"));
                run.getUserInstrumentFolder().addChild(new DataNode("userProbe"));
            }
        }
        model.getStateManager().getStateMachine().setCurrentState(transition);
        return true;
    }
}

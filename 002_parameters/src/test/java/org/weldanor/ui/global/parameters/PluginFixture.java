package org.weldanor.ui.global.parameters;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.keridwen.core.messaging.EventDispatcher;
import org.keridwen.core.ui.dockingframes.MainViewService;
import org.keridwen.modelling.ui.manager.service.WizardService;
import org.weldanor.ui.global.parameters.osgi.BundleStarter;
import org.weldanor.ui.model.SpisModel;
import org.weldanor.ui.model.node.project.ProjectNode;
import org.weldanor.ui.model.node.project.study.StudyNode;
import org.weldanor.ui.model.node.project.study.preprocessing.PreProcessingNode;
import org.weldanor.ui.model.node.project.study.simulations.SimulationNode;

/**
 * The host's part for the plug-in's tests: a model with a current project, study and simulation
 * under a folder, a main window, and the started plug-in.
 */
class PluginFixture {

    final SpisModel model;

    final StudyNode study;

    final MainViewService mainView = new MainViewService("Host");

    final BundleStarter starter;

    PluginFixture(final File projectFolder) {
        model = new SpisModel(projectFolder);
        final ProjectNode project = new ProjectNode("Project");
        model.addNode(project, model.getSpisRootNode());
        study = new StudyNode("Study");
        model.addNode(study, project);
        model.addNode(new SimulationNode("Simulation"), study);
        model.addNode(new PreProcessingNode("PreProcessing"), study);
        starter = new BundleStarter(model, new EventDispatcher(), new WizardService(mainView, true), () -> true);
        starter.start();
    }

    SimulationNode simulation() {
        return study.getSimulationNode();
    }

    File inputFolder() {
        return new File(new File(simulation().getNodeURI()), "Run1/NumKernel/Input");
    }

    static <T> List<T> find(final Component component, final Class<T> type) {
        final List<T> found = new ArrayList<>();
        if (type.isInstance(component)) {
            found.add(type.cast(component));
        }
        if (component instanceof Container) {
            for (final Component child : ((Container) component).getComponents()) {
                found.addAll(find(child, type));
            }
        }
        return found;
    }
}

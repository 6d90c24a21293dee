package org.weldanor.ui.example;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.keridwen.core.messaging.BundleController;
import org.keridwen.core.messaging.DefaultBundleController;
import org.keridwen.core.messaging.EventBuilder;
import org.keridwen.core.messaging.EventDispatcher;
import org.keridwen.core.settings.ApplicationSettings;
import org.keridwen.core.ui.dockingframes.MainViewService;
import org.keridwen.modelling.ui.manager.service.WizardService;
import org.weldanor.ui.global.parameters.key.GlobalParameterEventKey;
import org.weldanor.ui.global.parameters.osgi.BundleStarter;
import org.weldanor.ui.model.SpisModel;
import org.weldanor.ui.model.key.SpisModelEventKeys;
import org.weldanor.ui.model.node.project.ProjectNode;
import org.weldanor.ui.model.node.project.study.StudyNode;
import org.weldanor.ui.model.node.project.study.preprocessing.PreProcessingNode;
import org.weldanor.ui.model.node.project.study.simulations.SimulationNode;
import org.weldanor.ui.project.key.ProjectEventKeys;

/**
 * Does what the host application does for the global parameters plug-in: builds its model, its
 * dispatcher with the host's own commands, and its main window, then starts the plug-in and shows
 * the window.
 */
public final class GlobalParametersExample {

    /**
     * The host's parts the plug-in was started with.
     */
    public record Host(SpisModel model, MainViewService mainView, EventDispatcher dispatcher,
            BundleController hostController, BundleStarter starter) {

        public void stop() {
            starter.stop();
            dispatcher.unregisterBundle(hostController);
            mainView.dispose();
        }
    }

    private GlobalParametersExample() {
    }

    /**
     * @param args the project folder; a new temporary folder when none is given
     */
    public static void main(final String[] args) throws IOException {
        System.out.println("Predefined global parameters: "
                + ApplicationSettings.getPropertyAsFile("org.keridwen.global.parameters.directory"));
        final File projectFolder = args.length > 0 ? new File(args[0])
                : Files.createTempDirectory("global-parameters").toFile();
        System.out.println("Project folder: " + projectFolder.getAbsolutePath());

        final Host host = startHost(projectFolder);
        host.mainView().setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        SwingUtilities.invokeLater(() -> host.mainView().setVisible(true));
    }

    /**
     * Builds the host's model under the project folder, its dispatcher and main window, and starts
     * the plug-in with its button at the head of the tool bar.
     */
    public static Host startHost(final File projectFolder) throws IOException {
        final SpisModel model = new SpisModel(projectFolder);
        final ProjectNode project = new ProjectNode("Project");
        model.addNode(project, model.getSpisRootNode());
        final StudyNode study = new StudyNode("Study");
        model.addNode(study, project);
        model.addNode(new SimulationNode("Simulation"), study);
        final PreProcessingNode preProcessing = new PreProcessingNode("PreProcessing");
        model.addNode(preProcessing, study);

        final File circuit = new File(projectFolder, "circuit.txt");
        projectFolder.mkdirs();
        try (InputStream in = GlobalParametersExample.class.getResourceAsStream("/circuit.txt")) {
            Files.copy(in, circuit.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        preProcessing.getElectricalCircuitFolder().getElectricalCircuitNode().setContent(circuit);

        final EventDispatcher dispatcher = new EventDispatcher();
        final BundleController hostController = new DefaultBundleController("Host", model, null);
        hostController.registerEvent(SpisModelEventKeys.SET_STATE, SpisModelEventKeys.TRIGGER_TRANSITION,
                ProjectEventKeys.SAVE);
        dispatcher.registerBundle(hostController);

        final MainViewService mainView = new MainViewService("Global parameters example");
        final BundleStarter starter = new BundleStarter(model, dispatcher, new WizardService(mainView, true),
                () -> true);
        starter.start();
        EventBuilder.event(GlobalParameterEventKey.INSERT_GLOBAL_PARAMETERS, "0").triggerCallEvent();
        return new Host(model, mainView, dispatcher, hostController, starter);
    }
}

/*
 * Runs the global parameters plug-in inside a small host. startHost builds the model tree, copies
 * the circuit resource into the project folder and attaches it, adds a mesh scene with one data
 * field per mask, and joins a host controller to a new dispatcher. Only then does it start the
 * plug-in and send it the insert event, so the plug-in is running when that event arrives. main
 * prints the folders and shows the window, and Host keeps the parts that stop needs.
 */
package org.weldanor.ui.example;

import com.elnetec.penelope.field.DefaultDataField;
import com.elnetec.penelope.field.FaceDataField;
import com.elnetec.penelope.field.data.FloatDataArray;
import com.elnetec.penelope.mesh.CartesianPoint;
import com.elnetec.penelope.mesh.MeshType;
import com.elnetec.penelope.mesh.UnstructuredMesh;
import com.elnetec.penelope.mesh.element.Node;
import com.elnetec.penelope.mesh.element.Segment;
import com.elnetec.penelope.mesh.element.Triangle;
import com.elnetec.penelope.mesh.interfaces.Edge;
import com.elnetec.penelope.mesh.interfaces.Mesh;
import com.elnetec.penelope.mesh.interfaces.Vertex;
import com.elnetec.penelope.mesh.mask.DefaultMeshMask;
import com.elnetec.penelope.mesh.mask.FaceMeshMask;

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
import org.keridwen.modelling.data.model.model.node.study.preprocessing.DataFieldNode;
import org.keridwen.modelling.ui.manager.service.WizardService;
import org.weldanor.ui.global.parameters.key.GlobalParameterEventKey;
import org.weldanor.ui.global.parameters.osgi.BundleStarter;
import org.weldanor.ui.model.SpisModel;
import org.weldanor.ui.model.key.SpisModelEventKeys;
import org.weldanor.ui.model.node.project.ProjectNode;
import org.weldanor.ui.model.node.project.study.StudyNode;
import org.weldanor.ui.model.node.project.study.preprocessing.DataFieldsFolder;
import org.weldanor.ui.model.node.project.study.preprocessing.PreProcessingNode;
import org.weldanor.ui.model.node.project.study.simulations.SimulationNode;
import org.weldanor.ui.project.key.ProjectEventKeys;

/**
 * Does what the host application does for the global parameters plug-in: builds its model with a
 * small scene in its pre-processing data fields, its dispatcher with the host's own commands, and
 * its main window, then starts the plug-in and shows the window.
 */
public final class GlobalParametersExample {

    /**
     * The host's parts the plug-in was started with.
     */
    public record Host(SpisModel model, MainViewService mainView, EventDispatcher dispatcher,
            BundleController hostController, BundleStarter starter) {

        /**
         * Stops the plug-in first, while the dispatcher still holds the host controller and the
         * window still exists. Then it unregisters the controller and disposes the window.
         */
        public void stop() {
            starter.stop();
            dispatcher.unregisterBundle(hostController);
            mainView.dispose();
        }
    }

    /**
     * Only static members are used, so no instances are made.
     */
    private GlobalParametersExample() {
    }

    /**
     * @param args the project folder; a new temporary folder when none is given
     */
    public static void main(final String[] args) throws IOException {
        // Prints the folder that the application settings give for predefined global parameters.
        System.out.println("Predefined global parameters: "
                + ApplicationSettings.getPropertyAsFile("org.keridwen.global.parameters.directory"));
        // With no argument a fresh temporary directory is used, so each run starts empty.
        final File projectFolder = args.length > 0 ? new File(args[0])
                : Files.createTempDirectory("global-parameters").toFile();
        System.out.println("Project folder: " + projectFolder.getAbsolutePath());

        final Host host = startHost(projectFolder);
        // Closing the window ends the program.
        host.mainView().setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        // The window is shown on the Swing event thread, after startHost has already started the
        // plug-in.
        SwingUtilities.invokeLater(() -> host.mainView().setVisible(true));
    }

    /**
     * Builds the host's model under the project folder, its dispatcher and main window, and starts
     * the plug-in with its button at the head of the tool bar.
     */
    public static Host startHost(final File projectFolder) throws IOException {
        // The tree is root, then Project, then Study, with Simulation and PreProcessing both as
        // children of Study.
        final SpisModel model = new SpisModel(projectFolder);
        final ProjectNode project = new ProjectNode("Project");
        model.addNode(project, model.getSpisRootNode());
        final StudyNode study = new StudyNode("Study");
        model.addNode(study, project);
        model.addNode(new SimulationNode("Simulation"), study);
        final PreProcessingNode preProcessing = new PreProcessingNode("PreProcessing");
        model.addNode(preProcessing, study);

        final File circuit = new File(projectFolder, "circuit.txt");
        // mkdirs covers a folder given as an argument that does not exist yet. REPLACE_EXISTING
        // lets a second run reuse the same folder.
        projectFolder.mkdirs();
        try (InputStream in = GlobalParametersExample.class.getResourceAsStream("/circuit.txt")) {
            Files.copy(in, circuit.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        // The circuit node points at the copy in the project folder, not at the class-path
        // resource.
        preProcessing.getElectricalCircuitFolder().getElectricalCircuitNode().setContent(circuit);
        addScene(preProcessing);

        final EventDispatcher dispatcher = new EventDispatcher();
        final BundleController hostController = new DefaultBundleController("Host", model, null);
        // These three keys are registered on the host controller before it joins the dispatcher.
        hostController.registerEvent(SpisModelEventKeys.SET_STATE, SpisModelEventKeys.TRIGGER_TRANSITION,
                ProjectEventKeys.SAVE);
        dispatcher.registerBundle(hostController);

        final MainViewService mainView = new MainViewService("Global parameters example");
        // The plug-in gets the same model and dispatcher as the host, and a wizard service bound
        // to the main window.
        final BundleStarter starter = new BundleStarter(model, dispatcher, new WizardService(mainView, true),
                () -> true);
        starter.start();
        // Sent after start. "0" is the index at the head of the tool bar, and a non-numeric index
        // makes the insert add nothing.
        EventBuilder.event(GlobalParameterEventKey.INSERT_GLOBAL_PARAMETERS, "0").triggerCallEvent();
        return new Host(model, mainView, dispatcher, hostController, starter);
    }

    /**
     * Adds the study's mesh: a 4 x 4 plate at z = 0 with a 1 x 1 x 1 cube above its middle, from
     * z = 1 to 2. SurfFlagS holds all their faces, two triangles a side, and EdgeFlagS their
     * outlines.
     */
    private static void addScene(final PreProcessingNode preProcessing) {
        // Indices 0 to 3 are the plate corners, 4 to 7 the bottom of the cube at z = 1, and 8 to
        // 11 its top at z = 2.
        final double[][] corners = {{-2, -2, 0}, {2, -2, 0}, {2, 2, 0}, {-2, 2, 0},
            {-0.5, -0.5, 1}, {0.5, -0.5, 1}, {0.5, 0.5, 1}, {-0.5, 0.5, 1},
            {-0.5, -0.5, 2}, {0.5, -0.5, 2}, {0.5, 0.5, 2}, {-0.5, 0.5, 2}};
        // One quad per row: the plate, the cube bottom, the cube top, then the four sides. Corners
        // run counter-clockwise as seen from outside the cube, or from above for the plate. For
        // example, the bottom 4, 7, 6, 5 runs counter-clockwise when seen from below.
        final int[][] sides = {{0, 1, 2, 3}, {4, 7, 6, 5}, {8, 9, 10, 11},
            {4, 5, 9, 8}, {5, 6, 10, 9}, {6, 7, 11, 10}, {7, 4, 8, 11}};
        // Sixteen segments: the four plate edges, the four bottom and four top edges of the cube,
        // and its four vertical edges. The triangle diagonals are not included.
        final int[][] outlines = {{0, 1}, {1, 2}, {2, 3}, {3, 0}, {4, 5}, {5, 6}, {6, 7}, {7, 4},
            {8, 9}, {9, 10}, {10, 11}, {11, 8}, {4, 8}, {5, 9}, {6, 10}, {7, 11}};

        final Mesh mesh = new UnstructuredMesh();
        final Vertex[] vertices = new Vertex[corners.length];
        // All the nodes go into the mesh before any triangle or segment refers to them.
        for (int i = 0; i < corners.length; i++) {
            vertices[i] = new Node(mesh, new CartesianPoint(corners[i]));
            mesh.addMeshElementAndClearConnectivity(vertices[i]);
        }
        final FaceMeshMask faces = new FaceMeshMask(0, "SurfFlagS", "Faces of the plate and the cube", mesh);
        for (final int[] side : sides) {
            // Each quad is cut along its diagonal from side[0] to side[2] into the corner triples
            // (0, 1, 2) and (0, 2, 3), which keeps the corner order. Seven quads give 14
            // triangles, and the value the mesh returns for each one goes into the mask.
            faces.addMeshElementId(mesh.addMeshElementAndUpdateConnectivity(
                    new Triangle(mesh, vertices[side[0]], vertices[side[1]], vertices[side[2]])));
            faces.addMeshElementId(mesh.addMeshElementAndUpdateConnectivity(
                    new Triangle(mesh, vertices[side[0]], vertices[side[2]], vertices[side[3]])));
        }
        // Mask id 1 and the name EdgeFlagS match the edge data field added below, just as id 0 and
        // SurfFlagS match the face data field.
        final DefaultMeshMask<Edge> edges = new DefaultMeshMask<>(1, "EdgeFlagS", "Outlines of the plate and the cube",
                mesh, MeshType.EDGE);
        for (final int[] outline : outlines) {
            edges.addMeshElementId(mesh.addMeshElementAndUpdateConnectivity(
                    new Segment(mesh, vertices[outline[0]], vertices[outline[1]])));
        }
        // Called after the last element is added and before the masks' ids are read for the data
        // fields.
        mesh.finalizeMesh();

        final DataFieldsFolder dataFields = preProcessing.getDatafieldsFolder();
        // Each data field has one float value per mask element: 14 for the faces and 16 for the
        // edges.
        dataFields.addChild(new DataFieldNode(new FaceDataField(0, "SurfFlagS", "", faces,
                new FloatDataArray(faces.getMeshElementIds().length))));
        dataFields.addChild(new DataFieldNode(new DefaultDataField<>(1, "EdgeFlagS", "", edges,
                new FloatDataArray(edges.getMeshElementIds().length))));
    }
}

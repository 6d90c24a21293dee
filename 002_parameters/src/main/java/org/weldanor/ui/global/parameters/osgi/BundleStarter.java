/*
 * Connects a global-parameters page to the host model, its messaging and its main view. The
 * constructor builds a private parameter model and a controller for it, with two key sets
 * registered. start() builds the editor, the button bar and a transitions editor into one
 * perspective, then registers the controller and the perspective's state. Clicking Next may first
 * clear the current run's instruments, then fires a processing event and listens to its
 * supervisor. Success closes the dialog, saves, writes the transitions file into the run folder,
 * copies the circuit, moves forward and saves again; failure only reports.
 */
package org.weldanor.ui.global.parameters.osgi;

import com.elnetec.penelope.mesh.operators.raytracing.key.RayTracingKeys;

import java.awt.BorderLayout;
import java.io.File;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.keridwen.core.messaging.BundleController;
import org.keridwen.core.messaging.ControllableState;
import org.keridwen.core.messaging.DefaultBundleController;
import org.keridwen.core.messaging.EventBuilder;
import org.keridwen.core.messaging.EventDispatcher;
import org.keridwen.core.messaging.Progressable;
import org.keridwen.core.messaging.ProgressableListener;
import org.keridwen.core.messaging.Supervisor;
import org.keridwen.core.ui.dockingframes.MainViewService;
import org.keridwen.core.ui.dockingframes.ViewPosition;
import org.keridwen.modelling.global.parameters.ui.TableBasedGlobalParameterEditor;
import org.keridwen.modelling.ui.manager.i18n.WizardsDictionary;
import org.keridwen.modelling.ui.manager.service.WizardService;
import org.keridwen.modelling.ui.manager.view.HelpViewEvent;
import org.keridwen.modelling.utils.ui.ProgressDialog;
import org.keridwen.vtk.service.VtkReadyService;
import org.weldanor.ui.global.parameters.i18n.GlobalParametersDictionary;
import org.weldanor.ui.global.parameters.key.GlobalParameterEventKey;
import org.weldanor.ui.global.parameters.model.GlobalParameterModel;
import org.weldanor.ui.global.parameters.view.GlobalParametersEditor;
import org.weldanor.ui.global.parameters.view.TransitionsEditor;
import org.weldanor.ui.model.SpisModel;
import org.weldanor.ui.model.key.SpisModelEventKeys;
import org.weldanor.ui.model.node.project.study.preprocessing.DefaultInstrumentsFolder;
import org.weldanor.ui.model.node.project.study.preprocessing.UserInstrumentsFolder;
import org.weldanor.ui.model.node.project.study.simulations.run.RunNode;
import org.weldanor.ui.project.key.ProjectEventKeys;

public class BundleStarter implements ProgressableListener<Boolean>
{
    private SpisModel spisModel;

    private GlobalParameterModel bundleModel;

    /**
     * Set only in start() when the wizard service is ready, and read by processGlobalParameters()
     * to build the event payload.
     */
    private TableBasedGlobalParameterEditor editor;

    private EventDispatcher dispatcher;

    private WizardService wizardService;

    private VtkReadyService vtkService;

    private BundleController controller;

    /**
     * A new dialog is made for each processing request and is disposed by onSuccess or onFailure.
     */
    private ProgressDialog progress;

    /**
     * Holds the supervisor of the most recent processing event, with this object added as its
     * listener.
     */
    private Supervisor<Boolean> supervisor;

    /**
     * Built in start() and later saved to a file in the run folder by onSuccess.
     */
    private TransitionsEditor transitionsEditor;

    /**
     * The host hands in its model, dispatcher and wizard service, which start() uses, and its VTK
     * service, which may be null.
     */
    public BundleStarter(SpisModel spisModel, EventDispatcher dispatcher, WizardService wizardService,
        VtkReadyService vtkService) {
        this.spisModel = spisModel;
        this.dispatcher = dispatcher;
        this.wizardService = wizardService;
        this.vtkService = vtkService;
        bundleModel = new GlobalParameterModel();
        bundleModel.setWizardService(wizardService);
        // The controller pairs the host model with this bundle's model under a fixed name. Both
        // key sets are registered here, before start() hands the controller to the dispatcher.
        controller =
            new DefaultBundleController("Global Parameters", spisModel,
                bundleModel);
        RayTracingKeys.registerAllKeysToController(controller);
        GlobalParameterEventKey.registerAllKeysToController(controller);
    }

    /**
     * If the wizard service is not ready, no views or buttons are built, so editor and
     * transitionsEditor stay null. The controller and state are still registered below.
     */
    public void start() {
        if (wizardService.isWizardServiceReady()) {
            MainViewService mainViewService =
                wizardService.getMainViewService();

            editor = new TableBasedGlobalParameterEditor();

            final JButton helpButton = new JButton(new HelpViewEvent());
            final JButton previousButton = new JButton(WizardsDictionary.PREVIOUS.getString());
            previousButton.setIcon(WizardsDictionary.PREVIOUS_16_ICON.getIcon());
            previousButton.addActionListener(e -> previous());
            final JButton nextButton = new JButton(GlobalParametersDictionary.CREATE_RUN_AND_SAVE.getString());
            nextButton.setIcon(WizardsDictionary.NEXT_16_ICON.getIcon());
            nextButton.addActionListener(e -> next());

            JPanel buttonsPanel = new JPanel();
            buttonsPanel.setLayout(new BoxLayout(buttonsPanel,BoxLayout.LINE_AXIS));
            buttonsPanel.add(helpButton);
            buttonsPanel.add(Box.createHorizontalGlue());
            buttonsPanel.add(previousButton);
            buttonsPanel.add(nextButton);

            // All three conditions must hold. A null service gives false without any call on it,
            // and a ready service with the 3D view off also gives false.
            boolean vtkReady = vtkService != null && vtkService.isVtkReady() && wizardService.is3DViewActivated();
            final GlobalParametersEditor globalParametersEditor = new GlobalParametersEditor(editor, spisModel,vtkReady );
            bundleModel.setGlobalParametersEditor(globalParametersEditor);

            final JPanel mainPanel = new JPanel(new BorderLayout());
            mainPanel.add(globalParametersEditor,BorderLayout.CENTER);
            mainPanel.add(buttonsPanel,BorderLayout.SOUTH);

            transitionsEditor = new TransitionsEditor();

            // Both views go into the same perspective with the same position, 0,0 to 100,100. Each
            // is laid out over the whole area.
            mainViewService.addPermanentComponentToPerspective(
                GlobalParametersDictionary.GLOBAL_PARAMETERS_PERSPECTIVE_NAME.getDefaultString(),
                GlobalParametersDictionary.TRANSITIONS_EDITOR.getString(),
                transitionsEditor,
                new ViewPosition(0,0,100,100));

            mainViewService.addPermanentComponentToPerspective(
                GlobalParametersDictionary.GLOBAL_PARAMETERS_PERSPECTIVE_NAME.getDefaultString(),
                GlobalParametersDictionary.GLOBAL_PARAMETERS_TITLE.getString(),
                mainPanel,
                new ViewPosition(0,0,100,100));

        }

        // This runs whether or not the UI was built, so the bundle's keys and the perspective
        // state always exist after start().
        dispatcher.registerBundle(controller);
        spisModel.getStateManager().getStateMachine()
            .registerState(
                GlobalParametersDictionary.GLOBAL_PARAMETERS_PERSPECTIVE_NAME.getDefaultString());
    }

    public void stop() {
        // The dispatcher is checked for null before unregistering the controller.
        if (dispatcher != null) {
            dispatcher.unregisterBundle(controller);
        }
    }

    private void next(){

        //If the current run already has a numerical core, the user must confirm clearing its instruments before processing
        if (spisModel.getSpisRootNode().getCurrentProjectNode().getCurrentStudyNode().getSimulationNode().getCurrentRunNode().getNumericalCoreAPINode() != null) {
            JLabel removeSimulationLabel1 = new JLabel(GlobalParametersDictionary.REMOVE_SIMULATION_MESSAGE1.getString());
            JLabel removeSimulationLabel2 = new JLabel(GlobalParametersDictionary.REMOVE_SIMULATION_MESSAGE2.getString());
            JLabel removeSimulationLabel3 = new JLabel(GlobalParametersDictionary.REMOVE_SIMULATION_MESSAGE3.getString());
            JLabel removeSimulationLabel4 = new JLabel(GlobalParametersDictionary.REMOVE_SIMULATION_MESSAGE4.getString());
            JCheckBox removeInstrumentsCheckBox = new JCheckBox(GlobalParametersDictionary.REMOVE_INSTRUMENTS_MESSAGE.getString(), true);
            JPanel messagePanel = new JPanel();
            messagePanel.setLayout(new BoxLayout(messagePanel,BoxLayout.PAGE_AXIS));
            messagePanel.add(removeSimulationLabel1);
            messagePanel.add(removeSimulationLabel2);
            messagePanel.add(removeSimulationLabel3);
            messagePanel.add(removeSimulationLabel4);
            messagePanel.add(new JLabel(" "));
            messagePanel.add(new JLabel(" "));
            messagePanel.add(removeInstrumentsCheckBox);
            int okCancelOption = JOptionPane.showConfirmDialog(null,messagePanel,GlobalParametersDictionary.REMOVE_SIMULATION_TITLE.getString(),JOptionPane.OK_CANCEL_OPTION,JOptionPane.WARNING_MESSAGE);


            // Cancel or closing the dialog leaves the run untouched and skips processing.
            if (okCancelOption == JOptionPane.OK_OPTION) {
                RunNode currentRunNode = spisModel.getSpisRootNode().getCurrentProjectNode().getCurrentStudyNode().getSimulationNode().getCurrentRunNode();
                // The checkbox starts ticked. User instruments are cleared only while it stays
                // ticked, but default instruments are always cleared once OK is chosen.
                if (removeInstrumentsCheckBox.isSelected()) {
                    UserInstrumentsFolder userInstrumentFolder = currentRunNode.getUserInstrumentFolder();
                    userInstrumentFolder.clear();
                }
                DefaultInstrumentsFolder defaultInstrumentFolder = currentRunNode.getDefaultInstrumentFolder();
                defaultInstrumentFolder.clear();

                processGlobalParameters();
            }
        } else {
            processGlobalParameters();
        }
    }

    private void processGlobalParameters()  {
        // A fresh dialog is built on each call, then sized and centred on screen.
        progress = new ProgressDialog(
            GlobalParametersDictionary.PROCESS_GP.getString(), false);
        progress.pack();
        progress.setLocationRelativeTo(null);
        // The payload is the editor's output parameter list as computed at click time. The signal
        // event returns the supervisor that reports the outcome.
        supervisor =
            EventBuilder
                .event(
                    GlobalParameterEventKey.PROCESS_GLOBAL_PARAMETERS,
                    editor
                        .updateOutputParameterList())
                .triggerSignalEvent();
        // The listener is attached only after the event has been triggered, and onSuccess or
        // onFailure then drive the rest of the flow.
        supervisor.addProgressableListener(this);
        // The dialog stays shown until a callback disposes of it.
        progress.setVisible(true);
    }

    private void previous() {
        // If the state machine is not already in this perspective's state, it is set there by a
        // call event first. The transition below then starts from that state.
        if (!spisModel.getStateManager().getStateMachine().getCurrentState()
            .equals(GlobalParametersDictionary.GLOBAL_PARAMETERS_PERSPECTIVE_NAME.getDefaultString())) {
            EventBuilder.event(SpisModelEventKeys.SET_STATE,
                GlobalParametersDictionary.GLOBAL_PARAMETERS_PERSPECTIVE_NAME.getDefaultString()).triggerCallEvent();
        }
        // The previous transition is sent as a signal event, unlike the next transition in
        // onSuccess, which is a call event.
        EventBuilder.event(SpisModelEventKeys.TRIGGER_TRANSITION,
            "org.weldanor.ui.transition.global.parameters.previous").triggerSignalEvent();
    }

    /**
     * State and progress changes are ignored; only the final result matters here.
     */
    @Override
    public void stateChanged(
        Progressable<Boolean> controllableRef,
        ControllableState newState) {
    }

    @Override
    public void progressChanged(
        Progressable<Boolean> progressableRef, int newProgress) {
    }

    @Override
    public void onSuccess(Boolean result) {
        // Disposal is queued on the Swing event thread rather than done directly in this callback.
        SwingUtilities.invokeLater(() -> progress.dispose());
        // The project is saved once before the transitions file is written and again after the
        // transition.
        EventBuilder.event(ProjectEventKeys.SAVE, null).triggerCallEvent();

        //Save transitionsEditor activation
      	final File runFolder = new File(spisModel.getSpisRootNode().getCurrentProjectNode().getCurrentStudyNode().getSimulationNode().getCurrentRunNode().getNodeURI());

    		// The target path is the run folder, then NumKernel/Input/BasicEclipseExit.txt, for
    		// the run that is current when this callback runs.
    		final File numKernel = new File(runFolder, "NumKernel");
				final File input = new File(numKernel, "Input");
    		transitionsEditor.saveAs(new File(input, "BasicEclipseExit.txt"));


        // The circuit copy is requested after the transitions file is written and before the state
        // change.
        EventBuilder.event(GlobalParameterEventKey.COPY_ELECTRICAL_CIRCUIT, null).triggerCallEvent();

        // This is the same state guard as in previous(), so the next transition fires from this
        // perspective's state.
        if (!spisModel.getStateManager().getStateMachine().getCurrentState()
            .equals(GlobalParametersDictionary.GLOBAL_PARAMETERS_PERSPECTIVE_NAME.getDefaultString())) {
            EventBuilder.event(SpisModelEventKeys.SET_STATE,
                GlobalParametersDictionary.GLOBAL_PARAMETERS_PERSPECTIVE_NAME.getDefaultString()).triggerCallEvent();
        }
        EventBuilder.event(SpisModelEventKeys.TRIGGER_TRANSITION,
            "org.weldanor.ui.transition.global.parameters.next").triggerCallEvent();
        // The second save records the project after the circuit copy and the transition have run.
        EventBuilder.event(ProjectEventKeys.SAVE, null).triggerCallEvent();
    }

    @Override
    public void onFailure(Throwable t) {
        // On failure, the dialog is closed and the cause shown. There is no save and no
        // transition, so the user stays on this page.
        SwingUtilities.invokeLater(() -> progress.dispose());
        // The message shows the throwable's string form, which is its class name plus any message.
        // The message dialog is also queued on the event thread.
        SwingUtilities.invokeLater(() -> JOptionPane.showMessageDialog(null, String.valueOf(t),
            GlobalParametersDictionary.PROCESS_GP.getString(), JOptionPane.ERROR_MESSAGE));
    }

}

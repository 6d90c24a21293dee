/*
 * Builds the Swing panel for editing global parameters: a top bar with a combo of predefined XML
 * files from the configured directory plus Open and Save buttons, the table editor in the center,
 * and a bottom bar to add or delete rows and open a sun orientation viewer. Choosing a combo entry
 * or opening a file fires a LOAD_GLOBAL_PARAMETERS_FROM_FILE signal event. A listener on the
 * returned supervisor copies the result into the table editor once the task reaches a final state.
 * Saving writes the editor's output list straight to an XML or Excel file. initialize() must run
 * after construction; it fills the table from the current run or from the default file and
 * registers this panel on the tables, after which each table edit is sent back through a
 * PROCESS_GLOBAL_PARAMETERS event and marks the model modified.
 */
package org.weldanor.ui.global.parameters.view;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.io.File;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ExecutionException;
import java.util.prefs.Preferences;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.keridwen.core.data.model.ModificationState;
import org.keridwen.core.messaging.ControllableState;
import org.keridwen.core.messaging.EventBuilder;
import org.keridwen.core.messaging.Progressable;
import org.keridwen.core.messaging.ProgressableListener;
import org.keridwen.core.messaging.Supervisor;
import org.keridwen.core.settings.ApplicationSettings;
import org.keridwen.modelling.data.model.model.node.study.simulations.run.GlobalParameterFolder;
import org.keridwen.modelling.data.model.model.node.study.simulations.run.GlobalParameterNode;
import org.keridwen.modelling.global.parameters.GlobalParameter;
import org.keridwen.modelling.global.parameters.GlobalParametersList;
import org.keridwen.modelling.global.parameters.io.GlobalParamExcelWriter;
import org.keridwen.modelling.global.parameters.io.GlobalParamXMLReader;
import org.keridwen.modelling.global.parameters.io.GlobalParamXMLWriter;
import org.keridwen.modelling.global.parameters.ui.ParameterTableManager;
import org.keridwen.modelling.global.parameters.ui.TableBasedGlobalParameterEditor;
import org.keridwen.modelling.utils.ui.ProgressDialog;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.weldanor.ui.global.parameters.i18n.GlobalParametersDictionary;
import org.weldanor.ui.global.parameters.key.GlobalParameterEventKey;
import org.weldanor.ui.model.SpisModel;
import org.weldanor.ui.model.node.project.study.simulations.SimulationNode;

/**
 * Listens to the table models it registers on in initialize(), so that each cell edit is forwarded
 * to the model.
 */
public class GlobalParametersEditor extends JPanel implements
        TableModelListener {

    // Implements serializable
    private static final long serialVersionUID = -2610249346655675133L;
    // Logger
    private final Logger logger = LoggerFactory.getLogger(this.getClass());

    // Constants
    private static final String DEFAULT_PATH_OPEN_GLOBAL_PARAMETERS = "org.weldanor.ui.load.global.parameters";
    private static final String DEFAULT_PATH_SAVE_GLOBAL_PARAMETERS = "org.weldanor.ui.saved.global.parameters";

    // Model
    private final TableBasedGlobalParameterEditor editor;

    // SPIS model
    private final SpisModel spisModel;

    /**
     * vtkReady only decides whether the sun viewer button is enabled; anEditor and this.editor
     * refer to the same object.
     */
    public GlobalParametersEditor(final TableBasedGlobalParameterEditor anEditor, final SpisModel aModel, boolean vtkReady) {
        super();
        // Keep a reference to the spisModel
        this.spisModel = aModel;

        this.editor = anEditor;

        final JButton openParamFileButton = new JButton(
                GlobalParametersDictionary.LOAD_16_ICON.getIcon());
        // The progress dialog is built before the chooser so that both branches below can dispose
        // it; it becomes visible only after a file is approved.
        openParamFileButton.addActionListener(e -> {
            // Open file chooser to select global parameter file
            final ProgressDialog progress = new ProgressDialog(
                    GlobalParametersDictionary.PROCESS_GP.getString(), false);
            progress.pack();
            progress.setLocationRelativeTo(null);

            // Falls back to "." when no path has been stored under the open key yet.
            final JFileChooser fileChooser = new JFileChooser(Preferences
                    .userRoot().get(DEFAULT_PATH_OPEN_GLOBAL_PARAMETERS, "."));
            fileChooser.setFileFilter(new FileFilter() {

                @Override
                public String getDescription() {
                    return GlobalParametersDictionary.GLOBAL_PARAMETERS_EXCEL_FILE
                            .getString();
                }

                @Override
                public boolean accept(final File f) {
                    // The default filter shows directories and names ending in .xls; endsWith is
                    // case sensitive, so a name ending in .XLS is hidden under it.
                    return (f.isDirectory() || f.getName().endsWith(".xls"));
                }
            });
            // Adds an XML choice next to the Excel one; the chooser's all-files entry stays
            // available too, so any selected file is passed to the load event.
            fileChooser.addChoosableFileFilter(new FileNameExtensionFilter(
                    GlobalParametersDictionary.GLOBAL_PARAMETERS_FILE
                            .getString(), "xml"));

            final int option = fileChooser.showOpenDialog(editor
                    .getMainPanel());
            if (option == JFileChooser.APPROVE_OPTION) {

                // Showing is queued on the event thread, so it runs after this handler returns.
                SwingUtilities.invokeLater(() -> progress.setVisible(true));

                // Load the file
                final Supervisor<GlobalParametersList> supervisor = EventBuilder
                        .event(GlobalParameterEventKey.LOAD_GLOBAL_PARAMETERS_FROM_FILE,
                                fileChooser.getSelectedFile())
                        .triggerSignalEvent();
                // The listener is added after the event is triggered; stateChanged is the only
                // callback with a body, and it acts only on the four final states.
                supervisor
                        .addProgressableListener(new ProgressableListener<GlobalParametersList>() {

                            @Override
                            public void onSuccess(final GlobalParametersList result) {
                            }

                            public void onFailure(final Throwable t) {
                            }

                            public void stateChanged(
                                    final Progressable<GlobalParametersList> progressableRef,
                                    final ControllableState newState) {
                                // All four final states close the progress dialog. If get()
                                // throws, the trace is printed and the table and the stored path
                                // are left as they were.
                                if ((newState == ControllableState.DONE)
                                        || (newState == ControllableState.WARNING)
                                        || (newState == ControllableState.ERROR)
                                        || (newState == ControllableState.INTERRUPTED)) {
                                    // Stays null when get() throws, which leads to the early exit
                                    // below.
                                    GlobalParametersList globalParametersList = null;
                                    try {
                                        globalParametersList = supervisor
                                                .get();
                                    } catch (final InterruptedException e) {
                                        e.printStackTrace();
                                    } catch (final ExecutionException e) {
                                        e.printStackTrace();
                                    }
                                    if (globalParametersList == null) {
                                        SwingUtilities.invokeLater(() -> progress.dispose());
                                        return;
                                    }
                                    GlobalParametersEditor.this.editor
                                            .setInputParametersList(globalParametersList);
                                    // Refresh UI
                                    GlobalParametersEditor.this.editor
                                            .updateUI();
                                    // Store the path to allow the SPIS GUI to
                                    // automatically reuse it
                                    Preferences.userRoot()
                                            .put(DEFAULT_PATH_OPEN_GLOBAL_PARAMETERS,
                                                    fileChooser
                                                            .getSelectedFile()
                                                            .getAbsolutePath());
                                    // The verbosity property must spell an enum constant exactly,
                                    // because valueOf throws IllegalArgumentException for any
                                    // other string; the level is reapplied after each load.
                                    final GlobalParameter.VerbosityLevel defaultLevel = GlobalParameter.VerbosityLevel
                                            .valueOf(ApplicationSettings
                                                    .getProperty("org.weldanor.ui.global.parameters.verbose"));
                                    GlobalParametersEditor.this.editor
                                            .changeVerbosityLevel(defaultLevel);
                                    SwingUtilities
                                            .invokeLater(() -> progress.dispose());
                                }
                            }

                            public void progressChanged(
                                    final Progressable<GlobalParametersList> progressableRef,
                                    final int newProgress) {
                            }

                        });

            } else {
                // Cancel or a chooser error: the dialog was never shown, so it is only released.
                progress.dispose();
            }
        });

        // Widgets
        final JButton saveParamFileButton = new JButton(
                GlobalParametersDictionary.SAVE_16_ICON.getIcon());
        // Save first pulls the edited rows into the output list, then writes that list to a file
        // the user picks.
        saveParamFileButton.addActionListener(e -> {
            final JFileChooser fileChooser = new JFileChooser(Preferences
                    .userRoot().get(DEFAULT_PATH_SAVE_GLOBAL_PARAMETERS, "."));

            final FileNameExtensionFilter xmlFilter = new FileNameExtensionFilter(
                    GlobalParametersDictionary.GLOBAL_PARAMETERS_FILE
                            .getString(), "xml");
            final FileNameExtensionFilter xlsFilter = new FileNameExtensionFilter(
                    GlobalParametersDictionary.GLOBAL_PARAMETERS_EXCEL_FILE
                            .getString(), "xls");
            // Excel is preselected; the filter that is active when the user approves decides which
            // extension is appended below.
            fileChooser.setFileFilter(xlsFilter);
            fileChooser.addChoosableFileFilter(xmlFilter);

            final int option = fileChooser.showSaveDialog(editor
                    .getMainPanel());
            if (option == JFileChooser.APPROVE_OPTION) {
                // An extension is appended only when the active filter is XML or Excel and the
                // name lacks it: "params" under the XML filter becomes "params.xml" in the same
                // folder, and "params.xls" under the XML filter becomes "params.xls.xml".
                File chosenFile = fileChooser.getSelectedFile();
                // check if the chosen file has the correct extension
                if (fileChooser.getFileFilter().equals(xmlFilter)) {
                    if (!chosenFile.getName().endsWith(".xml")) {
                        chosenFile = new File(chosenFile.getParentFile(),
                                chosenFile.getName() + ".xml");
                    }
                } else if (fileChooser.getFileFilter().equals(xlsFilter)) {
                    if (!chosenFile.getName().endsWith(".xls")) {
                        chosenFile = new File(chosenFile.getParentFile(),
                                chosenFile.getName() + ".xls");
                    }
                }
                boolean write = true;
                // If the file exists, ask for overwrite confirmation
                if (chosenFile.exists()) {
                    final int overwriteChoice = JOptionPane
                            .showConfirmDialog(
                                    null,
                                    GlobalParametersDictionary.CONFIRM_OVERWRITE
                                            .getString(),
                                    GlobalParametersDictionary.CONFIRM_OVERWRITE_TITLE
                                            .getString(), JOptionPane.YES_NO_OPTION);
                    // OK_OPTION and YES_OPTION share the value 0, so Yes writes, while No or
                    // closing the dialog leaves the file untouched.
                    write = overwriteChoice == JOptionPane.OK_OPTION;
                }
                if (write) {
                    // Save file
                    editor.updateOutputParameterList();
                    // The file's name picks the writer, so a save with the all-files filter
                    // writes too: XML for a ".xml" name, Excel otherwise.
                    if (chosenFile.getName().endsWith(".xml")) {
                        final GlobalParamXMLWriter xmlWriter = new GlobalParamXMLWriter(
                                editor.getOutputParameterList());
                        xmlWriter.setFile(chosenFile);
                        xmlWriter.write();
                    } else {
                        final GlobalParamExcelWriter excelWriter = new GlobalParamExcelWriter();
                        excelWriter.write(chosenFile,
                                editor.getOutputParameterList());
                    }
                    // Stored only after a write; declining the overwrite keeps the previous path.
                    Preferences.userRoot().put(
                            DEFAULT_PATH_SAVE_GLOBAL_PARAMETERS,
                            chosenFile.getAbsolutePath());
                }
            }
        });

        // Only the top level of the configured directory is scanned and only names ending in .xml
        // are listed; if it is missing or not a directory, the combo starts empty.
        final File filesDir = ApplicationSettings
                .getPropertyAsFile("org.keridwen.global.parameters.directory");
        final Vector<String> selected = new Vector<>();
        if (filesDir.exists() && filesDir.isDirectory()) {
            for (final File file : filesDir.listFiles()) {
                if (file.exists() && file.getName().endsWith(".xml")) {
                    selected.add(file.getName());
                }
            }
        }
        // The default entry is selected before the action listener is attached, so this
        // preselection does not start a load.
        final JComboBox predefinedCombo = new JComboBox<>(selected);
        predefinedCombo.setSelectedItem(ApplicationSettings
                .getProperty("org.keridwen.global.parameters.default"));
        // Every selection reloads the chosen file and, once it is read, replaces the table
        // contents. Unlike Open, nothing is stored in the preferences.
        predefinedCombo.addActionListener(e -> {
            // Get the file
            final ProgressDialog progress = new ProgressDialog(
                    GlobalParametersDictionary.PROCESS_GP.getString(), false);
            progress.pack();
            progress.setLocationRelativeTo(null);

            // There is no chooser here, so the dialog is queued for display at once.
            SwingUtilities.invokeLater(() -> progress.setVisible(true));
            final File parentFolder = ApplicationSettings
                    .getPropertyAsFile("org.keridwen.global.parameters.directory");
            // The combo holds only file names; the directory property is read again on each
            // selection and the name is resolved against it.
            final File predefinedFile = new File(parentFolder,
                    (String) predefinedCombo.getSelectedItem());
            // Load the file
            final Supervisor<GlobalParametersList> supervisor = EventBuilder
                    .event(GlobalParameterEventKey.LOAD_GLOBAL_PARAMETERS_FROM_FILE,
                            predefinedFile)
                    .triggerSignalEvent();
            supervisor
                    .addProgressableListener(new ProgressableListener<GlobalParametersList>() {

                        @Override
                        public void onSuccess(final GlobalParametersList result) {
                        }

                        public void onFailure(final Throwable t) {
                        }

                        public void stateChanged(
                                final Progressable<GlobalParametersList> progressableRef,
                                final ControllableState newState) {
                            // Same final-state handling as the Open listener, minus the preference
                            // update.
                            if ((newState == ControllableState.DONE)
                                    || (newState == ControllableState.WARNING)
                                    || (newState == ControllableState.ERROR)
                                    || (newState == ControllableState.INTERRUPTED)) {
                                GlobalParametersList globalParametersList = null;
                                try {
                                    globalParametersList = supervisor.get();
                                } catch (final InterruptedException e) {
                                    e.printStackTrace();
                                } catch (final ExecutionException e) {
                                    e.printStackTrace();
                                }
                                if (globalParametersList == null) {
                                    SwingUtilities.invokeLater(() -> progress.dispose());
                                    return;
                                }
                                GlobalParametersEditor.this.editor
                                        .setInputParametersList(globalParametersList);
                                // Refresh UI
                                GlobalParametersEditor.this.editor.updateUI();
                                final GlobalParameter.VerbosityLevel defaultLevel = GlobalParameter.VerbosityLevel
                                        .valueOf(ApplicationSettings
                                                .getProperty("org.weldanor.ui.global.parameters.verbose"));
                                GlobalParametersEditor.this.editor
                                        .changeVerbosityLevel(defaultLevel);
                                SwingUtilities.invokeLater(() -> progress
                                        .dispose());
                            }
                        }

                        public void progressChanged(
                                final Progressable<GlobalParametersList> progressableRef,
                                final int newProgress) {
                        }
                    });
        });

        // Top bar order: label, combo, a 15-pixel gap, Open, Save, then glue that keeps them
        // left-aligned.
        final JPanel topBar = new JPanel();
        topBar.setLayout(new BoxLayout(topBar, BoxLayout.LINE_AXIS));
        topBar.add(new JLabel(GlobalParametersDictionary.GLOBAL_PARAMETERS_PREDEFINED_LABEL
                .getString()));
        topBar.add(predefinedCombo);
        topBar.add(Box.createRigidArea(new Dimension(15, 1)));
        topBar.add(openParamFileButton);
        topBar.add(saveParamFileButton);
        topBar.add(Box.createHorizontalGlue());

        final JPanel bottomBar = new JPanel();
        bottomBar.setLayout(new BoxLayout(bottomBar, BoxLayout.LINE_AXIS));
        final JButton addRowButton = new JButton(
                GlobalParametersDictionary.ADD_ROW.getString(),
                GlobalParametersDictionary.ADD_ROW_16_ICON.getIcon());
        // Row buttons act directly on the table editor, with no confirmation.
        addRowButton.addActionListener(e -> editor.addRow());
        final JButton deleteRowButton = new JButton(
                GlobalParametersDictionary.DELETE_ROW.getString(),
                GlobalParametersDictionary.DELETE_ROW_16_ICON.getIcon());
        deleteRowButton
                .addActionListener(e -> editor.removeSelectedRow());
        final JButton sunViewerButton = new JButton(GlobalParametersDictionary.SUN_VIEWER_BUTTON.getString(),
                GlobalParametersDictionary.SUN_VIEWER_16_ICON.getIcon());
        sunViewerButton.setToolTipText(GlobalParametersDictionary.SUN_VIEWER_BUTTON_TOOLTIP.getString());
        // Disabled unless the caller reports VTK as ready, so the viewer can only be opened when
        // it is.
        sunViewerButton.setEnabled(vtkReady);
        // Reads the sun direction from the current table content, not from the last loaded file,
        // by refreshing the output list first.
        sunViewerButton.addActionListener(e -> {
            final double[] sun_orientation = new double[3];
            int sun_found = 0;

            //Get sunX, sunY and sunZ values from parameter list
            anEditor.updateOutputParameterList();
            // Keys are matched by prefix, and each match adds one to the counter, with a later
            // match overwriting an earlier value: sunX=1, sunY=0, sunZ=0 give the vector {1, 0, 0}
            // with a count of 3.
            for (final GlobalParameter param : anEditor.getOutputParameterList()) {
                if (param.getKeyName().startsWith("sunX")) {
                    sun_orientation[0] = param.getValueAsDouble();
                    sun_found++;
                }
                if (param.getKeyName().startsWith("sunY")) {
                    sun_orientation[1] = param.getValueAsDouble();
                    sun_found++;
                }
                if (param.getKeyName().startsWith("sunZ")) {
                    sun_orientation[2] = param.getValueAsDouble();
                    sun_found++;
                }
            }

            //If did not find the three variables, do not do anything
            if (sun_found != 3){
                // Any count other than exactly three only logs a warning, and no viewer is opened.
                logger.warn(GlobalParametersDictionary.SUN_VIEWER_NO_PARAMS.getString());
                return;
            }

            //Create VTK window
            final SunOrientationViewer sunOrientationViewer = new SunOrientationViewer(spisModel);
            // A new viewer is built on every click, sharing the SPIS model.
            sunOrientationViewer.createFrame(sun_orientation);
        });

        bottomBar.add(addRowButton);
        bottomBar.add(deleteRowButton);
        bottomBar.add(sunViewerButton);

        // BorderLayout: top bar north, the table editor's own panel in the center, row buttons
        // south.
        this.setLayout(new BorderLayout());
        this.add(topBar, BorderLayout.NORTH);
        this.add(editor.getMainPanel(), BorderLayout.CENTER);
        this.add(bottomBar, BorderLayout.SOUTH);
    }

    /**
     * This method will refresh the Spis model with the actual set parameters
     */
    private void updateGlobalParametersModel() {
        // Sent as a call event carrying the refreshed output list, after which the model is
        // flagged MODIFIED whatever the event did.
        EventBuilder
                .event(GlobalParameterEventKey.PROCESS_GLOBAL_PARAMETERS,
                        editor.updateOutputParameterList()).triggerCallEvent();
        spisModel.setModificationState(ModificationState.MODIFIED);
    }

    /**
     * Fires for any change on a registered table model, with no filtering by event type; each one
     * rebuilds the output list and sends a new process event.
     */
    @Override
    public void tableChanged(final TableModelEvent e) {
        updateGlobalParametersModel();
    }

    /**
     * Walks the root, the current project, the current study and its simulation node, so each of
     * these must already exist. A current run supplies the parameters from its folder; otherwise
     * the default file is read and pushed to the model.
     */
    public void initialize() {
        final SimulationNode simuNode = spisModel.getSpisRootNode()
                .getCurrentProjectNode().getCurrentStudyNode()
                .getSimulationNode();

        // If we have a run already set, we dont load default global params, but use the global parameters folder where the
        // file will be updated
        if (simuNode.getCurrentRunNode() != null) {
            final GlobalParameterFolder globalParametersFolder = simuNode
                    .getCurrentRunNode().getGlobalParametersFolder();
            final List<GlobalParameterNode> parametersNodes = globalParametersFolder
                    .getGlobalParametersNodeList();
            // Builds a fresh list from the node contents in folder order; nothing is read from
            // disk on this path, and the model is not marked modified.
            final GlobalParametersList parameterList = new GlobalParametersList();
            for (final GlobalParameterNode globalParameterNode : parametersNodes) {
                // Each node's content is expected to be a GlobalParameter; any other type throws
                // ClassCastException.
                final GlobalParameter globalParameter = (GlobalParameter) globalParameterNode
                        .getContent();
                parameterList.add(globalParameter);
            }
            // Now sync the table based editor with the folder list
            editor.setInputParametersList(parameterList);
            editor.updateUI();
            // Listeners are attached after the list is set and the UI refreshed, on the tables the
            // editor holds at that moment.
            for (final ParameterTableManager manager : editor
                    .getTableManagerList()) {
                manager.getTable().getModel().addTableModelListener(this);
            }
        } else {
            // A run is created only when the simulation has none; when runs exist but none is
            // current, the defaults are loaded without creating another.
            if (simuNode.getNbRunNodes() == 0) {
                EventBuilder.event(GlobalParameterEventKey.CREATE_RUN, null)
                        .triggerCallEvent();
            }
            // At init, load default parameters values :
            final GlobalParamXMLReader reader = new GlobalParamXMLReader(
                    new File(
                            ApplicationSettings
                                    .getPropertyAsFile("org.keridwen.global.parameters.directory"),
                            ApplicationSettings
                                    .getProperty("org.keridwen.global.parameters.default")));
            // The default file is the configured directory joined with the configured default
            // name, the same entry the combo preselects.
            final GlobalParametersList globalParamList = reader.read();

            // Set them into the editor
            editor.setInputParametersList(globalParamList);
            editor.updateUI();
            // Add tables listeners
            for (final ParameterTableManager manager : editor
                    .getTableManagerList()) {
                // Same registration as in the run branch, done before the model update below.
                manager.getTable().getModel().addTableModelListener(this);
            }

            // Update the model according to default parameters
            updateGlobalParametersModel();
        }

        // Set default verbosity set in properties
        final GlobalParameter.VerbosityLevel defaultLevel = GlobalParameter.VerbosityLevel
                .valueOf(ApplicationSettings
                        .getProperty("org.weldanor.ui.global.parameters.verbose"));
        // Applied on both branches after the tables are filled, under the same exact-name rule for
        // the property as after a file load.
        editor.changeVerbosityLevel(defaultLevel);
    }

}

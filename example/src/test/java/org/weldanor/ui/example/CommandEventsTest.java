/*
 * Drives the plug-in's commands through EventBuilder against the host that HostTest prepares. Each
 * test checks the value an event returns and its effect on the model, the run folders or the Swing
 * window. triggerCallEvent returns the command's result directly, while triggerSignalEvent returns
 * a Supervisor to wait on. Several tests send CREATE_RUN first, so that a run exists to hold
 * parameters or receive files.
 */
package org.weldanor.ui.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JToolBar;

import org.junit.jupiter.api.Test;
import org.keridwen.core.data.model.ModificationState;
import org.keridwen.core.messaging.ControllableState;
import org.keridwen.core.messaging.EventBuilder;
import org.keridwen.core.messaging.Progressable;
import org.keridwen.core.messaging.ProgressableListener;
import org.keridwen.core.messaging.Supervisor;
import org.keridwen.modelling.global.parameters.GlobalParameter;
import org.keridwen.modelling.global.parameters.GlobalParametersList;
import org.keridwen.modelling.global.parameters.io.GlobalParamExcelWriter;
import org.keridwen.modelling.global.parameters.io.GlobalParamXMLWriter;
import org.keridwen.modelling.ui.manager.service.WizardService;
import org.weldanor.ui.global.parameters.command.InsertGlobalParametersCommand;
import org.weldanor.ui.global.parameters.i18n.GlobalParametersDictionary;
import org.weldanor.ui.global.parameters.key.GlobalParameterEventKey;
import org.weldanor.ui.global.parameters.model.GlobalParameterModel;
import org.weldanor.ui.model.node.project.study.simulations.run.RunNode;

class CommandEventsTest extends HostTest {

    /**
     * Writes the list as XML under the test folder. Parent folders are created first, so names
     * such as set/1.xml work.
     */
    private File xml(final String name, final GlobalParametersList list) {
        final File file = new File(folder, name);
        file.getParentFile().mkdirs();
        final GlobalParamXMLWriter writer = new GlobalParamXMLWriter(list);
        writer.setFile(file);
        writer.write();
        return file;
    }

    @Test
    void processReplacesTheRunParametersAndModifiesTheModel() {
        EventBuilder.event(GlobalParameterEventKey.CREATE_RUN, null).triggerCallEvent();
        EventBuilder.event(GlobalParameterEventKey.PROCESS_GLOBAL_PARAMETERS, parameters("a", "1", "b", "2"))
                .triggerCallEvent();
        // The model is marked saved first, so the MODIFIED check below passes only if the second
        // process changed the state.
        host.model().setModificationState(ModificationState.SAVED);

        assertTrue(EventBuilder.event(GlobalParameterEventKey.PROCESS_GLOBAL_PARAMETERS, parameters("c", "3"))
                .triggerCallEvent());
        // The parameter c replaces a and b instead of being added to them.
        assertEquals(parameters("c", "3"), runParameters());
        assertEquals(ModificationState.MODIFIED, host.model().getModificationState());
    }

    @Test
    void loadFromFileReadsXmlXlsAndFolders() throws Exception {
        final GlobalParametersList first = parameters("sunX", "0.5");
        final GlobalParametersList second = parameters("sunY", "1");
        // The same list saved as .xls and as .xml must load back equal. The set folder holds two
        // XML files with one parameter each.
        final File xls = new File(folder, "parameters.xls");
        new GlobalParamExcelWriter().write(xls, first);
        xml("set/1.xml", first);
        xml("set/2.xml", second);

        assertEquals(first, EventBuilder.event(GlobalParameterEventKey.LOAD_GLOBAL_PARAMETERS_FROM_FILE,
                xml("one.xml", first)).triggerCallEvent());
        assertEquals(first, EventBuilder.event(GlobalParameterEventKey.LOAD_GLOBAL_PARAMETERS_FROM_FILE, xls)
                .triggerCallEvent());
        // Loading the folder merges its files into one list. The load goes through a signal event,
        // and the test waits at most 10 seconds for it.
        final GlobalParametersList both = parameters("sunX", "0.5", "sunY", "1");
        assertEquals(both, EventBuilder.event(GlobalParameterEventKey.LOAD_GLOBAL_PARAMETERS_FROM_FILE,
                new File(folder, "set")).triggerSignalEvent().get(10, TimeUnit.SECONDS));
    }

    @Test
    void loadFromFileRefusesOtherExtensions() throws Exception {
        // The name ends in upper-case XML and no file is written. The expected outcome is an ERROR
        // state with an IllegalArgumentException as the cause.
        final Supervisor<GlobalParametersList> supervisor = EventBuilder
                .event(GlobalParameterEventKey.LOAD_GLOBAL_PARAMETERS_FROM_FILE, new File(folder, "parameters.XML"))
                .triggerSignalEvent();
        // complete keeps only the first state it is given, so the wait returns the first state
        // reported after the listener is added.
        final CompletableFuture<ControllableState> end = new CompletableFuture<>();
        supervisor.addProgressableListener(new ProgressableListener<GlobalParametersList>() {

            @Override
            public void stateChanged(final Progressable<GlobalParametersList> progressableRef,
                    final ControllableState newState) {
                end.complete(newState);
            }

            @Override
            public void progressChanged(final Progressable<GlobalParametersList> progressableRef, final int newProgress) {
            }

            @Override
            public void onSuccess(final GlobalParametersList result) {
            }

            @Override
            public void onFailure(final Throwable t) {
            }
        });
        assertEquals(ControllableState.ERROR, end.get(10, TimeUnit.SECONDS));
        // The test expects get to throw ExecutionException, wrapping the exception that made the
        // load fail.
        final ExecutionException failure = assertThrows(ExecutionException.class, supervisor::get);
        assertInstanceOf(IllegalArgumentException.class, failure.getCause());
    }

    @Test
    void loadFromFileInModelPutsTheParametersInTheRun() {
        EventBuilder.event(GlobalParameterEventKey.CREATE_RUN, null).triggerCallEvent();
        // Both the UI and the no-UI versions replace the run's parameters with those in the file.
        EventBuilder.event(GlobalParameterEventKey.LOAD_GLOBAL_PARAMETERS_FROM_FILE_IN_MODEL,
                xml("a.xml", parameters("a", "1"))).triggerCallEvent();
        assertEquals(parameters("a", "1"), runParameters());
        EventBuilder.event(GlobalParameterEventKey.LOAD_GLOBAL_PARAMETERS_FROM_FILE_IN_MODEL_WITHOUT_UI,
                xml("b.xml", parameters("b", "2"))).triggerCallEvent();
        assertEquals(parameters("b", "2"), runParameters());
    }

    @Test
    void createRunMakesRun1AndItsFolders() {
        assertTrue(EventBuilder.event(GlobalParameterEventKey.CREATE_RUN, null).triggerCallEvent());
        // The first run is named Run1 and lives in a folder of that name under the simulation's
        // folder. It gets an input folder with an Output folder beside it.
        final RunNode run = simulation().getCurrentRunNode();
        assertEquals("Run1", run.getName());
        assertEquals(new File(new File(simulation().getNodeURI()), "Run1"), new File(run.getNodeURI()));
        assertTrue(inputFolder().isDirectory());
        assertTrue(new File(inputFolder().getParentFile(), "Output").isDirectory());
    }

    @Test
    void copyElectricalCircuitCopiesTheCircuitFileWhenThereIsOne() throws Exception {
        EventBuilder.event(GlobalParameterEventKey.CREATE_RUN, null).triggerCallEvent();
        // The copy goes into the run's input folder under the circuit file's own name.
        final File copy = new File(inputFolder(), "circuit.txt");
        assertTrue(EventBuilder.event(GlobalParameterEventKey.COPY_ELECTRICAL_CIRCUIT, null).triggerCallEvent());
        assertEquals(Files.readString(new File(folder, "project/circuit.txt").toPath()), Files.readString(copy.toPath()));

        // The copy is deleted first, so that the earlier copy cannot satisfy the existence check
        // below.
        copy.delete();
        // With the circuit node pointing at a file that does not exist, the command still returns
        // true and copies nothing.
        study().getPreProcessingNode().getElectricalCircuitFolder().getElectricalCircuitNode()
                .setContent(new File(folder, "missing.txt"));
        assertTrue(EventBuilder.event(GlobalParameterEventKey.COPY_ELECTRICAL_CIRCUIT, null).triggerCallEvent());
        assertFalse(copy.exists());
    }

    @Test
    void insertAddsOneButtonAndMenuItemSharingTheAction() {
        assertTrue(EventBuilder.event(GlobalParameterEventKey.INSERT_GLOBAL_PARAMETERS, "0").triggerCallEvent());

        // Exactly one tool-bar button and one menu with one item must be present, and both must
        // hold the same Action. Because they share it, enabling or disabling the Action affects
        // both.
        final List<JButton> buttons = find(find(host.mainView().getContentPane(),
                JToolBar.class).get(0), JButton.class);
        assertEquals(1, buttons.size());
        assertEquals(1, host.mainView().getJMenuBar().getMenuCount());
        assertEquals(1, host.mainView().getJMenuBar().getMenu(0).getItemCount());
        final Action action = host.mainView().getJMenuBar().getMenu(0).getItem(0).getAction();
        assertSame(buttons.get(0).getAction(), action);
        assertEquals(GlobalParametersDictionary.GLOBAL_PARAMETERS_TITLE.getString(), buttons.get(0).getToolTipText());
    }

    @Test
    void insertWithANonNumericIndexAddsNothing() throws Exception {
        // The command is built by hand with its own bundle model, so the parsing of the index can
        // be checked alone.
        final GlobalParameterModel bundleModel = new GlobalParameterModel();
        bundleModel.setWizardService(new WizardService(host.mainView(), true));
        final InsertGlobalParametersCommand command = new InsertGlobalParametersCommand();
        command.setModels(host.model(), bundleModel);
        // A non-numeric index makes run return false and leaves no event stored in the bundle
        // model.
        assertFalse(command.run("first"));
        assertNull(bundleModel.getGlobalParametersEvent());
    }

    @Test
    void enableFollowsTheMessage() throws Exception {
        // This test reads the menu item without sending an insert, so the item comes from the
        // host's own setup.
        final Action action = host.mainView().getJMenuBar().getMenu(0).getItem(0).getAction();
        EventBuilder.event(GlobalParameterEventKey.ENABLE_GLOBAL_PARAMETERS, "false").triggerCallEvent();
        // The empty task passed to onEdt sits between each message and its check, so the check
        // comes after event-thread work that was queued earlier.
        onEdt(() -> { });
        assertFalse(action.isEnabled());
        EventBuilder.event(GlobalParameterEventKey.ENABLE_GLOBAL_PARAMETERS, "true").triggerCallEvent();
        onEdt(() -> { });
        assertTrue(action.isEnabled());
    }

    @Test
    void displayInitializesTheEditorAndShowsThePerspective() {
        // No run exists before display. The display event creates Run1, fills it with parameters
        // including sunZ, marks the model modified and loads the global parameters perspective.
        assertNull(simulation().getCurrentRunNode());
        assertTrue(EventBuilder.event(GlobalParameterEventKey.DISPLAY_GLOBAL_PARAMETERS, null).triggerCallEvent());

        assertEquals("Run1", simulation().getCurrentRunNode().getName());
        assertTrue(runParameters().stream().anyMatch(p -> p.getKeyName().equals("sunZ")));
        assertEquals(ModificationState.MODIFIED, host.model().getModificationState());
        // The perspective is matched against the dictionary's default string, not the localized
        // one.
        assertEquals(GlobalParametersDictionary.GLOBAL_PARAMETERS_PERSPECTIVE_NAME.getDefaultString(),
                host.mainView().getLoadedPerspective());
    }
}

/*
 * Drives the global-parameters editor through its Swing components and checks what reaches the
 * current run, the files on disk and the state machine. Each test starts from openEditor: it
 * clicks the tool-bar button through HostTest, takes the editor's first table, and reads the
 * predefined default.xml from the copied settings as the expected list. The open and save helpers
 * run the editor's file chooser on the event thread. Loads are awaited by watching for their
 * progress dialog to be disposed. Checks compare the table, the run's parameters, the model's
 * modification state, written files and the current state name.
 */
package org.weldanor.ui.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.prefs.Preferences;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.filechooser.FileFilter;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.keridwen.core.data.model.ModificationState;
import org.keridwen.modelling.global.parameters.GlobalParametersList;
import org.keridwen.modelling.global.parameters.io.GlobalParamExcelReader;
import org.keridwen.modelling.global.parameters.io.GlobalParamExcelWriter;
import org.keridwen.modelling.global.parameters.io.GlobalParamXMLReader;
import org.keridwen.modelling.text.editor.TextEditor;
import org.keridwen.modelling.utils.ui.ProgressDialog;
import org.weldanor.ui.global.parameters.i18n.GlobalParametersDictionary;
import org.weldanor.ui.global.parameters.view.GlobalParametersEditor;
import org.weldanor.ui.global.parameters.view.TransitionsEditor;
import org.weldanor.ui.model.node.project.study.simulations.run.RunNode;

class EditorScreenTest extends HostTest {

    /**
     * State name the state machine reports once finalizing has ended; the finalize tests poll
     * state() until it appears.
     */
    private static final String NEXT = "org.weldanor.ui.transition.global.parameters.next";

    private GlobalParametersEditor editor;

    private JTable table;

    private GlobalParametersList defaults;

    @BeforeEach
    void openEditor() throws Exception {
        editor = openGlobalParameters();
        table = find(editor, JTable.class).get(0);
        // Read from the per-test copy of the settings before any test can overwrite default.xml,
        // so it always holds the list the editor first showed.
        defaults = new GlobalParamXMLReader(new File(settings, "predefined/default.xml")).read();
    }

    private String runValue(final String key) {
        // findFirst().get() throws NoSuchElementException when the run has no parameter with that
        // key, which fails the test.
        return runParameters().stream().filter(p -> p.getKeyName().equals(key)).findFirst().get().getValue();
    }

    private JButton finalizeButton() {
        // Looked up in the whole main view by its localized text, since this button is not inside
        // the editor component.
        return button(host.mainView(), GlobalParametersDictionary.CREATE_RUN_AND_SAVE.getString());
    }

    private static String read(final File file) throws Exception {
        return Files.readString(file.toPath());
    }

    /**
     * Saves the table with the filter whose description holds that text, under a name typed in the
     * chooser, and waits for the save to end.
     */
    private void save(final String filterText, final String name) throws Exception {
        // The editor's second plain button opens the save chooser. It is clicked later because the
        // chooser is modal: invokeAndWait would block until it closed.
        clickLater(plainButtons(editor).get(1));
        final JFileChooser chooser = showing(JFileChooser.class);
        onEdt(() -> {
            // Every filter whose description contains the text is set in turn, so the last match
            // is the one kept.
            for (final FileFilter filter : chooser.getChoosableFileFilters()) {
                if (filter.getDescription().contains(filterText)) {
                    chooser.setFileFilter(filter);
                }
            }
            // The name may lack an extension, as with "saved", which the test then expects to find
            // as saved.xml under the *.xml filter.
            chooser.setSelectedFile(new File(folder, name));
            chooser.approveSelection();
        });
        // An empty task run with invokeAndWait returns only after the events queued before it,
        // including those from the approval, have been handled.
        onEdt(() -> { });
    }

    @Test
    void toolBarButtonShowsTheDefaultsPutInRun1AndTheTransitions() throws Exception {
        assertEquals(GlobalParametersDictionary.GLOBAL_PARAMETERS_PERSPECTIVE_NAME.getDefaultString(),
                host.mainView().getLoadedPerspective());
        assertEquals("Run1", simulation().getCurrentRunNode().getName());
        // The run's parameters must equal the defaults in content and order, so the first run gets
        // exactly the predefined list.
        assertEquals(defaults, runParameters());
        assertEquals(defaults.size(), table.getRowCount());
        // The transitions text editor must show the transitions file from the copied settings,
        // character for character.
        assertEquals(read(new File(settings, "transitions/BasicEclipseExit.txt")),
                find(host.mainView(), TextEditor.class).get(0).getText());
    }

    @Test
    void editingAValuePushesTheListIntoTheRun() throws Exception {
        // Forcing SAVED first means a MODIFIED state afterwards can only come from the edit below.
        host.model().setModificationState(ModificationState.SAVED);
        // Row 1 holds the sunX parameter of the default list, and column 1 is its value cell.
        onEdt(() -> table.setValueAt("0.5", 1, 1));
        assertEquals("0.5", runValue("sunX"));
        assertEquals(ModificationState.MODIFIED, host.model().getModificationState());
    }

    private void open(final File file) throws Exception {
        // The editor's first plain button opens the load chooser. No filter is changed before
        // approving.
        clickLater(plainButtons(editor).get(0));
        final JFileChooser chooser = showing(JFileChooser.class);
        onEdt(() -> {
            chooser.setSelectedFile(file);
            chooser.approveSelection();
        });
    }

    /**
     * Waits for the end of a load, when its progress dialog is disposed.
     */
    private static void waitForTheLoad() throws InterruptedException {
        // Passes as soon as no ProgressDialog is displayable. A disposed dialog is no longer
        // displayable, and if no dialog was ever shown this passes at once.
        waitFor(() -> Arrays.stream(Window.getWindows())
                .noneMatch(window -> window instanceof ProgressDialog && window.isDisplayable()));
    }

    @Test
    void openLoadsTheChosenFile() throws Exception {
        final String openPath = "org.weldanor.ui.load.global.parameters";
        // Remembers the stored path so the test can check that a failed load leaves the preference
        // untouched.
        final String stored = Preferences.userRoot().get(openPath, null);
        final File unreadable = new File(folder, "unreadable.xls");
        // Text under an .xls name, so the Excel reader fails on it.
        Files.writeString(unreadable.toPath(), "not a workbook");
        open(unreadable);
        waitForTheLoad();
        // After the failed load, the table still shows the default rows.
        assertEquals(defaults.size(), table.getRowCount());
        assertEquals(stored, Preferences.userRoot().get(openPath, null));

        final File xls = new File(folder, "chosen.xls");
        new GlobalParamExcelWriter().write(xls, parameters("sunX", "0.25"));
        open(xls);
        // A one-row list written by the Excel writer must replace the table: one row whose value
        // is 0.25.
        waitFor(() -> table.getRowCount() == 1 && "0.25".equals(table.getValueAt(0, 1)));
    }

    @Test
    void saveAddsTheExtensionOfTheFilterAndAsksBeforeOverwriting() throws Exception {
        final File xml = new File(folder, "saved.xml");
        // The name is typed without an extension. The file appears as saved.xml, so the chosen
        // filter supplies the extension.
        save("*.xml", "saved");
        assertEquals(defaults, new GlobalParamXMLReader(xml).read());
        final File xls = new File(folder, "saved.xls");
        save("*.xls", "saved");
        assertEquals(defaults, new GlobalParamExcelReader().read(xls));

        // Kept so the test can check that a refused overwrite leaves the file byte for byte as it
        // was.
        final String written = read(xml);
        // Changing row 0's value to 9 makes any overwrite differ from the saved content.
        onEdt(() -> table.setValueAt("9", 0, 1));
        // The name already ends in .xml, so it maps to the existing saved.xml rather than
        // saved.xml.xml, and a confirmation pane appears.
        save("*.xml", "saved.xml");
        final JOptionPane overwrite = showing(JOptionPane.class);
        // NO declines the overwrite. The empty task then lets the refusal finish before the file
        // is read.
        onEdt(() -> overwrite.setValue(JOptionPane.NO_OPTION));
        onEdt(() -> { });
        assertEquals(written, read(xml));

        // Under All Files the name is used as typed, and all.xml must carry the edited value 9 in
        // its first parameter.
        save("All Files", "all.xml");
        assertEquals("9", new GlobalParamXMLReader(new File(folder, "all.xml")).read().get(0).getValue());
    }

    @Test
    void predefinedComboLoadsTheChosenFile() throws Exception {
        final JComboBox<?> combo = find(editor, JComboBox.class).get(0);
        // Selecting an item on the event thread fires the combo's load. The load counts as done
        // when row 1's value becomes 1.0.
        onEdt(() -> combo.setSelectedItem("oblique_sun.xml"));
        waitFor(() -> "1.0".equals(table.getValueAt(1, 1)));
        assertEquals("sunX", table.getValueAt(1, 0));

        // Corrupting the copied default.xml makes reselecting it fail, so the table must keep the
        // oblique values.
        Files.writeString(new File(settings, "predefined/default.xml").toPath(), "not xml");
        onEdt(() -> combo.setSelectedItem("default.xml"));
        waitForTheLoad();
        assertEquals("1.0", table.getValueAt(1, 1));
    }

    @Test
    void addAndDeleteRows() throws Exception {
        // The button is looked up on the test thread when the method reference is built. Only
        // doClick runs on the event thread.
        onEdt(button(editor, GlobalParametersDictionary.ADD_ROW.getString())::doClick);
        assertEquals(defaults.size() + 1, table.getRowCount());
        onEdt(() -> {
            // Deleting the selected first row shifts the rest up, so row 0 then holds the second
            // default's key.
            table.setRowSelectionInterval(0, 0);
            button(editor, GlobalParametersDictionary.DELETE_ROW.getString()).doClick();
        });
        assertEquals(defaults.size(), table.getRowCount());
        assertEquals(defaults.get(1).getKeyName(), table.getValueAt(0, 0));
    }

    @Test
    void finalizeSavesTheRunAndFiresNext() throws Exception {
        // The edit must survive the finalize: the run keeps 0.5 and the model ends SAVED.
        onEdt(() -> table.setValueAt("0.5", 1, 1));
        onEdt(finalizeButton()::doClick);
        waitFor(() -> NEXT.equals(state()));
        assertEquals("0.5", runValue("sunX"));
        assertEquals(ModificationState.SAVED, host.model().getModificationState());
        // Finalizing writes the transitions editor's text into Run1's input folder.
        assertEquals(find(host.mainView(), TextEditor.class).get(0).getText(),
                read(new File(inputFolder(), "BasicEclipseExit.txt")));
        // circuit.txt from the project folder must also be copied into the run's input folder.
        assertEquals(read(new File(folder, "project/circuit.txt")), read(new File(inputFolder(), "circuit.txt")));
    }

    @Test
    void finalizeOverAConfiguredRunAsksFirst() throws Exception {
        final String previous = "org.weldanor.ui.transition.global.parameters.previous";
        // A first finalize configures the run. Previous then returns to the editor's state so that
        // finalize can be tried again over a configured run.
        onEdt(finalizeButton()::doClick);
        waitFor(() -> NEXT.equals(state()));
        onEdt(button(host.mainView(), "Previous")::doClick);
        waitFor(() -> previous.equals(state()));
        final RunNode run = simulation().getCurrentRunNode();
        final File written = new File(inputFolder(), "BasicEclipseExit.txt");
        // Deleting the written file shows whether the next finalize writes it again.
        assertTrue(written.delete());

        // Clicked later because finalize now opens a modal confirmation pane.
        clickLater(finalizeButton());
        final JOptionPane cancelled = showing(JOptionPane.class);
        // Cancel must leave everything alone: no file, the previous state, and one child in each
        // instrument folder.
        onEdt(() -> cancelled.setValue(JOptionPane.CANCEL_OPTION));
        onEdt(() -> { });
        assertFalse(written.exists());
        assertEquals(previous, state());
        assertEquals(1, run.getDefaultInstrumentFolder().getChildren().size());
        assertEquals(1, run.getUserInstrumentFolder().getChildren().size());

        clickLater(finalizeButton());
        final JOptionPane confirmed = showing(JOptionPane.class);
        onEdt(() -> {
            // With the pane's first check box cleared and OK chosen, the run's default instrument
            // folder ends up empty, while the user folder keeps its child.
            find(confirmed, JCheckBox.class).get(0).setSelected(false);
            confirmed.setValue(JOptionPane.OK_OPTION);
        });
        waitFor(() -> NEXT.equals(state()));
        assertTrue(run.getDefaultInstrumentFolder().getChildren().isEmpty());
        assertEquals(1, run.getUserInstrumentFolder().getChildren().size());
        assertTrue(written.exists());
        assertEquals(ModificationState.SAVED, host.model().getModificationState());
    }

    @Test
    void previousFiresThePreviousTransition() throws Exception {
        onEdt(button(host.mainView(), "Previous")::doClick);
        waitFor(() -> "org.weldanor.ui.transition.global.parameters.previous".equals(state()));
    }

    @Test
    void transitionsEditorSavesAndLoadsTheEditedFile() throws Exception {
        // In the transitions editor, the first plain button saves the text and the second loads a
        // chosen file.
        final TransitionsEditor transitions = find(host.mainView(), TransitionsEditor.class).get(0);
        final TextEditor text = find(transitions, TextEditor.class).get(0);
        final List<JButton> buttons = plainButtons(transitions);
        final File edited = new File(settings, "transitions/BasicEclipseExit.txt");
        onEdt(() -> {
            text.setText("0.001 sunFlux 0.5\n");
            // Saving writes the edited text over the transitions file in the copied settings.
            buttons.get(0).doClick();
        });
        assertEquals("0.001 sunFlux 0.5\n", read(edited));

        final File chosen = new File(folder, "other.txt");
        Files.writeString(chosen.toPath(), "0.002 sunFlux 0.0\n");
        // Clicked later because the load chooser is modal. The loaded text must appear in the
        // editor and also be written back to the settings file.
        clickLater(buttons.get(1));
        final JFileChooser chooser = showing(JFileChooser.class);
        onEdt(() -> {
            chooser.setSelectedFile(chosen);
            chooser.approveSelection();
        });
        waitFor(() -> "0.002 sunFlux 0.0\n".equals(text.getText()));
        assertEquals("0.002 sunFlux 0.0\n", read(edited));
    }
}

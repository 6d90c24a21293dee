/*
 * Starts the host on a fresh copy of its settings before each test, and stops and cleans up after
 * it. startHost copies the directory of the file named by the keridwen.settings property into the
 * temporary folder, points the property at the copy, and starts the host on a new project folder.
 * stopHost stops it, restores the property and disposes the windows still showing. Subclasses read
 * the model through study(), simulation() and runParameters(). They find components with find, act
 * on the event thread with onEdt or clickLater, and poll with waitFor or showing.
 */
package org.weldanor.ui.example;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;
import org.keridwen.modelling.global.parameters.GlobalParameter;
import org.keridwen.modelling.global.parameters.GlobalParameter.VerbosityLevel;
import org.keridwen.modelling.global.parameters.GlobalParametersList;
import org.weldanor.ui.example.GlobalParametersExample.Host;
import org.weldanor.ui.global.parameters.view.GlobalParametersEditor;
import org.weldanor.ui.model.node.project.study.StudyNode;
import org.weldanor.ui.model.node.project.study.simulations.SimulationNode;

/**
 * Starts the plug-in as the example does, on a copy of its settings and data, under a new project
 * folder; and finds and drives what it shows.
 */
abstract class HostTest {

    private static final String SETTINGS = "keridwen.settings";

    /**
     * JUnit makes a new temporary directory for each test and deletes it afterwards, so written
     * files never leak between tests.
     */
    @TempDir
    File folder;

    File settings;

    Host host;

    private String shippedSettings;

    @BeforeEach
    void startHost() throws Exception {
        // Saved for stopHost. The property must be set, or new File(null) below throws
        // NullPointerException.
        shippedSettings = System.getProperty(SETTINGS);
        settings = new File(folder, "settings");
        // The whole parent directory is copied, including the predefined and transitions folders
        // the tests use, so tests write only to the copy.
        FileUtils.copyDirectory(new File(shippedSettings).getParentFile(), settings);
        System.setProperty(SETTINGS, new File(settings, new File(shippedSettings).getName()).getPath());
        // The project lives under folder/project. Tests read project/circuit.txt from there.
        host = GlobalParametersExample.startHost(new File(folder, "project"));
    }

    @AfterEach
    void stopHost() {
        host.stop();
        System.setProperty(SETTINGS, shippedSettings);
        // Dialogs and viewer frames left open are disposed so the next test's showing() and title
        // searches cannot find them.
        for (final Window window : Window.getWindows()) {
            if (window.isShowing()) {
                window.dispose();
            }
        }
    }

    StudyNode study() {
        return host.model().getSpisRootNode().getCurrentProjectNode().getCurrentStudyNode();
    }

    SimulationNode simulation() {
        return study().getSimulationNode();
    }

    File inputFolder() {
        // Fixed to Run1, the run the tests create first.
        return new File(new File(simulation().getNodeURI()), "Run1/NumKernel/Input");
    }

    /**
     * Clicks the plug-in's tool-bar button.
     *
     * @return the parameters editor it shows
     */
    GlobalParametersEditor openGlobalParameters() throws Exception {
        // Clicks the first button of the main view's first tool bar. The editor is searched only
        // after invokeAndWait returns, and get(0) throws if none is shown.
        onEdt(find(find(host.mainView(), JToolBar.class).get(0), JButton.class).get(0)::doClick);
        return find(host.mainView(), GlobalParametersEditor.class).get(0);
    }

    List<GlobalParameter> runParameters() {
        // Builds a new list on each call, in folder order, casting each node's content to
        // GlobalParameter.
        return simulation().getCurrentRunNode().getGlobalParametersFolder().getGlobalParametersNodeList().stream()
                .map(node -> (GlobalParameter) node.getContent()).collect(Collectors.toList());
    }

    String state() {
        return host.model().getStateManager().getStateMachine().getCurrentState();
    }

    static GlobalParametersList parameters(final String... keysAndValues) {
        final GlobalParametersList list = new GlobalParametersList();
        // Even indexes are keys and odd ones values. ("sunX", "0.25") gives one ADVANCED parameter
        // with an empty third argument. An odd-length array throws ArrayIndexOutOfBoundsException
        // at its last key.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            list.add(new GlobalParameter(keysAndValues[i], keysAndValues[i + 1], "", VerbosityLevel.ADVANCED));
        }
        return list;
    }

    static JButton button(final Component root, final String text) {
        return find(root, JButton.class).stream().filter(button -> text.equals(button.getText())).findFirst().get();
    }

    /**
     * @return the plain buttons, without the arrows of combo boxes and scroll bars
     */
    static List<JButton> plainButtons(final Component root) {
        // getClass() == JButton.class compares the exact class, so any subclass of JButton is
        // dropped.
        return find(root, JButton.class).stream().filter(button -> button.getClass() == JButton.class)
                .collect(Collectors.toList());
    }

    /**
     * Walks the tree depth first, adding each component before its children in getComponents
     * order. get(0) on the result is therefore the first match in that order.
     */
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

    static void onEdt(final Runnable action) throws Exception {
        // Blocks until the action has run on the event thread. Swing throws an Error if this is
        // called from the event thread itself.
        SwingUtilities.invokeAndWait(action);
    }

    /**
     * Clicks later on the event thread, for buttons that open a modal dialog.
     */
    static void clickLater(final AbstractButton button) {
        // Returns at once, so the test thread can go on to find the modal dialog with showing().
        SwingUtilities.invokeLater(button::doClick);
    }

    static void waitFor(final BooleanSupplier condition) throws InterruptedException {
        // Polls up to 200 times at 50 ms, about ten seconds. The final assertion evaluates the
        // condition once more and fails the test if it is still false.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * @return the first component of that type in a window on the screen, once there is one
     */
    static <T> T showing(final Class<T> type) throws InterruptedException {
        // The list lives outside the lambda because the lambda cannot assign a local. Earlier
        // polls add nothing, so it is filled only by the poll that succeeds.
        final List<T> found = new ArrayList<>();
        waitFor(() -> {
            for (final Window window : Window.getWindows()) {
                if (window.isShowing()) {
                    found.addAll(find(window, type));
                }
            }
            return !found.isEmpty();
        });
        return found.get(0);
    }
}

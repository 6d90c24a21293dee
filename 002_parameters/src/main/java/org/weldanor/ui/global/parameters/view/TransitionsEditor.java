/*
 * Shows a transitions text file in a TextEditor inside the global parameters editor, opening the
 * fixed default file from the configured transitions folder on construction. Save writes the
 * editor back to its file. Load copies a chosen file over the file being edited and reopens it,
 * and saveAs writes the current text to another file.
 */
package org.weldanor.ui.global.parameters.view;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.prefs.Preferences;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.apache.commons.io.FileUtils;
import org.keridwen.core.settings.ApplicationSettings;
import org.keridwen.modelling.text.editor.TextEditor;
import org.weldanor.ui.global.parameters.i18n.GlobalParametersDictionary;

/**
 * This class defines the sub-component of the global parameters editor allowing to edit the default transitions of keridwen,
 * currently a simple text editor
 */
public class TransitionsEditor extends JPanel {

    private static final long serialVersionUID = -7587639811084371292L;

    // The text editor
    private final TextEditor textEditor;

    public TransitionsEditor() {
        super();
        // Set the layout
        this.setLayout(new BorderLayout());

        // Create the text editor panel
        this.textEditor = new TextEditor();
        // The folder comes from application settings while the file name is fixed; the editor
        // receives the file through loadFileContent.
        final File transitionsFolder = ApplicationSettings
                .getPropertyAsFile("org.weldanor.ui.global.parameters.transitions");
        // Default transitions file
        this.textEditor.loadFileContent(new File(transitionsFolder,
                "BasicEclipseExit.txt"));
        this.add(new JScrollPane(textEditor), BorderLayout.CENTER);

        final JPanel toolBar = new JPanel();
        toolBar.setLayout(new BoxLayout(toolBar, BoxLayout.LINE_AXIS));
        final JButton saveButton = new JButton(
                GlobalParametersDictionary.SAVE_16_ICON.getIcon());
        saveButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(final ActionEvent e) {
                // Writes to the file the editor currently edits, which is still the default file
                // after a Load, because Load copies onto it.
                TransitionsEditor.this.textEditor.save();
            }
        });
        final JButton loadButton = new JButton(
                GlobalParametersDictionary.LOAD_16_ICON.getIcon());
        loadButton
                .addActionListener(new ActionListener() {

                    @Override
                    public void actionPerformed(final ActionEvent e) {
                        // The start folder is the last folder used by Load, falling back to the
                        // configured transitions folder.
                        final String defaultFolderPath = Preferences
                                .userRoot()
                                .get("org.weldanor.ui.transition.file",
                                        ApplicationSettings
                                                .getProperty("org.weldanor.ui.global.parameters.transitions"));
                        final JFileChooser fileChooser = new JFileChooser(
                                defaultFolderPath);

                        final int option = fileChooser
                                .showOpenDialog(TransitionsEditor.this);

                        // Approving overwrites the edited file's content on disk; the chosen
                        // source file is only read.
                        if (option == JFileChooser.APPROVE_OPTION) {
                            final File chosenFile = fileChooser
                                    .getSelectedFile();
                            // Set the path in the preferences for future load of transitions
                            Preferences.userRoot().put(
                                    "org.weldanor.ui.transition.file",
                                    chosenFile.getParent());
                            // Copy the selected file in the editor 'keri transition file'
                            try {
                                // copyFile replaces the target's content; if it throws, the trace
                                // is printed and the editor still reloads the target as it is.
                                FileUtils
                                        .copyFile(
                                                chosenFile,
                                                TransitionsEditor.this.textEditor
                                                        .getEditedFile());
                            } catch (final IOException ioException) {
                                ioException.printStackTrace();
                            }
                            // Load the file in the editor
                            TransitionsEditor.this.textEditor
                                    .editFile(TransitionsEditor.this.textEditor
                                            .getEditedFile());
                        }
                    }
                });
        toolBar.add(saveButton);
        toolBar.add(loadButton);
        toolBar.add(Box.createHorizontalGlue());
        this.add(toolBar, BorderLayout.NORTH);
    }

    /**
     * Writes the editor's current text to the given file through the text editor.
     */
    public void saveAs(final File fileToWrite) {
        this.textEditor.saveAs(fileToWrite);
    }
}

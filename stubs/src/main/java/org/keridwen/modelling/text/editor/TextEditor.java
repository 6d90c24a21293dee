// Stand-in for the host application's text editor: a text area bound to the file it edits.
package org.keridwen.modelling.text.editor;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import javax.swing.JTextArea;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TextEditor extends JTextArea {

    private static final long serialVersionUID = 1L;

    private static final Logger LOGGER = LoggerFactory.getLogger(TextEditor.class);

    private File editedFile;

    /**
     * Reads the file into the editor and makes it the edited file.
     */
    public void loadFileContent(final File file) {
        editedFile = file;
        try {
            setText(FileUtils.readFileToString(file, StandardCharsets.UTF_8));
        } catch (final IOException e) {
            LOGGER.error("Cannot read " + file, e);
        }
    }

    public void editFile(final File file) {
        loadFileContent(file);
    }

    public File getEditedFile() {
        return editedFile;
    }

    public void save() {
        saveAs(editedFile);
    }

    /**
     * Writes the text to the file, creating its folder.
     */
    public void saveAs(final File file) {
        try {
            FileUtils.writeStringToFile(file, getText(), StandardCharsets.UTF_8);
        } catch (final IOException e) {
            LOGGER.error("Cannot write " + file, e);
        }
    }
}

// Stand-in for the host application's progress dialog.
package org.keridwen.modelling.utils.ui;

import javax.swing.JDialog;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

public class ProgressDialog extends JDialog {

    private static final long serialVersionUID = 1L;

    private final JProgressBar progressBar = new JProgressBar(0, 100);

    public ProgressDialog(final String title, final boolean modal) {
        setTitle(title);
        setModal(modal);
        progressBar.setIndeterminate(true);
        progressBar.setStringPainted(true);
        add(progressBar);
    }

    public void setProgress(final int percent) {
        SwingUtilities.invokeLater(() -> {
            progressBar.setIndeterminate(false);
            progressBar.setValue(percent);
        });
    }
}

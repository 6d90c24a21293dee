/*
 * Asks the user for a number of rays to emit, prefilled with the given count, and passes a
 * positive value on to registered observers. Pressing Ok with a valid value disposes the dialog on
 * the event thread and calls each observer on a new thread with a null Observable and the parsed
 * Integer as argument. Cancel only disposes the dialog.
 */
package org.weldanor.ui.global.parameters.view;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.List;
import java.util.Observer;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.keridwen.modelling.ui.manager.i18n.WizardsDictionary;

public class RayCountDialog extends JDialog{

    private static final long serialVersionUID = 122080888349146856L;

    private final JTextField nbrOfRaysToEmitTextField;

    /**
     * A copy-on-write list, so observers can be added while the notifying thread iterates over it;
     * every registration is kept, duplicates included.
     */
    private final List<Observer> observers;


    /**
     * nbrOfRaysToEmit must be non-null, since its text seeds the field.
     */
    public RayCountDialog(final Integer nbrOfRaysToEmit) {
        super();

        this.setMinimumSize(new Dimension(400, 120));
        this.observers = new CopyOnWriteArrayList<>();
        this.setLayout(new GridBagLayout());

        this.nbrOfRaysToEmitTextField = new JTextField(nbrOfRaysToEmit.toString());

        this.setTitle("Choice of number of rays to emmit");

        // Grid rows: label (0), text field (1), glue with Cancel and Ok (2), warning (3), filler
        // (4); rows 0, 1, 3 and 4 span all three columns.
        final GridBagConstraints rayChoiceLabelConstraints =
                new GridBagConstraints(0, 0, 3, 1, 0.0, 0.0,
                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(2, 2, 2, 2), 0, 0);
        final JLabel rayChoiceLabel = new JLabel("Choose the number of rays to emmit");
        this.add(rayChoiceLabel, rayChoiceLabelConstraints);

        final GridBagConstraints textFieldConstraints =
                new GridBagConstraints(0, 1, 3, 1, 0.0, 0.0,
                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(2, 2, 2, 2), 0, 0);
        this.add(nbrOfRaysToEmitTextField, textFieldConstraints);

        final JButton okButton = new JButton(WizardsDictionary.OK_16_ICON.getIcon());
        okButton.setText("Ok");
        okButton.addActionListener(e -> {
            final Integer nbrOfRaysToEmitValue = getNbrOfRaysToEmitValue();
            // Zero, negative numbers and unparsable text (returned as -1) all fail this test.
            if (nbrOfRaysToEmitValue > 0) {
                SwingUtilities.invokeLater(() -> {
                    this.dispose();
                });
                // Notification runs on a separate thread, so observer code runs off the event
                // thread and does not hold it up.
                new Thread(() -> {

                    observers.forEach(observer -> {
                        observer.update(null, nbrOfRaysToEmitValue);
                    });

                }).start();
            } else {
                SwingUtilities.invokeLater(() -> {
                    JOptionPane.showMessageDialog(this, "Please set a positive integer");
               });
            }
        });

        final JButton cancelButton = new JButton(WizardsDictionary.CANCEL.getString(), WizardsDictionary.CANCEL_16_ICON.getIcon());
        cancelButton.addActionListener(e -> {
            SwingUtilities.invokeLater(() -> {
                this.dispose();
            });
        });

        // The column 0 glue takes all extra width (weightx 1.0), which pushes Cancel and Ok to the
        // right.
        final GridBagConstraints leftGlueConstraints =
                new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0,
                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(2, 2, 2, 2), 0, 0);
        this.add(Box.createHorizontalGlue(), leftGlueConstraints);

        final GridBagConstraints cancelButtonConstraints =
                new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(2, 2, 2, 2), 0, 0);
        this.add(cancelButton, cancelButtonConstraints);

        final GridBagConstraints okButtonConstraints =
                new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0,
                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(2, 2, 2, 2), 0, 0);
        this.add(okButton, okButtonConstraints);

        final GridBagConstraints warningConstraints =
                new GridBagConstraints(0, 3, 3, 1, 0.0, 0.0,
                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(2, 2, 2, 2), 0, 0);
        final JLabel warningMessage = new JLabel("Warning, \n"
                + "if the number of rays to emmit is superior than \n"
                + "10 000 000 \n"
                + "the shadowing computation may be long");
        warningMessage.setIcon(WizardsDictionary.WARNING_16_ICON.getIcon());
        this.add(warningMessage, warningConstraints);

        // Only this cell has a vertical weight, so extra height collects at the bottom.
        final GridBagConstraints bottomGlueConstraints =
                new GridBagConstraints(0, 4, 3, 1, 1.0, 1.0,
                        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(2, 2, 2, 2), 0, 0);
        this.add(Box.createHorizontalGlue(), bottomGlueConstraints);
    }

    /**
     * Adds an observer notified with the chosen number of rays to emit.
     *
     * @param observer Observer to notify.
     */
    public void addObserver(final Observer observer) {
        this.observers.add(observer);

    }

    /**
     * Parses the field as a base-10 int; text such as "12 " or "1e6" fails, shows a message and
     * yields -1.
     */
    public Integer getNbrOfRaysToEmitValue() {
        final String nbrOfRaysToEmitText = this.nbrOfRaysToEmitTextField.getText();
        int nbrOfRaysToEmitValue = -1;
        try {
            nbrOfRaysToEmitValue = Integer.parseInt(nbrOfRaysToEmitText);
        } catch (final NumberFormatException e) {
            JOptionPane.showMessageDialog(this, "Please set a positive integer");
        }
        return nbrOfRaysToEmitValue;
    }
}

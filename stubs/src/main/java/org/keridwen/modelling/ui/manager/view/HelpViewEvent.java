// Stand-in for the host application's help action.
package org.keridwen.modelling.ui.manager.view;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

public class HelpViewEvent extends AbstractAction {

    private static final long serialVersionUID = 1L;

    public HelpViewEvent() {
        super("Help");
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        JOptionPane.showMessageDialog(null, "The host application's help is not part of this build.");
    }
}

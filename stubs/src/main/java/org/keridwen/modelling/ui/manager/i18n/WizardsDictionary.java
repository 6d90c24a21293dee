// Stand-in for the host application's wizard dictionary: the entries the plug-in names, with blank
// icons.
package org.keridwen.modelling.ui.manager.i18n;

import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public enum WizardsDictionary {

    TOOLBAR_KERIDWEN("Keridwen"),
    MODELLING_STEPS("Modelling steps"),
    PREVIOUS("Previous"),
    CANCEL("Cancel"),
    PREVIOUS_16_ICON("previous"),
    NEXT_16_ICON("next"),
    OK_16_ICON("ok"),
    CANCEL_16_ICON("cancel"),
    WARNING_16_ICON("warning");

    private final String text;

    WizardsDictionary(final String aText) {
        text = aText;
    }

    public String getString() {
        return text;
    }

    public Icon getIcon() {
        return new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB), text);
    }
}

// Stand-in for the host framework's dictionary entry.
package org.keridwen.core.i18n;

import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.util.Date;
import java.util.Locale;

import javax.swing.Icon;
import javax.swing.KeyStroke;

import org.keridwen.core.i18n.entry.EntryType;

public interface Dictionary<H> {

    Color getColor();

    Date getDate();

    Locale getDefaultLocale();

    String getDefaultString();

    Class<?> getEntryClass();

    EntryType getEntryType();

    Font getFont();

    H getHelper();

    Icon getIcon();

    Image getImage();

    String getKey();

    KeyStroke getKeyStroke();

    int getMnemonic();

    String getResourceBundleBaseName();

    String getString();

    String getString(Object... objects);

    boolean isEntryOfType(EntryType typeToCheck);
}

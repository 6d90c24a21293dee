// Stand-in for the host framework's dictionary helper: it answers each entry's default string, and
// loads icon entries from the class path.
package org.keridwen.core.i18n;

import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.net.URL;
import java.text.MessageFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

public class DefaultDictionaryHelper {

    private final Map<String, Dictionary<?>> entries = new HashMap<>();

    private Locale locale = Locale.ENGLISH;

    public DefaultDictionaryHelper(final Dictionary<?>[] dictionaryEntries) {
        for (final Dictionary<?> entry : dictionaryEntries) {
            entries.put(entry.getKey(), entry);
        }
    }

    public void setLocale(final Locale aLocale) {
        locale = aLocale;
    }

    public String getString(final String key) {
        return entries.get(key).getDefaultString();
    }

    public String getString(final String key, final Object... arguments) {
        return new MessageFormat(getString(key), locale).format(arguments);
    }

    /**
     * @return the image at the class-path resource named by the entry, or null when there is none
     */
    public Image getImage(final String key) {
        final Dictionary<?> entry = entries.get(key);
        final URL resource = entry.getClass().getClassLoader().getResource(entry.getDefaultString());
        return resource == null ? null : new ImageIcon(resource).getImage();
    }

    public Icon getIcon(final String key) {
        final Image image = getImage(key);
        return image == null ? null : new ImageIcon(image);
    }

    public Color getColor(final String key) {
        return null;
    }

    public Date getDate(final String key) {
        return null;
    }

    public Font getFont(final String key) {
        return null;
    }

    public KeyStroke getKeyStroke(final String key) {
        return null;
    }

    public int getMnemonic(final String key) {
        return 0;
    }
}

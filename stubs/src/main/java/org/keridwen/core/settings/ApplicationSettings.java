// Stand-in for the host framework's settings: a properties file named by the system property
// keridwen.settings.
package org.keridwen.core.settings;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.Properties;

public final class ApplicationSettings {

    private ApplicationSettings() {
    }

    /**
     * @return the value of the key in the settings file, or null when it holds none
     */
    public static String getProperty(final String key) {
        final Properties properties = new Properties();
        try (InputStream in = Files.newInputStream(settingsFile().toPath())) {
            properties.load(in);
        } catch (final IOException e) {
            throw new UncheckedIOException("Cannot read the settings " + settingsFile(), e);
        }
        return properties.getProperty(key);
    }

    /**
     * @return the value as a file, a relative path resolving against the settings file's folder
     */
    public static File getPropertyAsFile(final String key) {
        final String value = getProperty(key);
        if (value == null) {
            return null;
        }
        final File file = new File(value);
        return file.isAbsolute() ? file : new File(settingsFile().getAbsoluteFile().getParentFile(), value);
    }

    private static File settingsFile() {
        return new File(System.getProperty("keridwen.settings", "keridwen.properties"));
    }
}

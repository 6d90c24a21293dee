/*
 * Checks that the locale can be set before any entry is read, and that the sun viewer title then
 * reads "Sun viewer".
 */
package org.weldanor.ui.global.parameters.i18n;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Locale;

import org.junit.jupiter.api.Test;

class GlobalParametersDictionaryTest {

    @Test
    void localeCanBeSetBeforeAnyLookup() {
        GlobalParametersDictionary.setLocale(Locale.FRENCH);
        assertEquals("Sun viewer", GlobalParametersDictionary.SUN_VIEWER_TITLE.getString());
    }
}

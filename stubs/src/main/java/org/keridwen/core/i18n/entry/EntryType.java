// Stand-in for the host framework's types of dictionary entries.
package org.keridwen.core.i18n.entry;

import javax.swing.Icon;

public enum EntryType {
    STRING(String.class), ICON(Icon.class);

    private final Class<?> typeClass;

    EntryType(final Class<?> aTypeClass) {
        typeClass = aTypeClass;
    }

    public Class<?> getTypeClass() {
        return typeClass;
    }
}

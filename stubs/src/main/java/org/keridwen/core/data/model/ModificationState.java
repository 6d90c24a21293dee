// Stand-in for the host framework's modification state of a model.
package org.keridwen.core.data.model;

public enum ModificationState {
    MODIFIED, SAVED
}

// Stand-in for the host framework's default data model: it keeps its modification state.
package org.keridwen.core.data.model.impl;

import java.io.Serializable;

import org.keridwen.core.data.model.DataModel;
import org.keridwen.core.data.model.ModificationState;

public class DefaultDataModel implements DataModel, Serializable {

    private static final long serialVersionUID = 1L;

    private volatile ModificationState modificationState = ModificationState.SAVED;

    @Override
    public void setModificationState(final ModificationState state) {
        modificationState = state;
    }

    public ModificationState getModificationState() {
        return modificationState;
    }
}

// Stand-in for the host framework's data model.
package org.keridwen.core.data.model;

public interface DataModel {

    void setModificationState(ModificationState state);
}

// Stand-in for the host framework's states of a supervised command.
package org.keridwen.core.messaging;

public enum ControllableState {
    RUNNING, DONE, WARNING, ERROR, INTERRUPTED
}

// Stand-in for the host application's state machine: the registered states and the current one.
package org.weldanor.ui.model.state;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class StateMachine {

    private final Set<String> states = new CopyOnWriteArraySet<>();

    private volatile String currentState = "";

    public void registerState(final String state) {
        states.add(state);
    }

    public String getCurrentState() {
        return currentState;
    }

    public void setCurrentState(final String state) {
        currentState = state;
    }
}

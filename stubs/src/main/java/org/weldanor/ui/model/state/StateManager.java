// Stand-in for the host application's state manager.
package org.weldanor.ui.model.state;

public class StateManager {

    private final StateMachine stateMachine = new StateMachine();

    public StateMachine getStateMachine() {
        return stateMachine;
    }
}

// Stand-in for the host framework's command base class: what an event runs.
package org.keridwen.core.messaging;

import org.keridwen.core.data.model.DataModel;

public abstract class AbstractCommand<R, M> {

    private DataModel applicationModel;

    private DataModel bundleModel;

    /** Set while the command runs under a supervisor, which hands its progress on. */
    private Supervisor<R> supervisor;

    public AbstractCommand(final String aLabel, final String aDescription, final boolean isInterruptible,
            final boolean isUndoable, final boolean isPausable, final boolean isProgressDetermined) {
    }

    public AbstractCommand(final String aLabel, final String aDescription, final boolean isInterruptible,
            final boolean isUndoable, final boolean isPausable, final boolean isProgressDetermined,
            final CommandLogLevel level) {
    }

    public abstract R run(M message) throws CommandException;

    public void setModels(final DataModel anApplicationModel, final DataModel aBundleModel) {
        applicationModel = anApplicationModel;
        bundleModel = aBundleModel;
    }

    public DataModel getApplicationModel() {
        return applicationModel;
    }

    public DataModel getBundleModel() {
        return bundleModel;
    }

    /**
     * Reports the progress of the running command, in percent, to its supervisor's listeners.
     */
    protected void setProgress(final int percent) {
        if (supervisor != null) {
            supervisor.fireProgressChanged(percent);
        }
    }

    void setSupervisor(final Supervisor<R> aSupervisor) {
        supervisor = aSupervisor;
    }
}

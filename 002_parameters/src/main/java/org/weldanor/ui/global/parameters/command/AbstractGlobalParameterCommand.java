package org.weldanor.ui.global.parameters.command;

import org.keridwen.core.data.model.DataModel;
import org.keridwen.core.messaging.AbstractCommand;
import org.keridwen.core.messaging.CommandLogLevel;
import org.weldanor.ui.global.parameters.model.GlobalParameterModel;
import org.weldanor.ui.model.SpisModel;

/**
 * Abstract command class for global parameter plugin. <br>
 * 
 * <p>
 * This abstract class contains a cashed version of model for other commands
 * using these two models. This abstract classe should be used by any command
 * from this plugin that uses the model of the current application (Spis) type
 * and the bundle type plugin.
 * </p>
 * <p>
 * This class takes two generic type, the first one designates the type of
 * command result and the second designates message type of the command. For
 * further information about Command and message please refer to
 * {@link AbstractCommand}
 * </p>
 * 
 */
public abstract class AbstractGlobalParameterCommand<ResultType, MessageType> extends
        AbstractCommand<ResultType, MessageType> {

    /** The bundle model of plugin. */
    private GlobalParameterModel bundleModel;

    /** The app model which is represented by SPIS. */
    private SpisModel applicationModel;

    /**
     * Constructs a command for the given bundle context with the provided
     * parameters. <br>
     * <br>
     * This constructor configures this command instance with the given
     * parameters. For further information please refer to
     * {@link AbstractCommand}
     * 
     * @param aLabel
     *            The user readable label of command
     * @param aDescription
     *            The user readble description of command
     * @param isInterruptible
     *            True if the command might be interruptible, false otherwise.
     * @param isUndoable
     *            True if the command might be undoed, false otherwise.
     * @param isPausable
     *            True if the commande might be pausable, false otherwise.
     * @param isProgressDetermined
     *            True if the command progress might be determined false
     *            otherwise. For further information refer to
     *            {@link #isProgressDetermined()}.
     * 
     */
    public AbstractGlobalParameterCommand(String aLabel, String aDescription,
            boolean isInterruptible, boolean isUndoable, boolean isPausable,
            boolean isProgressDetermined) {
        // Forwards every flag unchanged to the base command; the trace level is left to the base
        // default.
        super(aLabel, aDescription, isInterruptible, isUndoable, isPausable,
                isProgressDetermined);
    }

    /**
     * Constructs a command for the given bundle context with the provided
     * parameters. <br>
     * <br>
     * This constructor configures this command instance with the given
     * parameters. For further information please refer to
     * {@link AbstractCommand}.
     * 
     * @param aLabel
     *            The user readable label of command
     * @param aDescription
     *            The user readble description of command
     * @param isInterruptible
     *            True if the command might be interruptible, false otherwise.
     * @param isUndoable
     *            True if the command might be undoed, false otherwise.
     * @param isPausable
     *            True if the commande might be pausable, false otherwise.
     * @param isProgressDetermined
     *            True if the command progress might be determined false
     *            otherwise. For further information refer to
     *            {@link #isProgressDetermined()}.
     * @param level
     *            The required trace level.For further information please refer
     *            to {@link CommandLogLevel}.
     * 
     */
    public AbstractGlobalParameterCommand(String aLabel, String aDescription,
            boolean isInterruptible, boolean isUndoable, boolean isPausable,
            boolean isProgressDetermined, CommandLogLevel level) {
        // Same as the six-argument constructor, but with an explicit trace level for this
        // command's logging.
        super(aLabel, aDescription, isInterruptible, isUndoable, isPausable,
                isProgressDetermined, level);
    }

    /**
     * Caches the two models contained in given paramaters.
     * 
     * @param anApplicationModel
     *            The model of application.
     * @param aBundleModel
     *            The model of the active bundle/plugin.
     */
    public void setModels(DataModel anApplicationModel, DataModel aBundleModel) {
        // Both casts fail with ClassCastException if the models are not a GlobalParameterModel and
        // a SpisModel, so callers must pass this plugin's bundle model and the SPIS application
        // model. Note the parameter order: application model first, bundle model second.
        bundleModel = (GlobalParameterModel) aBundleModel;
        applicationModel = (SpisModel) anApplicationModel;
    }

    /**
     * @return The cached version of the applcation model. It is the cashed one
     *         by the last call of {@link #setModels(DataModel, DataModel)}.
     */
    @Override
    public SpisModel getApplicationModel() {
        // Null until setModels has been called; subclasses dereference it without a check, so
        // setModels must run before run().
        return applicationModel;
    }

    /**
     * @return The cached version of the bundle model. It is the cashed one by
     *         the last call of {@link #setModels(DataModel, DataModel)}.
     */
    @Override
    public GlobalParameterModel getBundleModel() {
        // Null until setModels has been called, like the application model; every subclass that
        // reads the bundle model relies on this ordering.
        return bundleModel;
    }
}

/*
 * Holds the state of the global parameters editor on top of DefaultDataModel: a wizard service, an
 * action, the editor view and an inserted flag, each read and written only through its getter and
 * setter.
 */
package org.weldanor.ui.global.parameters.model;

import javax.swing.AbstractAction;

import org.keridwen.core.data.model.impl.DefaultDataModel;
import org.keridwen.modelling.ui.manager.service.WizardService;
import org.weldanor.ui.global.parameters.view.GlobalParametersEditor;

/**
 * The global parameters editor model.
 * 
 */
public class GlobalParameterModel extends DefaultDataModel {
	private static final long serialVersionUID = 8447270058215790101L;
	/**
	 * The reference fields stay null until their setters are called.
	 */
	private WizardService     wizardService;
	private AbstractAction    globalParametersEvent;
	
	/**
	 * Volatile so that a value set on one thread is seen by readers on another; it starts false
	 * until setInserted changes it.
	 */
	private volatile boolean isInserted = false;
	
	private GlobalParametersEditor globalParametersEditor;

	public WizardService getWizardService() {
		return wizardService;
	}

	public void setWizardService(WizardService wizardService) {
		this.wizardService = wizardService;
	}

	public AbstractAction getGlobalParametersEvent() {
		return globalParametersEvent;
	}

	public void setGlobalParametersEvent(AbstractAction globalParamEvent) {
		this.globalParametersEvent = globalParamEvent;
	}

	public GlobalParametersEditor getGlobalParametersEditor() {
		return globalParametersEditor;
	}

	public void setGlobalParametersEditor(
			GlobalParametersEditor globalParametersEditor) {
		this.globalParametersEditor = globalParametersEditor;
	}

	public boolean isInserted() {
		return isInserted;
	}

	public void setInserted(boolean isInserted) {
		this.isInserted = isInserted;
	}
}

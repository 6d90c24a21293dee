/*
 * Declares the event keys of the global parameters UI as static constants, each tied to the
 * command class that handles that event, and registers them with a bundle controller. Each key
 * carries two type parameters that differ from key to key, such as a File for the loaders or a
 * String for insert, enable and display. Callers reference the constants directly, and
 * registerAllKeysToController hands all nine to a controller in a single call.
 */
package org.weldanor.ui.global.parameters.key;

import java.io.File;
import java.util.List;

import org.keridwen.core.messaging.BundleController;
import org.keridwen.core.messaging.DefaultEventKey;
import org.keridwen.modelling.global.parameters.GlobalParameter;
import org.keridwen.modelling.global.parameters.GlobalParametersList;
import org.weldanor.ui.global.parameters.command.CopyElectricalCircuitCommand;
import org.weldanor.ui.global.parameters.command.CreateRunCommand;
import org.weldanor.ui.global.parameters.command.DisplayGlobalParametersCommand;
import org.weldanor.ui.global.parameters.command.EnableGlobalParametersCommand;
import org.weldanor.ui.global.parameters.command.GlobalParametersCommand;
import org.weldanor.ui.global.parameters.command.InsertGlobalParametersCommand;
import org.weldanor.ui.global.parameters.command.LoadGlobalParametersFromFileCommand;
import org.weldanor.ui.global.parameters.command.LoadGlobalParametersFromFileInModelCommand;
import org.weldanor.ui.global.parameters.command.LoadGlobalParametersFromFileInModelWithoutUICommand;

public class GlobalParameterEventKey {
	/**
	 * Unlike every other key here, built from the command class alone, with no string identifier.
	 */
	public static final DefaultEventKey<Boolean,List<GlobalParameter>> PROCESS_GLOBAL_PARAMETERS =
			new DefaultEventKey<Boolean,List<GlobalParameter>>(GlobalParametersCommand.class);
	public static final DefaultEventKey<Boolean,String> INSERT_GLOBAL_PARAMETERS =
			new DefaultEventKey<Boolean,String>("org.weldanor.ui.global.parameters.insert", InsertGlobalParametersCommand.class);
	/**
	 * Its identifier ends in .xml.file, which keeps it apart from the in-model key below ending in
	 * .file; each key here uses a different identifier.
	 */
	public static final DefaultEventKey<GlobalParametersList,File> LOAD_GLOBAL_PARAMETERS_FROM_FILE =
			new DefaultEventKey<GlobalParametersList,File>("org.weldanor.ui.global.parameters.load.global.parameters.from.xml.file", LoadGlobalParametersFromFileCommand.class);
	public static final DefaultEventKey<Boolean,String> ENABLE_GLOBAL_PARAMETERS =
			new DefaultEventKey<Boolean,String>("org.weldanor.ui.global.parameters.enable", EnableGlobalParametersCommand.class);
	public static final DefaultEventKey<Boolean,String> DISPLAY_GLOBAL_PARAMETERS =
			new DefaultEventKey<Boolean,String>("org.weldanor.ui.global.parameters.display", DisplayGlobalParametersCommand.class);
	/**
	 * The two in-model loaders differ in identifier suffix and in command class: one is wired to
	 * LoadGlobalParametersFromFileInModelCommand, the other to the WithoutUI variant.
	 */
	public static final DefaultEventKey<Boolean,File> LOAD_GLOBAL_PARAMETERS_FROM_FILE_IN_MODEL =
			new DefaultEventKey<Boolean,File>("org.weldanor.ui.global.parameters.load.global.parameters.from.file", LoadGlobalParametersFromFileInModelCommand.class);
	public static final DefaultEventKey<Boolean,File> LOAD_GLOBAL_PARAMETERS_FROM_FILE_IN_MODEL_WITHOUT_UI =
			new DefaultEventKey<Boolean,File>("org.weldanor.ui.global.parameters.load.global.parameters.from.file.without.ui", LoadGlobalParametersFromFileInModelWithoutUICommand.class);
	public static final DefaultEventKey<Boolean,Boolean> CREATE_RUN =
			new DefaultEventKey<Boolean,Boolean>("org.weldanor.ui.global.parameters.create.run", CreateRunCommand.class);	
	public static final DefaultEventKey<Boolean,Boolean> COPY_ELECTRICAL_CIRCUIT =
			new DefaultEventKey<Boolean,Boolean>("org.weldanor.ui.global.parameters.copy.electrical.circuit", CopyElectricalCircuitCommand.class);
	
	/**
	 * Passes every key declared above in one varargs call, in an order that differs from the
	 * declaration order. A key added to this class is left out of registration unless it is also
	 * listed here.
	 */
	public static void registerAllKeysToController(final BundleController controller) {
		controller.registerEvent(PROCESS_GLOBAL_PARAMETERS,
				INSERT_GLOBAL_PARAMETERS,
				ENABLE_GLOBAL_PARAMETERS,
				DISPLAY_GLOBAL_PARAMETERS,
				LOAD_GLOBAL_PARAMETERS_FROM_FILE_IN_MODEL,
				CREATE_RUN,
				LOAD_GLOBAL_PARAMETERS_FROM_FILE,
				LOAD_GLOBAL_PARAMETERS_FROM_FILE_IN_MODEL_WITHOUT_UI,
				COPY_ELECTRICAL_CIRCUIT);
	}
}

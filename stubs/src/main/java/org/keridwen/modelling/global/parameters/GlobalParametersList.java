// Stand-in for the host framework's list of global parameters.
package org.keridwen.modelling.global.parameters;

import java.util.ArrayList;

public class GlobalParametersList extends ArrayList<GlobalParameter> {

    private static final long serialVersionUID = 1L;
}

// Stand-in for the host application's wizard service: its main window and whether the 3D view is on.
package org.keridwen.modelling.ui.manager.service;

import org.keridwen.core.ui.dockingframes.MainViewService;

public class WizardService {

    private final MainViewService mainViewService;

    private final boolean threeDViewActivated;

    public WizardService(final MainViewService aMainViewService, final boolean isThreeDViewActivated) {
        mainViewService = aMainViewService;
        threeDViewActivated = isThreeDViewActivated;
    }

    /**
     * @return true once the main window exists
     */
    public boolean isWizardServiceReady() {
        return mainViewService != null;
    }

    public boolean is3DViewActivated() {
        return threeDViewActivated;
    }

    public MainViewService getMainViewService() {
        return mainViewService;
    }
}

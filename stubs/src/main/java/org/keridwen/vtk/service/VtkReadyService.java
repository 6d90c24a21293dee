// Stand-in for the host application's VTK service, which the host hands to the plug-in.
package org.keridwen.vtk.service;

public interface VtkReadyService {

    boolean isVtkReady();
}

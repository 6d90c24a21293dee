// Stand-in for the 3D viewer's default user interface.
package com.elnetec.cassandra.ui;

public class DefaultUI {

    private volatile boolean consoleVisible = true;

    public void hideConsole() {
        consoleVisible = false;
    }
}

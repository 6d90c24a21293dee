// Stand-in for the host framework's position of a docked view, in percent of its perspective.
package org.keridwen.core.ui.dockingframes;

public class ViewPosition {

    private final int x;

    private final int y;

    private final int width;

    private final int height;

    public ViewPosition(final int anX, final int anY, final int aWidth, final int aHeight) {
        x = anX;
        y = anY;
        width = aWidth;
        height = aHeight;
    }
}

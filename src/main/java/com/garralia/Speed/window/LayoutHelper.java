/*
 * Edits the params object fetched from the window at construction; setSize changes it in place and
 * returns the helper for chaining, and apply passes it to the controller's updateLayout.
 */
package com.garralia.Speed.window;

public final class LayoutHelper {
    final WindowView window;
    XWindow.XLayoutParams params;
    float originX, originY;

    public LayoutHelper(WindowView window) {
        this.window = window;
        this.params = window.getLayoutParams();
        this.originX = 0.0F;
        this.originY = 0.0F;
    }

    // Sets the size, clamped between the minimum and maximum dimensions
    public final LayoutHelper setSize(int width, int height) {
        int i = this.params.maxWidth;
        int j = this.params.maxHeight;
        this.params.width = width;
        this.params.height = height;
        // Example: width 100 with minWidth 200 and maxWidth 800 becomes 200; if minWidth exceeds
        // maxWidth, the max wins because it is applied last.
        this.params.width = Math.min(Math.max(this.params.width, this.params.minWidth), i);
        this.params.height = Math.min(Math.max(this.params.height, this.params.minHeight), j);
        return this;
    }

    public final void apply() {

        this.window.controller.updateLayout(this.params);
    }
}

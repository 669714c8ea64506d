/*
 * Immutable result from ConnectorLayout for one key; the references and array it is given are
 * stored as they are.
 */
package com.example.keybindatlas.connector;

/** One key's box placement and its routed line, waypoints as x, y pairs in pixels. */
public final class ConnectorGeometry {
    public final KeyButton button;
    public final BoxPosition boxPos;
    /**
     * Pixel shift from boxPos to where packing put the box and where the route ends; boxPos plus
     * the nudge is the placed box.
     */
    public final int nudgeX, nudgeY;
    public final int[] waypoints;
    /**
     * Set when crossing avoidance was on but the route had to allow crossings.
     */
    public final boolean useDarkColor;

    public ConnectorGeometry(KeyButton button, BoxPosition boxPos, int nudgeX, int nudgeY, int[] waypoints, boolean useDarkColor) {
        this.button = button;
        this.boxPos = boxPos;
        this.nudgeX = nudgeX;
        this.nudgeY = nudgeY;
        this.waypoints = waypoints;
        this.useDarkColor = useDarkColor;
    }
}

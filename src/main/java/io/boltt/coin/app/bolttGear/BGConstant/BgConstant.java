/*
 * Defines two string key constants for a connected device and its name.
 */
package io.boltt.coin.app.bolttGear.BGConstant;

public class BgConstant {

    public static final String CONNECTED_DEVICE = "connected_device";
    public static final String CONNECTED_NAME = "connected_name";
}

/*
 * Fixed configuration for the backlight and lock settings: default levels indexed by backlight
 * mode, and switches that decide whether the automatic backlight and auto-lock rows are offered.
 */
package com.ralmeren.util;

public class Constant {
    /**
     * Default backlight level by mode: 1 standard, 2 energy saving, 3 automatic (its start level),
     * 4 custom (its first value). Index 0 holds the standard level.
     */
    public static final int[] BACKLIGHT_DEF_VALUE = {100, 100, 50, 100, 100};

    /** The panel has a light sensor, so the automatic backlight mode is offered. */
    public static final boolean AUTOBACKLIGHT_CONFIG_ENABLE = true;

    /** The auto-lock row is offered in the lock settings. */
    public static final boolean AUTOLOCK_CONFIG_ENABLE = true;
}

package com.ralmeren.view.shapeimageview;

/**
 * The list of possible corners.
 *
 */
public @interface Corner {
    /**
     * Corners are numbered 0 to 3 clockwise, starting top-left.
     */
    int TOP_LEFT = 0;
    int TOP_RIGHT = 1;
    int BOTTOM_RIGHT = 2;
    int BOTTOM_LEFT = 3;
}

/*
 * A RectInfo fixed to the TV page's video window, spanning x 1060 to 1780 and y 178 to 583.
 */
package com.ralmeren.util;

import com.hisilicon.android.tvapi.vo.RectInfo;

public class SmallScreenRectInfo extends RectInfo {
    /**
     * The TV page's video window (minvideo in main_page_tv): at (1060,178) sized 720 by 405.
     */
    public SmallScreenRectInfo() {
        super();
        this.setX(1060);
        this.setY(178);
        this.setW(720);
        this.setH(405);
    }
}

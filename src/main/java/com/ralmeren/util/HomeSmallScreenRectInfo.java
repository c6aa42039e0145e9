/*
 * A RectInfo preset to an 864 by 482 rectangle whose top-left corner is at 135, 178.
 */
package com.ralmeren.util;

import com.hisilicon.android.tvapi.vo.RectInfo;

public class HomeSmallScreenRectInfo extends RectInfo {
    public HomeSmallScreenRectInfo() {
        super();
       this.setX(135);
       this.setY(178);
       this.setW(864);
       this.setH(482); 
    }
}

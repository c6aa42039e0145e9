/*
 * Maps a view's width and height, measured against OSD.SCREEN_WIDTH and OSD.SCREEN_HEIGHT, to a
 * zoom factor and an edge width for a focus effect. It also holds fixed timing values for the
 * focus animation. Both methods walk the same six size bands in the same order, so a view always
 * gets a matching pair: SCALE_S with EDGE_S, then M, L, XL and XXL. A view reaching half the
 * screen gets SCALE_XXXXL with EDGE_XXXXL.
 */
package com.ralmeren.util;

import android.util.Log;

/**
 * 焦点动效相关常量类，按视图尺寸计算缩放与边缘大小
 */
public class FOCUS {
	
	public static final float SCALE_RESET = 1.0F;//原始缩放
	public static final float SCALE_S = 1.04F;
	public static final float SCALE_M = 1.08F;
	public static final float SCALE_L = 1.12F;
	public static final float SCALE_XL = 1.10F;
	public static final float SCALE_XXL = 1.08F;
	public static final float SCALE_XXXL = 1.05F;
	public static final float SCALE_XXXXL = 1.02F;
	
	/**
	 * Edge widths keep growing band by band, while the scales rise and then fall.
	 */
	public static final int EDGE_S = 1;
	public static final int EDGE_M = 2;
	public static final int EDGE_L = 4;
	public static final int EDGE_XL = 6;
	public static final int EDGE_XXL = 8;
	public static final int EDGE_XXXL = 12;
	public static final int EDGE_XXXXL = 13;
	
	public static final int FOCUS_DURATION = 200;
	public static final int FOCUS_STARTDELAY = 100;
	
	/**
	 * Picks a focus scale from the view size relative to the screen. A band is entered when either
	 * side reaches the lower tenth and both stay under the upper one, so the larger relative side
	 * decides. Example: a view at 25% width and 5% height gets SCALE_L. Scale peaks at 1.12 for
	 * two to three tenths, then falls to 1.02 above half the screen.
	 */
	public static float getScaleSize(float view_w, float view_h){
		
		// The bands cover every real size, so 1.0 is kept only when no comparison holds, as with
		// NaN sizes.
		float sacle_size =  SCALE_RESET;
		
	    Log.d(FOCUS.class.getSimpleName(), "getScaleSize view_w = " + view_w +" view_h = " + view_h);
		// Band one holds views with both sides under a tenth of the screen. Negative sizes also
		// land here.
		if(view_w < OSD.SCREEN_WIDTH/10
		 &&view_h < OSD.SCREEN_HEIGHT/10
		 ){
		   Log.d(FOCUS.class.getSimpleName(), "getScaleSize FOCUS.SCALE_S ");
            sacle_size = SCALE_S;
		 }else if((view_w >= OSD.SCREEN_WIDTH/10
		 ||view_h >= OSD.SCREEN_HEIGHT/10
		 )&&(view_w < OSD.SCREEN_WIDTH*2/10
		 && view_h < OSD.SCREEN_HEIGHT*2/10
		 )){
			// Band two: at least one side has reached a tenth, and both sides are under two
			// tenths.
			Log.d(FOCUS.class.getSimpleName(), "getScaleSize FOCUS.SCALE_M ");
			sacle_size = SCALE_M;	
		}
		else if((view_w >= OSD.SCREEN_WIDTH*2/10
		 ||view_h >= OSD.SCREEN_HEIGHT*2/10
		 )&&(view_w < OSD.SCREEN_WIDTH*3/10
          && view_h < OSD.SCREEN_HEIGHT*3/10
		 )){
			Log.d(FOCUS.class.getSimpleName(), "getScaleSize FOCUS.SCALE_L ");
			sacle_size = SCALE_L;
		}
		else if((view_w >= OSD.SCREEN_WIDTH*3/10
         || view_h >= OSD.SCREEN_HEIGHT*3/10
		 )&&(view_w < OSD.SCREEN_WIDTH*4/10
		  && view_h < OSD.SCREEN_HEIGHT*4/10
		 )){
			Log.d(FOCUS.class.getSimpleName(), "getScaleSize FOCUS.SCALE_XL ");
			sacle_size = SCALE_XL;
		}
		else if((view_w >= OSD.SCREEN_WIDTH*4/10
		  || view_h >= OSD.SCREEN_HEIGHT*4/10
		  )&&(view_w < OSD.SCREEN_WIDTH*5/10
           && view_h < OSD.SCREEN_HEIGHT*5/10
		  )){
			Log.d(FOCUS.class.getSimpleName(), "getScaleSize FOCUS.SCALE_XXL ");
			sacle_size = SCALE_XXL;
		}
		else  if((view_w >= OSD.SCREEN_WIDTH*5/10
			 ||view_h >= OSD.SCREEN_HEIGHT*5/10
			 )){
			// Either side is at half the screen or more, with no upper bound. Example: 45% width
			// and 60% height fails band five because of the height, so it lands here with 1.02.
			sacle_size = SCALE_XXXXL;
			Log.d(FOCUS.class.getSimpleName(), "getScaleSize FOCUS.SCALE_XXXL scale = " + sacle_size);
		}
		
		return sacle_size;
	}

	/**
	 * Same band walk as getScaleSize, returning edge widths 1, 2, 4, 6, 8 and 13 as floats.
	 * Example: 35% width and 10% height falls in the three-to-four-tenths band and gets 6.
	 */
	public static float getEdgeSize(float view_w, float view_h){
		
		// This default equals EDGE_S, so a size that matches no band, such as NaN, gets the
		// smallest edge.
		float edge_size = 1.0F;
		
		if(view_w < OSD.SCREEN_WIDTH/10
		 &&view_h < OSD.SCREEN_HEIGHT/10
		 ){
            edge_size = EDGE_S ;
		 }else if((view_w >= OSD.SCREEN_WIDTH/10
		 ||view_h >= OSD.SCREEN_HEIGHT/10
		 )&&(view_w < OSD.SCREEN_WIDTH*2/10
		 && view_h < OSD.SCREEN_HEIGHT*2/10
		 )){
			edge_size = EDGE_M;	
		}
		else if((view_w >= OSD.SCREEN_WIDTH*2/10
		 ||view_h >= OSD.SCREEN_HEIGHT*2/10
		 )&&(view_w < OSD.SCREEN_WIDTH*3/10
          && view_h < OSD.SCREEN_HEIGHT*3/10
		 )){
			edge_size = EDGE_L;
		}
		else if((view_w >= OSD.SCREEN_WIDTH*3/10
         || view_h >= OSD.SCREEN_HEIGHT*3/10
		 )&&(view_w < OSD.SCREEN_WIDTH*4/10
		  && view_h < OSD.SCREEN_HEIGHT*4/10
		 )){
			edge_size = EDGE_XL;
		}
		else if((view_w >= OSD.SCREEN_WIDTH*4/10
		  || view_h >= OSD.SCREEN_HEIGHT*4/10
		  )&&(view_w < OSD.SCREEN_WIDTH*5/10
           && view_h < OSD.SCREEN_HEIGHT*5/10
		  )){
			edge_size = EDGE_XXL;
		}
		else  if((view_w >= OSD.SCREEN_WIDTH*5/10
			 ||view_h >= OSD.SCREEN_HEIGHT*5/10
			 )){
			edge_size = EDGE_XXXXL;
		}
		
		return edge_size;
	}
}

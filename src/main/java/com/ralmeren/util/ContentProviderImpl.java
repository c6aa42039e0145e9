/*
 * Reads and writes two tables of a content provider. The source table holds the current
 * input-source index and a boot-source index; the backlight table holds a mode and three values.
 * Source setters first read the other column, then insert a row carrying both. Backlight setters
 * update one column through a URI that ends in that column's name. Each getter queries a whole
 * table and reads the first row, returning -1 when there are no rows. Each setter runs a system
 * sync command after it writes.
 */
package com.ralmeren.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public class ContentProviderImpl {
	public static final String AUTOHORITY = "com.ralmeren.util.XBHContentProvider";
    public static final String TNAME = "sourceinfo";
    public static final String TBLNAME = "backlightinfo";
    //source info columns
    public static final String SOURCEIDX = "sourceidx";
    public static final String BOOTSOURCE = "bootsource";
    //backlight colmuns
    public static final String MODE = "mode";
    public static final String CUS_VALUE = "cus_value";
    public static final String WB_VALUE = "wb_value";
    public static final String NAV_VALUE = "nav_value";
    
    public static final int BL_ITEM_ALL = 3;
    public static final int BL_ITEM_MODE = 4;
    public static final int BL_ITEM_CUS_VALUE = 5;
    public static final int BL_ITEM_WB_VALUE = 6;
    public static final int BL_ITEM_NAV_VALUE = 7;
    
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTOHORITY + "/" + TNAME);
    public static final Uri BL_ALL_URI = Uri.parse("content://" + AUTOHORITY + "/" + TBLNAME);
    public static final Uri BL_MODE_URI = Uri.parse("content://" + AUTOHORITY + "/" + TBLNAME+"/"+MODE);
    public static final Uri BL_CUS_VALUE_URI = Uri.parse("content://" + AUTOHORITY + "/" + TBLNAME+"/"+CUS_VALUE);
    public static final Uri BL_WB_VALUE_URI = Uri.parse("content://" + AUTOHORITY + "/" + TBLNAME+"/"+WB_VALUE);
    public static final Uri BL_NAV_VALUE_URI = Uri.parse("content://" + AUTOHORITY + "/" + TBLNAME+"/"+NAV_VALUE);
    
    /**
     * Reads the stored boot source first so the inserted row keeps it. If nothing is stored yet,
     * -1 is read and written back next to the new source.
     */
    public static void setCurSourceToContentProvider(Context context, int source){
    	final int bsrcidx = getCurBootSourceFromContentProvider(context);
    	ContentResolver cr = context.getContentResolver();
    	ContentValues values = new ContentValues();
    	values.put( SOURCEIDX, source );
    	values.put( BOOTSOURCE, bsrcidx );
        // The getters read only the first row a query returns, so the new values are seen only if
        // this insert shows up as that row.
        cr.insert(CONTENT_URI, values);
        // Runs the shell sync command after the write so buffered file data is flushed to disk.
        Util.runSystemCmd("sync");
    } 
    
    /**
     * Returns the source index from the first row, or -1 when the query has no rows. The cursor is
     * closed on both paths.
     */
    public static int getCurSourceFromContentProvider(Context context){
    	ContentResolver cr = context.getContentResolver();
        Cursor cur = cr.query(CONTENT_URI, null, null, null, null);
        int result = -1;
        if (!cur.moveToFirst()) {
	        cur.close();
	        return result;
        }
        result = cur.getInt(cur.getColumnIndex(SOURCEIDX));
        cur.close();
        return result;
    }
    
    /**
     * Mirror of setCurSourceToContentProvider. It reads the current source, or -1 if there is
     * none, and inserts it again with the new boot source.
     */
    public static void setCurSourceToBootSource(Context context, int BootSource){
    	final int srcidx = getCurSourceFromContentProvider(context);
    	ContentResolver cr = context.getContentResolver();
    	ContentValues values = new ContentValues();
    	values.put( SOURCEIDX, srcidx );
    	values.put( BOOTSOURCE, BootSource );
        cr.insert(CONTENT_URI, values);
        Util.runSystemCmd("sync");
    } 
    
    public static int getCurBootSourceFromContentProvider(Context context){
    	ContentResolver cr = context.getContentResolver();
        Cursor cur = cr.query(CONTENT_URI, null, null, null, null);
        int result = -1;
        if (!cur.moveToFirst()) {
	        cur.close();
	        return result;
        }
        result = cur.getInt(cur.getColumnIndex(BOOTSOURCE));
        cur.close();
        return result;
    }
    
    /**
     * Updates only the mode column, with no selection, through the mode URI. Unlike the source
     * setters it uses update rather than insert.
     */
    public static void setBacklightMode(Context context,int mode){
    	ContentResolver cr = context.getContentResolver();
    	ContentValues values = new ContentValues();
    	values.put( MODE, mode );
        cr.update(BL_MODE_URI, values, null, null);
        Util.runSystemCmd("sync");
    }
    
    /**
     * Reads mode from the first row of the whole backlight table rather than through BL_MODE_URI.
     * Returns -1 if the table has no rows.
     */
    public static int getBacklightMode(Context context){
    	ContentResolver cr = context.getContentResolver();
        Cursor cur = cr.query(BL_ALL_URI, null, null, null, null);
        int result = -1;
        if(!cur.moveToFirst()) {
	        cur.close();
	        return result;
        }
        result = cur.getInt(cur.getColumnIndex(MODE));
        cur.close();
        return result;
    }
    
    /**
     * Same single-column update as setBacklightMode, this time for cus_value through its own URI.
     */
    public static void setBacklightCusValue(Context context,int value){
    	ContentResolver cr = context.getContentResolver();
    	ContentValues values = new ContentValues();
    	values.put( CUS_VALUE, value );
        cr.update(BL_CUS_VALUE_URI, values, null, null);
        Util.runSystemCmd("sync");
    }
    
    /**
     * Same first-row read as getBacklightMode, this time for the cus_value column.
     */
    public static int getBacklightCusValue(Context context){
    	ContentResolver cr = context.getContentResolver();
        Cursor cur = cr.query(BL_ALL_URI, null, null, null, null);
        int result = -1;
        if(!cur.moveToFirst()) {
	        cur.close();
	        return result;
        }
        result = cur.getInt(cur.getColumnIndex(CUS_VALUE));
        cur.close();
        return result;
    }
    
    /**
     * Writes only wb_value through BL_WB_VALUE_URI, then syncs.
     */
    public static void setWhiteBoardValue(Context context,int value){
    	ContentResolver cr = context.getContentResolver();
    	ContentValues values = new ContentValues();
    	values.put( WB_VALUE, value );
        cr.update(BL_WB_VALUE_URI, values, null, null);
        Util.runSystemCmd("sync");
    }
    
    public static int getWhiteBoardValue(Context context){
    	ContentResolver cr = context.getContentResolver();
        Cursor cur = cr.query(BL_ALL_URI, null, null, null, null);
        int result = -1;
        if(!cur.moveToFirst()) {
	        cur.close();
	        return result;
        }
        result = cur.getInt(cur.getColumnIndex(WB_VALUE));
        cur.close();
        return result;
    }
    
    /**
     * Writes only nav_value through BL_NAV_VALUE_URI, then syncs.
     */
    public static void setNavBarValue(Context context,int value){
    	ContentResolver cr = context.getContentResolver();
    	ContentValues values = new ContentValues();
    	values.put( NAV_VALUE, value );
        cr.update(BL_NAV_VALUE_URI, values, null, null);
        Util.runSystemCmd("sync");
    }
    
    /**
     * Returns nav_value from the first backlight row, or -1 when the table has no rows.
     */
    public static int getNavBarValue(Context context){
    	ContentResolver cr = context.getContentResolver();
        Cursor cur = cr.query(BL_ALL_URI, null, null, null, null);
        int result = -1;
        if(!cur.moveToFirst()) {
	        cur.close();
	        return result;
        }
        result = cur.getInt(cur.getColumnIndex(NAV_VALUE));
        cur.close();
        return result;
    }
}

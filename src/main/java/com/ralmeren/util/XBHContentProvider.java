/*
 * Serves two settings tables, a source table and a backlight table, to other components through
 * content URIs. The static matcher maps each URI path to an integer code from
 * XBHContentProviderInfo, and insert, query and update switch on that code. onCreate must run
 * first: it stores this instance in the static cp field and builds the XBHDBlite helper, from
 * which every data method opens a writable database. Writes only ever touch the row whose _id is
 * 1.
 */
package com.ralmeren.util;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

public class XBHContentProvider extends ContentProvider
{
    private static final String TAG = "XBHContentProvider";
    private SQLiteDatabase      db;
    private XBHDBlite           dblite;
    /**
     * Set in onCreate and handed out by getInstance; it stays null until the system has created
     * the provider.
     */
    public static XBHContentProvider cp;

    /**
     * Paths not registered below match as NO_MATCH (-1), which insert and query reject with an
     * exception and update ignores.
     */
    private static final UriMatcher sMatcher = new UriMatcher(
            UriMatcher.NO_MATCH);
    static
    {
        sMatcher.addURI(XBHContentProviderInfo.AUTOHORITY, "sourceinfo",
                XBHContentProviderInfo.ITEM);
        // The # wildcard matches one numeric segment, so sourceinfo/3 yields ITEM_ID, and query
        // reads the 3 back from path segment 1.
        sMatcher.addURI(XBHContentProviderInfo.AUTOHORITY, "sourceinfo/#",
                XBHContentProviderInfo.ITEM_ID);
        sMatcher.addURI(XBHContentProviderInfo.AUTOHORITY, "backlightinfo",
                XBHContentProviderInfo.BL_ITEM_ALL);
        sMatcher.addURI(XBHContentProviderInfo.AUTOHORITY, "backlightinfo/mode",
                XBHContentProviderInfo.BL_ITEM_MODE);
        sMatcher.addURI(XBHContentProviderInfo.AUTOHORITY, "backlightinfo/cus_value",
                XBHContentProviderInfo.BL_ITEM_CUS_VALUE);
        sMatcher.addURI(XBHContentProviderInfo.AUTOHORITY, "backlightinfo/wb_value",
                XBHContentProviderInfo.BL_ITEM_WB_VALUE);
        sMatcher.addURI(XBHContentProviderInfo.AUTOHORITY, "backlightinfo/nav_value",
                XBHContentProviderInfo.BL_ITEM_NAV_VALUE);
    }

    /**
     * Returns the instance recorded by onCreate, or null if onCreate has not yet run in this
     * process.
     */
    public static XBHContentProvider getInstance()
    {
    	if(cp != null){
    		return cp;
    	}else{
    		return null;
    	}
        
    }
    
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs)
    {
        return 0;
    }

    @Override
    public String getType(Uri uri)
    {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentvalues)
    {
        // Opened on every call; the helper creates or upgrades the tables the first time the
        // database is opened.
        db = dblite.getWritableDatabase();
        switch (sMatcher.match(uri))
        {
            case XBHContentProviderInfo.ITEM:
                
                String sourceIdx = contentvalues.getAsString(XBHContentProviderInfo.SOURCEIDX);
                String bootSource = contentvalues.getAsString(XBHContentProviderInfo.BOOTSOURCE);   
                
                // A missing value falls back to the string -1, so a call carrying only sourceidx=5
                // writes row 1 as (1, 5, -1) rather than keeping the old bootsource.
                if(sourceIdx == null)
                {
                    sourceIdx = "-1";
                }
                if(bootSource == null)
                {
                    bootSource = "-1";
                }
                db.beginTransaction();
                try
                {
                    // REPLACE with a fixed id of 1 overwrites the one row instead of adding rows;
                    // the positional VALUES list depends on the columns being _id, sourceidx and
                    // bootsource, in that order.
                    db.execSQL("REPLACE INTO " + XBHContentProviderInfo.TNAME + " VALUES(1, ?, ?)",
                            new Object[] { sourceIdx, bootSource });
                    db.setTransactionSuccessful();
                }
                finally
                {
                    db.endTransaction();
                }
                
                break;
            default:
                throw new IllegalArgumentException("Unknown URI" + uri);
        }

        // Returns the request URI unchanged, not a URI for a new row.
        return uri;
    }

    @Override
    public boolean onCreate()
    {
        cp = this;
        dblite = new XBHDBlite(getContext());
        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder)
    {
        Cursor cursor = null;
        db = dblite.getWritableDatabase();
        Log.d("-------", String.valueOf(sMatcher.match(uri)));
        switch (sMatcher.match(uri))
        {
            case XBHContentProviderInfo.ITEM:
                // Returns every row of the source table and does not use the projection, selection
                // or sort order.
                cursor = db.rawQuery("SELECT * FROM " + XBHContentProviderInfo.TNAME, null);
                break;
            case XBHContentProviderInfo.ITEM_ID:
                String id = uri.getPathSegments().get(1);
                cursor = db.query(XBHContentProviderInfo.TNAME, projection,
                        XBHContentProviderInfo.PROVIDER_ID_COLUMN + "=" + id
                                + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ')' : ""), selectionArgs,
                        null, null, sortOrder);
                break;
            case XBHContentProviderInfo.BL_ITEM_ALL:
                cursor = db.rawQuery("SELECT * FROM " + XBHContentProviderInfo.TBLNAME, null);
                break;
            default:
                Log.d("!!!!!!","Unknown URI" + uri);
                throw new IllegalArgumentException("Unknown URI" + uri);
        }
        
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selections,
            String[] selectionArgs)
    {
        int count = 0;
        db = dblite.getWritableDatabase();
        switch (sMatcher.match(uri))
        {
            // All four backlight paths share one update: the path only selects this case, and the
            // ContentValues decide which columns change. For example, {mode=2} sent to BL_MODE_URI
            // changes just the mode column of row 1.
            case XBHContentProviderInfo.BL_ITEM_MODE:
            case XBHContentProviderInfo.BL_ITEM_CUS_VALUE:
            case XBHContentProviderInfo.BL_ITEM_WB_VALUE:
            case XBHContentProviderInfo.BL_ITEM_NAV_VALUE:
                db.beginTransaction();
                try
                {
                    count = db.update(XBHContentProviderInfo.TBLNAME, values, XBHContentProviderInfo.PROVIDER_ID_COLUMN + " = ?", new String[] { "1" });
                    db.setTransactionSuccessful();
                }
                finally
                {
                    db.endTransaction();
                }
                break;
        }
        
        // Unmatched URIs, including sourceinfo, fall through the switch and return 0 with no row
        // changed.
        return count;
    }

}

/*
 * Collects the names shared by the provider, its database helper and callers: the authority, the
 * database name and schema version, the table and column names, the integer codes the URI matcher
 * returns, and prebuilt content URIs. XBHContentProvider registers its paths and switches on these
 * codes, and XBHDBlite builds its tables from the same names. Changing a name here changes it
 * everywhere at once.
 */
package com.ralmeren.util;

import android.net.Uri;

public class XBHContentProviderInfo
{
    public static final String AUTOHORITY           = "com.ralmeren.util.XBHContentProvider";
    public static final String DBNAME               = "ltvlauncherdb";
    /**
     * Passed to XBHDBlite; raising it makes the helper run onUpgrade, which repeats table creation
     * once for each version step.
     */
    public static final int    VERSION              = 10;
    public static final String TBLNAME = "backlightinfo";
    public static final String TNAME                = "sourceinfo";
    /**
     * Match codes returned by the provider's UriMatcher; each must differ from the others and from
     * NO_MATCH (-1).
     */
    public static final int    ITEM                 = 1;
    public static final int    ITEM_ID              = 2;
    public static final int    BL_ITEM_ALL           = 3;
    public static final int    BL_ITEM_MODE          = 4;
    public static final int    BL_ITEM_CUS_VALUE     = 5;
    public static final int    BL_ITEM_WB_VALUE      = 6;
    public static final int    BL_ITEM_NAV_VALUE     = 7;
    /**
     * Column names in the source table; insert reads its ContentValues under these keys.
     */
    public static final String SOURCEIDX            = "sourceidx";
    public static final String BOOTSOURCE           = "bootsource";
    
    /**
     * Column names in the backlight table; each also serves as the last path segment of one
     * backlight URI.
     */
    public static final String MODE         = "mode";
    public static final String CUS_VALUE        = "cus_value";
    public static final String WB_VALUE          = "wb_value";
    public static final String NAV_VALUE         = "nav_value";
    
    public static final int PROVIDER_URI_TYPE_MUTIPLE = 7;
    public static final int PROVIDER_URI_TYPE_SINGLE = 8;
    
    public static final String PROVIDER_TABLLE = "tablename";
    public static final String PROVIDER_ID_COLUMN = "_id";
    public static final String PROVIDER_VALUE_COLUMN = "value";
    public static final String HOME_PAGE_SOUECE_INDEX_ID = "1";
    public static final String HOME_PAGE_BOOT_INDEX_ID = "2";
    
    public static final Uri CONTENT_URI             = Uri.parse("content://"
                                                            + AUTOHORITY
                                                            + "/"
                                                            + TNAME);
    public static final Uri PROVIDER_CONTENT_URI = Uri.parse("content://"
                                                             + AUTOHORITY
                                                             + "/"
                                                             + PROVIDER_TABLLE);
    /**
     * Appends the id segment to the tablename URI, giving …/tablename/1 and …/tablename/2.
     */
    public static final Uri HOME_PAGE_SOURCE_INDEX_URI = Uri.withAppendedPath(PROVIDER_CONTENT_URI, HOME_PAGE_SOUECE_INDEX_ID);    
    public static final Uri HOME_PAGE_BOOT_INDEX_URI = Uri.withAppendedPath(PROVIDER_CONTENT_URI, HOME_PAGE_BOOT_INDEX_ID);
    public static final Uri BL_ALL_URI = Uri.parse("content://"
            + AUTOHORITY
            + "/"
            + TBLNAME);
    /**
     * Each backlight URI appends a column name, for example …/backlightinfo/mode; update accepts
     * all four but takes the changed columns from its values rather than from the path.
     */
    public static final Uri BL_MODE_URI = Uri.parse("content://"
            + AUTOHORITY
            + "/"
            + TBLNAME 
            +"/"
            + MODE);
    public static final Uri BL_CUS_VALUE_URI = Uri.parse("content://"
            + AUTOHORITY
            + "/"
            + TBLNAME
            + "/"
            + CUS_VALUE);
    public static final Uri BL_WB_VALUE_URI = Uri.parse("content://"
            + AUTOHORITY
            + "/"
            + TBLNAME
            + "/"
            + WB_VALUE);
    public static final Uri BL_NAV_VALUE_URI = Uri.parse("content://"
            + AUTOHORITY
            + "/"
            + TBLNAME
            + "/"
            + NAV_VALUE);
}

/*
 * Opens the ltvlauncherdb SQLite database and makes sure the source table and the backlight table
 * both exist, each seeded with a default row whose _id is 1. Creation and every upgrade run the
 * same repeatable table-creating step, so the schema ends up the same whether the database is new
 * or upgraded.
 */
package com.ralmeren.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库操作
 */
public class XBHDBlite extends SQLiteOpenHelper
{
    XBHDBlite(Context context)
    {
        super(context, XBHContentProviderInfo.DBNAME, null,
                XBHContentProviderInfo.VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        // A new database is treated as an upgrade from version 0, so creation and upgrade share
        // one path.
        onUpgrade(db, 0, XBHContentProviderInfo.VERSION);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        int version = oldVersion;
        // The bound is inclusive, so going from 0 to 10 calls upgradeTo eleven times; CREATE TABLE
        // IF NOT EXISTS and INSERT OR IGNORE make each repeat change nothing.
        while (version <= newVersion)
        {
            upgradeTo(db, version);
            version++;
        }
    }

    private void upgradeTo(SQLiteDatabase db, int version)
    {
        createTable(db);
    }

    private void createTable(SQLiteDatabase db)
    {
        db.execSQL("CREATE TABLE IF NOT EXISTS "
                + XBHContentProviderInfo.TNAME + "("
                + XBHContentProviderInfo.PROVIDER_ID_COLUMN + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + XBHContentProviderInfo.SOURCEIDX + " Integer,"
                + XBHContentProviderInfo.BOOTSOURCE + " Integer);");
        // INSERT OR IGNORE seeds row 1 only when it is absent, so stored settings survive
        // upgrades; all of the provider's writes target this row.
        db.execSQL("INSERT OR IGNORE into " + XBHContentProviderInfo.TNAME
                + "(_id,sourceidx,bootsource) values (1,0,0)");

        db.execSQL("CREATE TABLE IF NOT EXISTS "
                + XBHContentProviderInfo.TBLNAME + "("
                + XBHContentProviderInfo.PROVIDER_ID_COLUMN + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + XBHContentProviderInfo.MODE + " Integer,"
                + XBHContentProviderInfo.CUS_VALUE + " Integer,"
                + XBHContentProviderInfo.WB_VALUE + " Integer,"
                + XBHContentProviderInfo.NAV_VALUE + " Integer);");
        // The backlight row starts as mode 0, cus_value 100, wb_value 4 and nav_value 0.
        db.execSQL("INSERT OR IGNORE into " + XBHContentProviderInfo.TBLNAME
                + "(_id,mode,cus_value,wb_value,nav_value) values (1,0,100,4,0)");
    }
}

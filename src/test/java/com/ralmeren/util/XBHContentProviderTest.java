/*
 * Exercises XBHContentProvider through the application's ContentResolver. It covers the source
 * table, the backlight values reached through separate URIs, an upgrade from the previous database
 * version, and a single-row query with a selection. Each test starts from a fresh database, so
 * values read before any write are the provider's defaults.
 */
package com.ralmeren.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class XBHContentProviderTest {

    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    @Test
    public void sourceIsStoredAndBacklightValueUpdated() {
        ContentValues source = new ContentValues();
        source.put(XBHContentProviderInfo.SOURCEIDX, 10);
        source.put(XBHContentProviderInfo.BOOTSOURCE, 14);
        resolver.insert(XBHContentProviderInfo.CONTENT_URI, source);
        try (Cursor c = resolver.query(XBHContentProviderInfo.CONTENT_URI, null, null, null, null)) {
            // After the insert the table still holds a single row, and that row carries both
            // inserted values.
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals(10, c.getInt(c.getColumnIndex(XBHContentProviderInfo.SOURCEIDX)));
            assertEquals(14, c.getInt(c.getColumnIndex(XBHContentProviderInfo.BOOTSOURCE)));
        }

        try (Cursor c = resolver.query(XBHContentProviderInfo.BL_ALL_URI, null, null, null, null)) {
            assertTrue(c.moveToFirst());
            // The backlight value reads 100 before anything has written it.
            assertEquals(100, c.getInt(c.getColumnIndex(XBHContentProviderInfo.CUS_VALUE)));
        }
        ContentValues level = new ContentValues();
        level.put(XBHContentProviderInfo.CUS_VALUE, 42);
        // Value and mode are written through their own URIs, each carrying only its own column.
        resolver.update(XBHContentProviderInfo.BL_CUS_VALUE_URI, level, null, null);
        ContentValues mode = new ContentValues();
        mode.put(XBHContentProviderInfo.MODE, 4);
        resolver.update(XBHContentProviderInfo.BL_MODE_URI, mode, null, null);
        try (Cursor c = resolver.query(XBHContentProviderInfo.BL_ALL_URI, null, null, null, null)) {
            c.moveToFirst();
            assertEquals(42, c.getInt(c.getColumnIndex(XBHContentProviderInfo.CUS_VALUE)));
            assertEquals(4, c.getInt(c.getColumnIndex(XBHContentProviderInfo.MODE)));
        }

        // an app update from the previous database version keeps what was stored
        SQLiteDatabase db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication()
                .getDatabasePath(XBHContentProviderInfo.DBNAME).getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        // Lowering the stored version and setting the provider up again makes the database open
        // one version behind, so the upgrade path runs; the source and backlight values written
        // above must survive it.
        db.setVersion(XBHContentProviderInfo.VERSION - 1);
        db.close();
        Robolectric.setupContentProvider(XBHContentProvider.class, XBHContentProviderInfo.AUTOHORITY);
        try (Cursor c = resolver.query(XBHContentProviderInfo.CONTENT_URI, null, null, null, null)) {
            c.moveToFirst();
            assertEquals(10, c.getInt(c.getColumnIndex(XBHContentProviderInfo.SOURCEIDX)));
        }
        try (Cursor c = resolver.query(XBHContentProviderInfo.BL_ALL_URI, null, null, null, null)) {
            c.moveToFirst();
            assertEquals(42, c.getInt(c.getColumnIndex(XBHContentProviderInfo.CUS_VALUE)));
        }
    }

    @Test
    public void singleRowQueryTakesASelection() {
        Uri row = Uri.withAppendedPath(XBHContentProviderInfo.CONTENT_URI, "1");
        // In a fresh database, row 1 has SOURCEIDX 0, so this selection matches it, while 5
        // matches nothing; this shows the selection is applied together with the row id.
        try (Cursor c = resolver.query(row, null, XBHContentProviderInfo.SOURCEIDX + " = ?", new String[] { "0" }, null)) {
            assertEquals(1, c.getCount());
        }
        try (Cursor c = resolver.query(row, null, XBHContentProviderInfo.SOURCEIDX + " = ?", new String[] { "5" }, null)) {
            assertEquals(0, c.getCount());
        }
    }
}

/*
 * Builds the time zone list from the timezones XML resource, one map per timezone element in file
 * order. On any parse error it logs and returns the zones read so far, and the parser is closed
 * either way.
 */
package com.ralmeren.view.setting;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.Log;

import com.ralmeren.R;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

/**
 * Reads res/xml/timezones.xml (&lt;timezone id="Asia/Shanghai"&gt;Beijing&lt;/timezone&gt;) in file
 * order, so a stored row index always names the same zone.
 */
public class PullTimezoneXML {
	private static final String TAG = "PullTimezoneXML";

	/**
	 * One map per zone: "id" the zone id, "name" the city, "gmt" its current offset as GMT+hh:mm.
	 */
	public static List<HashMap<String, Object>> getZones(Context context) {
		List<HashMap<String, Object>> zones = new ArrayList<HashMap<String, Object>>();
		XmlResourceParser parser = context.getResources().getXml(R.xml.timezones);
		try {
			while (parser.next() != XmlPullParser.END_DOCUMENT) {
				if (parser.getEventType() == XmlPullParser.START_TAG && "timezone".equals(parser.getName())) {
					String id = parser.getAttributeValue(null, "id");
					HashMap<String, Object> zone = new HashMap<String, Object>();
					zone.put("id", id);
					// nextText reads the element's text and leaves the parser on its end tag, so
					// the outer next moves past this element.
					zone.put("name", parser.nextText());
					// The offset is taken at the current moment, so daylight time is included, and
					// then converted to minutes. For example, -210 becomes GMT-03:30, since 210 /
					// 60 = 3 and 210 % 60 = 30.
					int offset = TimeZone.getTimeZone(id).getOffset(System.currentTimeMillis()) / 60000;
					zone.put("gmt", String.format("GMT%c%02d:%02d", offset < 0 ? '-' : '+',
							Math.abs(offset) / 60, Math.abs(offset) % 60));
					zones.add(zone);
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "timezones.xml", e);
		} finally {
			parser.close();
		}
		return zones;
	}
}

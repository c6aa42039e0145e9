/*
 * Reads the active network's capabilities and link properties each time getWidgetList is called
 * and turns them into four text rows of the form label plus value. With no active network both
 * lookups return null, so the rows show the third type name and then empty values. setHandler
 * ignores its handler.
 */
package com.ralmeren.logic;

import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.RouteInfo;
import android.os.Handler;

import com.ralmeren.R;
import com.ralmeren.logic.factory.InterfaceLogic;
import com.ralmeren.model.WidgetType;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * Text rows of the network state panel: the active connection (R.array.net_state: Ethernet,
 * Wi-Fi, none), then its IPv4 address, gateway and DNS (labels R.array.net_state_info).
 */
public class NetStateLogic implements InterfaceLogic {
	private Context mContext;

	public NetStateLogic(Context context) {
		mContext = context;
	}

	@Override
	public List<WidgetType> getWidgetList() {
		Resources res = mContext.getResources();
		String[] labels = res.getStringArray(R.array.net_state_info);
		String[] types = res.getStringArray(R.array.net_state);
		ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		Network network = cm.getActiveNetwork();
		NetworkCapabilities caps = cm.getNetworkCapabilities(network);
		LinkProperties link = cm.getLinkProperties(network);

		String[] values = {types[2], "", "", ""};
		if (caps != null) {
			// Any transport other than Ethernet, not only Wi-Fi, gets types[1].
			values[0] = caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ? types[0] : types[1];
		}
		if (link != null) {
			for (LinkAddress address : link.getLinkAddresses()) {
				// IPv6 addresses are skipped, and when there are several IPv4 addresses the last
				// one listed is shown.
				if (address.getAddress() instanceof Inet4Address) {
					values[1] = address.getAddress().getHostAddress();
				}
			}
			for (RouteInfo route : link.getRoutes()) {
				// The last default route that has a gateway wins.
				if (route.isDefaultRoute() && route.getGateway() != null) {
					values[2] = route.getGateway().getHostAddress();
				}
			}
			for (InetAddress dns : link.getDnsServers()) {
				// Joins DNS servers with ", ", so two servers a and b read "a, b".
				values[3] += (values[3].isEmpty() ? "" : ", ") + dns.getHostAddress();
			}
		}
		List<WidgetType> list = new ArrayList<WidgetType>();
		for (int i = 0; i < values.length; i++) {
			WidgetType widget = new WidgetType();
			// labels must have at least four entries, in the same order as values.
			widget.setName(labels[i] + ": " + values[i]);
			list.add(widget);
		}
		return list;
	}

	@Override
	public void setHandler(Handler handler) {
	}
}

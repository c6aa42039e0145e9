/*
 * Shows and changes how the first Ethernet interface gets its address. The constructor picks the
 * interface, inflates the panel and marks the current mode. onClick either applies DHCP at once or
 * opens the address dialog. That dialog's OK button validates the four inputs and applies a static
 * configuration through apply. While the dialog is up, the parent window's decor view is
 * invisible. dismissChildDialog is the one place that makes it visible again, so every way out of
 * the dialog, onStop included, goes through it.
 */
package com.ralmeren.view.setting;

import android.app.Dialog;
import android.content.Context;
import android.net.EthernetManager;
import android.net.InetAddresses;
import android.net.IpConfiguration;
import android.net.LinkAddress;
import android.net.StaticIpConfiguration;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralmeren.R;

import java.net.InetAddress;
import java.util.Collections;

/**
 * Ethernet panel: automatic (DHCP) or manual IP for the first Ethernet interface. Manual opens
 * the address dialog (ether_setip_dialog) over this panel, which hides meanwhile.
 */
public class EtherSetting extends LinearLayout implements View.OnClickListener {
	private static final String TAG = "EtherSetting";
	/** The manual dialog's inputs and their warnings: address, subnet mask, gateway, DNS. */
	private static final int[] INPUTS = {R.id.dialog_ip_input, R.id.dialog_subnet_input,
			R.id.dialog_defaultGateway_input, R.id.dialog_dns_input};
	/**
	 * Read at the same index as INPUTS: WARNS[i] shows when INPUTS[i] does not parse, so both
	 * arrays must keep the same order and length.
	 */
	private static final int[] WARNS = {R.id.dialog_ip_input_warn, R.id.dialog_subnet_input_warn,
			R.id.dialog_defaultGateway_input_warn, R.id.dialog_dns_input_warn};

	private Context mContext;
	private Window mParentWindow;
	private EthernetManager mEthernetManager;
	/**
	 * Null when the manager is missing or reports no interface. apply then skips setConfiguration,
	 * and the constructor treats the mode as automatic.
	 */
	private String mInterface;
	/**
	 * Created anew on each manual click. The OK and cancel handlers read it as the dialog
	 * currently on screen.
	 */
	private Dialog mDialog;

	public EtherSetting(Context context, Handler handler, Window window) {
		super(context);
		mContext = context;
		mParentWindow = window;
		mEthernetManager = (EthernetManager) context.getSystemService(Context.ETHERNET_SERVICE);
		if (mEthernetManager != null && mEthernetManager.getAvailableInterfaces().length > 0) {
			mInterface = mEthernetManager.getAvailableInterfaces()[0];
		}
		LayoutInflater.from(context).inflate(R.layout.setting_ether, this);
		findViewById(R.id.ether_autoip_lay).setOnClickListener(this);
		findViewById(R.id.ether_manualip_lay).setOnClickListener(this);
		findViewById(R.id.btn_back_ether_setting).setOnClickListener(this);
		findViewById(R.id.ether_autoip_lay).requestFocus();
		// Reads the stored assignment so the panel opens with the right mark. Anything but STATIC,
		// or having no interface, counts as automatic.
		boolean manual = mInterface != null && mEthernetManager.getConfiguration(mInterface).getIpAssignment()
				== IpConfiguration.IpAssignment.STATIC;
		showMode(manual);
	}

	private void showMode(boolean manual) {
		String chosen = mContext.getString(R.string.has_chosen);
		((TextView) findViewById(R.id.ether_autosel_txt)).setText(manual ? "" : chosen);
		((TextView) findViewById(R.id.ether_manualsel_txt)).setText(manual ? chosen : "");
	}

	/**
	 * A null ip goes with DHCP and a non-null one with STATIC, and that is how the mode marks are
	 * set afterward. The marks follow the request even when no interface exists.
	 */
	private void apply(IpConfiguration.IpAssignment mode, StaticIpConfiguration ip) {
		Log.d(TAG, mInterface + ": " + mode);
		if (mInterface != null) {
			mEthernetManager.setConfiguration(mInterface,
					new IpConfiguration(mode, IpConfiguration.ProxySettings.NONE, ip, null));
		}
		showMode(ip != null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ether_autoip_lay:
			apply(IpConfiguration.IpAssignment.DHCP, null);
			break;
		case R.id.ether_manualip_lay:
			mDialog = new Dialog(mContext, R.style.customSettingDialogStyle);
			mDialog.setContentView(R.layout.ether_setip_dialog);
			mDialog.findViewById(R.id.ether_ok_btn).setOnClickListener(this);
			mDialog.findViewById(R.id.ether_cancle_btn).setOnClickListener(this);
			mDialog.show();
			// Hides this panel's window behind the dialog until dismissChildDialog restores it.
			mParentWindow.getDecorView().setVisibility(View.INVISIBLE);
			break;
		case R.id.ether_ok_btn:
			// Parses address, mask, gateway and DNS in INPUTS order. The first field that is not a
			// numeric address shows its warning and ends the handler, so later fields are left
			// unchecked and nothing is applied.
			InetAddress[] values = new InetAddress[INPUTS.length];
			for (int i = 0; i < INPUTS.length; i++) {
				String text = ((TextView) mDialog.findViewById(INPUTS[i])).getText().toString().trim();
				boolean valid = InetAddresses.isNumericAddress(text);
				mDialog.findViewById(WARNS[i]).setVisibility(valid ? View.INVISIBLE : View.VISIBLE);
				if (!valid) {
					return;
				}
				values[i] = InetAddresses.parseNumericAddress(text);
			}
			int prefix = 0;
			for (byte b : values[1].getAddress()) {
				prefix += Integer.bitCount(b & 0xff);
			}
			apply(IpConfiguration.IpAssignment.STATIC, new StaticIpConfiguration.Builder()
					.setIpAddress(new LinkAddress(values[0], prefix)).setGateway(values[2])
					.setDnsServers(Collections.singletonList(values[3])).build());
			dismissChildDialog();
			break;
		case R.id.ether_cancle_btn:
			dismissChildDialog();
			break;
		default:
			// Any other click, here the back button, acts as the BACK key.
			NetSetting.back(v);
			break;
		}
	}

	/**
	 * Does nothing when no dialog was opened or it is already closed, so repeated calls leave the
	 * window visible and change nothing.
	 */
	public void dismissChildDialog() {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
			mParentWindow.getDecorView().setVisibility(View.VISIBLE);
		}
	}

	public void onStop() {
		dismissChildDialog();
	}
}

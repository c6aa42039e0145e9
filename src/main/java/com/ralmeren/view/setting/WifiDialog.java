/*
 * Builds a settings dialog for entering or confirming a Wi-Fi access point. onCreate inflates
 * wifi_dialog2, wires focus and key handling, and hands the inflated view to a
 * WifiConfigController. Callers label and show the submit, forget and cancel buttons through the
 * set*Button methods, which all attach the one click listener given to the constructor, and read
 * the SSID and password fields through the getters. The flag passed to the constructor chooses
 * between the entry layout and a retitled layout. The view fields are assigned only in onCreate,
 * so the getters and setters need the dialog to have been created first.
 */
package com.ralmeren.view.setting;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralmeren.R;

/**
 * Dialog for configuring a Wi-Fi access point, with submit, forget and cancel
 * buttons.
 */
class WifiDialog extends Dialog implements View.OnFocusChangeListener {
	/**
	 * Each button id doubles as its selector value, so mySetButton and myGetButton switch directly
	 * on the layout ids of the three buttons.
	 */
	final static int BUTTON_SUBMIT = R.id.wifi_submit_btn2;

	final static int BUTTON_FORGET = R.id.wifi_forget_btn2;

	final static int BUTTON_CANCLE = R.id.wifi_cancle_btn2;

	private final AccessPoint mAccessPoint;

	private Button wifi_forget_btn;

	private Button wifi_submit_btn;

	private Button wifi_cancle_btn;
	private EditText ssidCount;
	private EditText ssidPassword;
	/**
	 * Bound to the same ssid_input_warn view as ssidCountWarn, so hiding or showing either one
	 * changes both.
	 */
	private TextView ssid_input_warm;

	/**
	 * Set to false whenever the SSID or password field gains or loses focus.
	 */
	private boolean flag;
	private TextView ssidCountWarn;
	private TextView ssidPasswordWarn;
	private TextView titleView;
	private final boolean mEdit;
	/**
	 * Created in onCreate from the inflated view and null until then; getController and
	 * getWifiConfigController both return it.
	 */
	private WifiConfigController mController;
	private ImageView security_left_arrow, security_right_arrow;
	private LinearLayout securitySelector;
	private ImageView proxy_left_arrow, proxy_right_arrow;
	private LinearLayout proxySelector;
	private ImageView ipSetting_left_arrow, ipSetting_right_arrow;
	private LinearLayout ipSettingSelector;
	private View ssid_itemView;
	private View security;
	/**
	 * Its decor view is made visible again in dismiss.
	 */
	private Window parentWindow;
	private CharSequence title;
	private int mFlag;// 0:填写wifi账号密码false 1:提示正在连接true
	private View mView;

	/**
	 * The one click listener shared by all three buttons; it can tell them apart by view id, which
	 * equals the BUTTON_* constants.
	 */
	private final View.OnClickListener mListener;

	/**
	 * Only stores its arguments and applies the customSettingDialogStyle theme; no view exists
	 * until onCreate runs when the dialog is first created or shown.
	 */
	public WifiDialog(Context context, View.OnClickListener listener,
			AccessPoint accessPoint, boolean edit, Window parentWindow,
			CharSequence title, int flag) {
		super(context, R.style.customSettingDialogStyle);
		this.mEdit = edit;
		this.mListener = listener;
		this.mAccessPoint = accessPoint;

		this.parentWindow = parentWindow;
		this.title = title;
		mFlag = flag;
	}

	public WifiConfigController getController() {
		return mController;
	}

	/**
	 * This method is invoked when the dialog is created.
	 *
	 * @param savedInstanceState
	 *            The saved instance state
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Inflated with a null parent because setContentView below attaches it; the same view is
		// passed to WifiConfigController, so the dialog and the controller work on one hierarchy.
		mView = this.getLayoutInflater().inflate(R.layout.wifi_dialog2, null);
		wifi_forget_btn = (Button) mView.findViewById(R.id.wifi_forget_btn2);
		wifi_submit_btn = (Button) mView.findViewById(R.id.wifi_submit_btn2);
		wifi_cancle_btn = (Button) mView.findViewById(R.id.wifi_cancle_btn2);
		ssidCount = (EditText) mView.findViewById(R.id.ssid);
		// Pressing DPAD down in the SSID field moves focus straight to the security row. The
		// security field is assigned further down in onCreate, which works because key events
		// arrive only after onCreate returns. Other keys and key-up events return false, so the
		// EditText handles them normally.
		ssidCount.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean handle = false;
				if (event.getAction() != KeyEvent.ACTION_UP) {
					switch (keyCode) {
					case KeyEvent.KEYCODE_DPAD_DOWN:
						security.requestFocus();
						handle = true;
						break;

					default:
						break;
					}
				}
				return handle;
			}
		});
		// Focus changes on both text fields go to onFocusChange, which hides their warnings.
		ssidCount.setOnFocusChangeListener(this);
		ssidPassword = (EditText) mView.findViewById(R.id.password);
		ssidPassword.setOnFocusChangeListener(this);
		ssidCountWarn = (TextView) mView.findViewById(R.id.ssid_input_warn);
		ssidPasswordWarn = (TextView) mView
				.findViewById(R.id.ssid_password_warn);

		// The content view is set before the controller is built, so the controller receives a
		// view already attached to the dialog window.
		setContentView(mView);
		mController = new WifiConfigController(this, mView, mAccessPoint,
				mEdit);

		ssid_itemView = mView.findViewById(R.id.ssid_item);
		ssid_input_warm = (TextView) mView.findViewById(R.id.ssid_input_warn);
		security = mView.findViewById(R.id.security_item);
		securitySelector = (LinearLayout) mView
				.findViewById(R.id.security_selector_layout);
		security_left_arrow = (ImageView) mView
				.findViewById(R.id.security_left_arrow);
		security_right_arrow = (ImageView) mView
				.findViewById(R.id.security_right_arrow);
		// Each selector row reports focus to onFocusChange, which swaps its left and right arrow
		// drawables.
		securitySelector.setOnFocusChangeListener(this);
		proxySelector = (LinearLayout) mView.findViewById(R.id.proxy_layout);
		proxy_left_arrow = (ImageView) mView.findViewById(R.id.proxy_left_arrow);
		proxy_right_arrow = (ImageView) mView
				.findViewById(R.id.proxy_right_arrow);
		proxySelector.setOnFocusChangeListener(this);

		ipSettingSelector = (LinearLayout) mView
				.findViewById(R.id.ip_setting_layout);
		ipSetting_left_arrow = (ImageView) mView
				.findViewById(R.id.ip_setting_left_arrow);
		ipSetting_right_arrow = (ImageView) mView
				.findViewById(R.id.ip_setting_right_arrow);
		ipSettingSelector.setOnFocusChangeListener(this);

		super.onCreate(savedInstanceState);

		// Mode 0 shows the SSID and security rows for entry. Any other value leaves their
		// visibility as the layout has it and only replaces the title when one is given; for
		// example, mFlag 1 with an empty title keeps the layout's own title text.
		if (mFlag == 0) {
			ssid_itemView.setVisibility(View.VISIBLE);
			ssid_input_warm.setVisibility(View.INVISIBLE);
			security.setVisibility(View.VISIBLE);
		} else {// 修改标题，隐藏某些部件
			titleView = (TextView) mView.findViewById(R.id.connect_wifi_title);
			if (title != null && title.length() > 0)// 标题不为空时设置新标题
			{
				titleView.setText(title);
			}
			ssid_input_warm.setVisibility(View.INVISIBLE);
		}

	}

	/**
	 * Returns the submit button
	 *
	 * @return The submit button
	 */
	public Button getSubmitButton() {

		return myGetButton(BUTTON_SUBMIT);
	}

	/**
	 * Returns the forget button
	 *
	 * @return The forget button
	 */
	public Button getForgetButton() {

		return myGetButton(BUTTON_FORGET);
	}

	/**
	 * Returns the cancel button
	 *
	 * @return The cancel button
	 */
	public Button getCancelButton() {
		return myGetButton(BUTTON_CANCLE);
	}

	/**
	 * Sets the submit button
	 *
	 * @param text
	 *            the submit button text
	 */
	public void setSubmitButton(CharSequence text) {

		// Each setter also makes its button visible and attaches mListener; a button whose setter
		// is never called keeps the visibility the layout gives it.
		mySetButton(BUTTON_SUBMIT, text, mListener);
	}

	/**
	 * Sets the forget button
	 *
	 * @param text
	 *            the forget button text
	 */
	public void setForgetButton(CharSequence text) {

		mySetButton(BUTTON_FORGET, text, mListener);
	}

	/**
	 * Sets the cancel button
	 *
	 * @param text
	 *            the cancel button text
	 */
	public void setCancelButton(CharSequence text) {
		mySetButton(BUTTON_CANCLE, text, mListener);
	}

	/**
	 * Sets the specified button
	 *
	 * @param whichButton
	 *            The button as specified by {@link #BUTTON_SUBMIT},
	 *            {@link #BUTTON_FORGET} or {@link #BUTTON_CANCLE}
	 * @param text
	 *            The button text
	 * @param listener
	 *            The button event listener
	 */
	private void mySetButton(int whichButton, CharSequence text,
			View.OnClickListener listener) {

		// An id outside the three constants matches no case and changes nothing.
		switch (whichButton) {

		case BUTTON_CANCLE:
			wifi_cancle_btn.setVisibility(View.VISIBLE);
			wifi_cancle_btn.setText(text);
			wifi_cancle_btn.setOnClickListener(listener);
			break;
		case BUTTON_SUBMIT:
			wifi_submit_btn.setVisibility(View.VISIBLE);
			wifi_submit_btn.setText(text);
			wifi_submit_btn.setOnClickListener(listener);
			break;
		case BUTTON_FORGET:
			wifi_forget_btn.setVisibility(View.VISIBLE);
			wifi_forget_btn.setText(text);
			wifi_forget_btn.setOnClickListener(listener);
			break;
		}
	}

	/**
	 * Returns the specified button
	 *
	 * @param whichButton
	 *            The button as specified by {@link #BUTTON_SUBMIT},
	 *            {@link #BUTTON_FORGET} or {@link #BUTTON_CANCLE}
	 * @return The button, or null for an unknown id
	 */
	private Button myGetButton(int whichButton) {

		// An id other than the three BUTTON_* values matches no case and yields null; before
		// onCreate every case yields null too, since the button fields are unset.
		Button theButton = null;

		switch (whichButton) {

		case BUTTON_CANCLE:
			theButton = wifi_cancle_btn;
			break;
		case BUTTON_SUBMIT:
			theButton = wifi_submit_btn;
			break;
		case BUTTON_FORGET:
			theButton = wifi_forget_btn;
			break;
		}

		return theButton;
	}

	@Override
	public void dismiss() {
		// Shows the parent window's decor view again and sets the SSID row, its warning and the
		// security row to VISIBLE before the base dismiss runs; the warning ends up VISIBLE here
		// even though onCreate hides it.
		parentWindow.getDecorView().setVisibility(View.VISIBLE);
		ssid_itemView.setVisibility(View.VISIBLE);
		ssid_input_warm.setVisibility(View.VISIBLE);
		security.setVisibility(View.VISIBLE);
		super.dismiss();
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Dispatches on the id of the view whose focus changed; ids without a case are ignored.
		switch (v.getId()) {
			case R.id.ssid:
				// Any focus change, gained or lost, hides the SSID warning; because ssidCountWarn
				// and ssid_input_warm are the same view, the view that getSSIDWarm returns is
				// hidden too.
				ssidCountWarn.setVisibility(View.INVISIBLE);
				flag = false;
				break;

			case R.id.password:
				ssidPasswordWarn.setVisibility(View.INVISIBLE);
				flag = false;
				break;
			case R.id.security_selector_layout:
				// A focused row gets the focus arrow drawables and an unfocused row gets the
				// unfocus ones; the proxy and IP setting rows below follow the same pattern.
				if (hasFocus) {
					security_left_arrow
							.setBackgroundResource(R.drawable.launcher_left_foucs);
					security_right_arrow
							.setBackgroundResource(R.drawable.launcher_right_foucs);
				} else {
					security_left_arrow
							.setBackgroundResource(R.drawable.launcher_left_unfoucs);
					security_right_arrow
							.setBackgroundResource(R.drawable.launcher_right_unfoucs);
				}
				break;
			case R.id.proxy_layout:
				if (hasFocus) {
					proxy_left_arrow
							.setBackgroundResource(R.drawable.launcher_left_foucs);
					proxy_right_arrow
							.setBackgroundResource(R.drawable.launcher_right_foucs);
				} else {
					proxy_left_arrow
							.setBackgroundResource(R.drawable.launcher_left_unfoucs);
					proxy_right_arrow
							.setBackgroundResource(R.drawable.launcher_right_unfoucs);
				}
				break;

			case R.id.ip_setting_layout:
				if (hasFocus) {
					ipSetting_left_arrow
							.setBackgroundResource(R.drawable.launcher_left_foucs);
					ipSetting_right_arrow
							.setBackgroundResource(R.drawable.launcher_right_foucs);
				} else {
					ipSetting_left_arrow
							.setBackgroundResource(R.drawable.launcher_left_unfoucs);
					ipSetting_right_arrow
							.setBackgroundResource(R.drawable.launcher_right_unfoucs);
				}
				break;
			default:
				break;
		}
	}

	public EditText getSSID() {
		return ssidCount;
	}

	public EditText getPassword() {
		return ssidPassword;
	}

	/**
	 * Returns the view bound to ssid_input_warn, the same one that ssidCountWarn holds.
	 */
	public TextView getSSIDWarm() {
		return ssid_input_warm;
	}

	public TextView getSSIDPWDWarm() {
		return ssidPasswordWarn;
	}

	/**
	 * Returns the same controller as getController.
	 */
	public WifiConfigController getWifiConfigController() {
		return mController;
	}

}

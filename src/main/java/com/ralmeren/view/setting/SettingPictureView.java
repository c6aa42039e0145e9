/*
 * Builds a picture-settings panel from the setting_picture_view layout, with a backlight mode
 * selector and seek bars for backlight, music volume, contrast, hue and saturation. The
 * constructor inflates the layout and calls initView. initView reads the stored backlight mode and
 * custom value into static fields, fills each row from PictureInterface or AudioManager, and
 * registers this object as the key, focus, click and seek bar listener. Arrow clicks and D-pad
 * left/right on the selector all step the same 1–4 mode value, update its label, store it through
 * Util and then call setBackLightProgressBarStatus. Every seek bar change, whether from touch, a
 * D-pad step or setProgress, goes through onProgressChanged, which writes the value to the
 * matching setting.
 */
package com.ralmeren.view.setting;

import android.app.Instrumentation;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ralmeren.MainActivity;
import com.ralmeren.R;
import com.ralmeren.interfaces.PictureInterface;
import com.ralmeren.util.Constant;
import com.ralmeren.util.Util;

/**
 * Acts as the single listener for every row, and each callback tells rows apart by view id, so a
 * new row needs its id handled in onKey and onProgressChanged as well.
 */
public class SettingPictureView extends LinearLayout implements View.OnFocusChangeListener, View.OnKeyListener, View.OnClickListener, SeekBar.OnSeekBarChangeListener {
	private static final String TAG = "SettingPictureView";
	private Context mContext = null;
	private Handler mHandler = null;
	
	/**
	 * Focusable row containers; onKey compares their ids to pick which seek bar a left or right
	 * press moves.
	 */
	private LinearLayout mLyoutBackLightMode;
	private LinearLayout mLyoutBackLight;
	private LinearLayout mLyoutVolume;
	private LinearLayout mLyoutContrast;
	private LinearLayout mLyoutHue;
	private LinearLayout mLyoutSaturation;
	
	private TextView mBackLightMode_value_textview;
	private TextView mBackLight_textview;
	private TextView mBackLight_value_textview;
	private TextView mVolume_value_textview;
	private TextView mContrast_value_textview;
	private TextView mHue_value_textview;
	private TextView mSaturation_value_textview;
	
	private SeekBar mBackLight_progressbar;
	private SeekBar mVolume_progressbar;
	private SeekBar mContrast_progressbar;
	private SeekBar mHue_progressbar;
	private SeekBar mSaturation_progressbar;
	
	private ImageView mImgModeLeftArrow;
	private ImageView mImgModeRightArrow;
	private ImageView mBackButton = null;

	// backlight modes: 1 standard, 2 energy saver, 3 auto, 4 custom
	public static int backLightMode;
	/**
	 * Backlight level used in mode 4. Like backLightMode it is static, so it is shared by all
	 * instances and outlives the view until initView reloads it from Util.
	 */
	public static int customBacklightValue;
	private AudioManager mAudioManager;
	
	/**
	 * Inflation must come before initView, because every findViewById there looks up children that
	 * inflate attaches to this layout.
	 */
	public SettingPictureView(Context context, Handler handler, int menu_id) {
		super(context);
		
		this.mContext = context;
		this.mHandler = handler;
		
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		View layout_item = layoutInflater.inflate(R.layout.setting_picture_view, this);
		
		mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);

		initView(layout_item, menu_id);
	}
	
	private void initView(View layout_item, int menu_id){
		// Reloads both static fields from storage on each construction, replacing whatever an
		// earlier instance left in them.
		backLightMode = Util.getBacklightMode(mContext);
		customBacklightValue = Util.getBacklightCusValue(mContext);
		Log.d(TAG, "initView: backLightMode="+backLightMode+",customBacklightValue="+customBacklightValue);
		mLyoutBackLightMode = (LinearLayout)findViewById(R.id.backlight_mode_selector);
		mLyoutBackLightMode.setOnKeyListener(this);
		mLyoutBackLightMode.setOnFocusChangeListener(this);
		// Gives the mode selector initial focus so the first D-pad keys land on it.
		mLyoutBackLightMode.requestFocus();
		mImgModeLeftArrow = (ImageView)findViewById(R.id.backlight_mode_arrow_left);
		mImgModeLeftArrow.setOnClickListener(this);
		mLyoutVolume = (LinearLayout)findViewById(R.id.volume_progress);
		mBackLightMode_value_textview = (TextView)findViewById(R.id.backlight_mode_value_text);
		
		// A stored mode outside 1–4 matches no branch and leaves the label with its layout text.
		if(backLightMode == 1){
			mBackLightMode_value_textview.setText(getResources().getText(R.string.standard));
		}else if(backLightMode == 2){
			mBackLightMode_value_textview.setText(getResources().getText(R.string.energy_saver));
		}else if(backLightMode == 3){
			mBackLightMode_value_textview.setText(getResources().getText(R.string.auto));
		}else if(backLightMode == 4){
			mBackLightMode_value_textview.setText(getResources().getText(R.string.custom));
		}
		mImgModeRightArrow = (ImageView)findViewById(R.id.backlight_mode_arrow_right);
		mImgModeRightArrow.setOnClickListener(this);
		mBackLight_textview = (TextView)findViewById(R.id.backlight_txt);
		mLyoutBackLight = (LinearLayout)findViewById(R.id.backlight_progress);
		mLyoutBackLight.setOnKeyListener(this);
		mLyoutBackLight.setOnFocusChangeListener(this);
		mBackLight_progressbar = (SeekBar)findViewById(R.id.backlight_seekbar);
		mBackLight_progressbar.setOnSeekBarChangeListener(this);
		mBackLight_progressbar.setOnFocusChangeListener(this);
		mBackLight_value_textview = (TextView)findViewById(R.id.backlight_value_txt);
		mBackLight_value_textview.setText(" "+customBacklightValue);
		
		// Passes the backlight seek bar to MainActivity.mLpt.mLcb before its progress is set
		// below.
		MainActivity.mLpt.mLcb.setViewValueChange(mBackLight_progressbar);
		
		// Only mode 3 enables auto backlight here; unlike onClick, setAutoMode is not called at
		// start-up.
		if(backLightMode == 3){
			MainActivity.mLpt.mLcb.setAutoBacklightEnable(true);
		}else{
			MainActivity.mLpt.mLcb.setAutoBacklightEnable(false);
		}
		
		// Runs after the backlight seek bar listener is registered, so the setProgress calls
		// inside trigger onProgressChanged, which applies the level for modes 1, 2 and 4.
		setBackLightProgressBarStatus(backLightMode);
		
		
		mLyoutVolume = (LinearLayout)findViewById(R.id.volume_progress);
		mLyoutVolume.setOnKeyListener(this);
		mLyoutVolume.setOnFocusChangeListener(this);
		mVolume_progressbar = (SeekBar)findViewById(R.id.volume_seekbar);
		mVolume_progressbar.setOnSeekBarChangeListener(this);
		mVolume_progressbar.setOnFocusChangeListener(this);
		mVolume_value_textview = (TextView)findViewById(R.id.volume_value_txt);
		// Listeners are already attached, so setProgress here and in the rows below fires
		// onProgressChanged whenever the value differs from the bar's current progress, writing
		// the same value straight back to its source.
		mVolume_value_textview.setText(" "+mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
		// The stream volume index is used as progress unchanged, so the seek bar's max from the
		// layout needs to match the music stream's range; onProgressChanged relies on the same
		// one-to-one mapping.
		mVolume_progressbar.setProgress(mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
		
		mLyoutContrast = (LinearLayout)findViewById(R.id.contrast_progress);
		mLyoutContrast.setOnKeyListener(this);
		mLyoutContrast.setOnFocusChangeListener(this);
		mContrast_progressbar = (SeekBar)findViewById(R.id.contrast_seekbar);
		mContrast_progressbar.setOnSeekBarChangeListener(this);
		mContrast_progressbar.setOnFocusChangeListener(this);
		mContrast_value_textview = (TextView)findViewById(R.id.contrast_value_txt);
		mContrast_value_textview.setText(" "+PictureInterface.getContrast());
		mContrast_progressbar.setProgress(PictureInterface.getContrast());
		
		mLyoutHue = (LinearLayout)findViewById(R.id.hue_progress);
		mLyoutHue.setOnKeyListener(this);
		mLyoutHue.setOnFocusChangeListener(this);
		mHue_progressbar = (SeekBar)findViewById(R.id.hue_seekbar);
		mHue_progressbar.setOnSeekBarChangeListener(this);
		mHue_progressbar.setOnFocusChangeListener(this);
		mHue_value_textview = (TextView)findViewById(R.id.hue_value_txt);
		mHue_value_textview.setText(" "+PictureInterface.getHue());
		mHue_progressbar.setProgress(PictureInterface.getHue());
		
		mLyoutSaturation = (LinearLayout)findViewById(R.id.saturation_progress);
		mLyoutSaturation.setOnKeyListener(this);
		mLyoutSaturation.setOnFocusChangeListener(this);
		mSaturation_progressbar = (SeekBar)findViewById(R.id.saturation_seekbar);
		mSaturation_progressbar.setOnSeekBarChangeListener(this);
		mSaturation_progressbar.setOnFocusChangeListener(this);
		mSaturation_value_textview = (TextView)findViewById(R.id.saturation_value_txt);
		mSaturation_value_textview.setText(" "+PictureInterface.getSaturation());
		mSaturation_progressbar.setProgress(PictureInterface.getSaturation());
		
		mBackButton = (ImageView) findViewById(R.id.btn_back_picture_setting);
		mBackButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Instrumentation.sendKeyDownUpSync may not be called on the main thread, so the
				// injected Back press runs on a new thread; any failure is only logged.
				new Thread(){
					public void run() {  
						try{
							//send back key
							Instrumentation inst = new Instrumentation();  
							inst.sendKeyDownUpSync(KeyEvent.KEYCODE_BACK);  
						}catch(Exception e){
							Log.e("Exception when onBack", e.toString());
						}
					}
				}.start();
			}
		});
	}
	
	
	/**
	 * Shared by all rows and seek bars: highlights the view that gains focus and clears the
	 * highlight when it loses focus.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if(hasFocus){
			v.setBackgroundResource(R.drawable.setting_item_focus);
		}else{
			v.setBackgroundResource(R.drawable.button_transparent);
		}
	}
	
	
	/**
	 * fromUser is not checked, so touch drags, D-pad steps and setProgress calls are all applied
	 * at once.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
		if(seekBar.getId() == R.id.backlight_seekbar){
			mBackLight_value_textview.setText("  "+seekBar.getProgress());
			// In auto mode setBackLightProgressBarStatus fills the bar from PictureInterface, so
			// that level is not written back.
			if(backLightMode != 3){
				PictureInterface.setBacklight(seekBar.getProgress());
			}
			// Only mode 4 keeps the value, which lets setBackLightProgressBarStatus restore it;
			// dragging to 70 in custom mode, switching to standard and back shows 70 again.
			if(backLightMode == 4){
				customBacklightValue = seekBar.getProgress();
			}
		}else if(seekBar.getId() == R.id.volume_seekbar){
			mVolume_value_textview.setText("  "+seekBar.getProgress());
			mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, seekBar.getProgress(),0);
		}else if(seekBar.getId() == R.id.contrast_seekbar){
			mContrast_value_textview.setText("  "+seekBar.getProgress());
			PictureInterface.setContrast(seekBar.getProgress());
		}else if(seekBar.getId() == R.id.hue_seekbar){
			mHue_value_textview.setText("  "+seekBar.getProgress());
			PictureInterface.setHue(seekBar.getProgress());
		}else if(seekBar.getId() == R.id.saturation_seekbar){
			mSaturation_value_textview.setText("  "+seekBar.getProgress());
			PictureInterface.setSaturation(seekBar.getProgress());
		}
	}

	/**
	 * Nothing is done at drag start or end, because onProgressChanged already applies each step.
	 */
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

		
	}
	
	/**
	 * Arrow clicks step the mode the same way as D-pad left/right in onKey, but they also call
	 * setAutoMode.
	 */
	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.backlight_mode_arrow_left) {
			if (backLightMode > 1) {
				backLightMode--;
			} else {
				// Left from mode 1 wraps around to 4.
				backLightMode = 4;
			}
			// When auto backlight is off in Constant, mode 3 is skipped: left from 4 lands on 3
			// and is moved on to 2.
			if (!Constant.AUTOBACKLIGHT_CONFIG_ENABLE
					&& backLightMode == 3) {
				backLightMode = 2;
			}
			if (backLightMode == 3) {
				MainActivity.mLpt.mLcb.setAutoMode(true);
				MainActivity.mLpt.mLcb.setAutoBacklightEnable(true);
			} else {
				MainActivity.mLpt.mLcb.setAutoMode(false);
				MainActivity.mLpt.mLcb.setAutoBacklightEnable(false);
			}

			try {
				// Blocks the UI thread for 50 ms after the auto-mode calls, before the label,
				// stored mode and seek bar are updated.
				Thread.sleep(50);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			if (backLightMode == 1) {
				mBackLightMode_value_textview.setText(getResources().getText(
						R.string.standard));
			} else if (backLightMode == 2) {
				mBackLightMode_value_textview.setText(getResources().getText(
						R.string.energy_saver));
			} else if (backLightMode == 3) {
				mBackLightMode_value_textview.setText(getResources().getText(
						R.string.auto));
			} else if (backLightMode == 4) {
				mBackLightMode_value_textview.setText(getResources().getText(
						R.string.custom));
			}
			// Stores the new mode. setBackLightProgressBarStatus then sets the seek bar, and its
			// listener applies the matching level.
			Util.setBacklightMode(mContext, backLightMode);
			setBackLightProgressBarStatus(backLightMode);

		} else if (view.getId() == R.id.backlight_mode_arrow_right) {
			// Right from mode 4 wraps around to 1.
			if (backLightMode < 4) {
				backLightMode++;
			} else {
				backLightMode = 1;
			}

			// Right from 2 lands on 3 and is moved on to 4 when auto backlight is off.
			if (!Constant.AUTOBACKLIGHT_CONFIG_ENABLE
					&& backLightMode == 3) {
				backLightMode = 4;
			}
			if (backLightMode == 3) {
				MainActivity.mLpt.mLcb.setAutoMode(true);
				MainActivity.mLpt.mLcb.setAutoBacklightEnable(true);
			} else {
				MainActivity.mLpt.mLcb.setAutoMode(false);
				MainActivity.mLpt.mLcb.setAutoBacklightEnable(false);
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			if (backLightMode == 1) {
				mBackLightMode_value_textview.setText(getResources().getText(
						R.string.standard));
			} else if (backLightMode == 2) {
				mBackLightMode_value_textview.setText(getResources().getText(
						R.string.energy_saver));
			} else if (backLightMode == 3) {
				mBackLightMode_value_textview.setText(getResources().getText(
						R.string.auto));
			} else if (backLightMode == 4) {
				mBackLightMode_value_textview.setText(getResources().getText(
						R.string.custom));
			}
			Util.setBacklightMode(mContext, backLightMode);
			setBackLightProgressBarStatus(backLightMode);
		}
	}


	/**
	 * Only ACTION_DOWN is handled. Left and right leave ret false, so those keys are not reported
	 * as consumed; only the up and down focus jumps return true.
	 */
	@Override
	public boolean onKey(View view, int keyCode, KeyEvent event) {
		boolean ret = false;
		if(event.getAction() == KeyEvent.ACTION_DOWN){
			switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_RIGHT: {
				// On the mode selector, right steps 1→2→3→4→1, with the same skip of mode 3 as
				// onClick.
				if (view.getId() == R.id.backlight_mode_selector) {
					if (backLightMode < 4) {
						backLightMode++;
					} else {
						backLightMode = 1;
					}

					if (!Constant.AUTOBACKLIGHT_CONFIG_ENABLE
							&& backLightMode == 3) {
						backLightMode = 4;
					}

					if (backLightMode == 1) {
						mBackLightMode_value_textview.setText(getResources()
								.getText(R.string.standard));
					} else if (backLightMode == 2) {
						mBackLightMode_value_textview.setText(getResources()
								.getText(R.string.energy_saver));
					} else if (backLightMode == 3) {
						mBackLightMode_value_textview.setText(getResources()
								.getText(R.string.auto));
					} else if (backLightMode == 4) {
						mBackLightMode_value_textview.setText(getResources()
								.getText(R.string.custom));
					}
					// Only setAutoBacklightEnable is called here, not setAutoMode as in onClick.
					if (backLightMode == 3) {
						MainActivity.mLpt.mLcb.setAutoBacklightEnable(true);
					} else {
						MainActivity.mLpt.mLcb.setAutoBacklightEnable(false);
					}
					Util.setBacklightMode(mContext, backLightMode);
					setBackLightProgressBarStatus(backLightMode);

				} else if (view.getId() == R.id.backlight_progress) {
					// incrementProgressBy moves the bar by one and clamps it at the ends of its
					// range; the resulting change reaches the hardware through onProgressChanged.
					mBackLight_progressbar.incrementProgressBy(1);
				} else if (view.getId() == R.id.contrast_progress) {
					mContrast_progressbar.incrementProgressBy(1);
				} else if (view.getId() == R.id.hue_progress) {
					mHue_progressbar.incrementProgressBy(1);
				} else if (view.getId() == R.id.saturation_progress) {
					mSaturation_progressbar.incrementProgressBy(1);
				} else if (view.getId() == R.id.volume_progress) {
					mVolume_progressbar.incrementProgressBy(1);
				}
				break;
			}
			case KeyEvent.KEYCODE_DPAD_LEFT: {
				// On the mode selector, left steps 4→3→2→1→4, moving from 3 to 2 when auto
				// backlight is off.
				if (view.getId() == R.id.backlight_mode_selector) {
					if (backLightMode > 1) {
						backLightMode--;
					} else {
						backLightMode = 4;
					}

					if (!Constant.AUTOBACKLIGHT_CONFIG_ENABLE
							&& backLightMode == 3) {
						backLightMode = 2;
					}

					if (backLightMode == 1) {
						mBackLightMode_value_textview.setText(getResources()
								.getText(R.string.standard));
					} else if (backLightMode == 2) {
						mBackLightMode_value_textview.setText(getResources()
								.getText(R.string.energy_saver));
					} else if (backLightMode == 3) {
						mBackLightMode_value_textview.setText(getResources()
								.getText(R.string.auto));
					} else if (backLightMode == 4) {
						mBackLightMode_value_textview.setText(getResources()
								.getText(R.string.custom));
					}
					if (backLightMode == 3) {
						MainActivity.mLpt.mLcb.setAutoBacklightEnable(true);
					} else {
						MainActivity.mLpt.mLcb.setAutoBacklightEnable(false);
					}
					Util.setBacklightMode(mContext, backLightMode);
					setBackLightProgressBarStatus(backLightMode);
				} else if (view.getId() == R.id.backlight_progress) {
					// Same as the right-key branch but one step down; at 0 the bar stays put.
					mBackLight_progressbar.incrementProgressBy(-1);
				} else if (view.getId() == R.id.contrast_progress) {
					mContrast_progressbar.incrementProgressBy(-1);
				} else if (view.getId() == R.id.hue_progress) {
					mHue_progressbar.incrementProgressBy(-1);
				} else if (view.getId() == R.id.saturation_progress) {
					mSaturation_progressbar.incrementProgressBy(-1);
				} else if (view.getId() == R.id.volume_progress) {
					mVolume_progressbar.incrementProgressBy(-1);
				}
				break;
			}
			// In any mode but custom, down from the selector jumps past the disabled backlight row
			// straight to volume and consumes the key. In mode 4 it returns false, leaving normal
			// focus handling to move the focus.
			case KeyEvent.KEYCODE_DPAD_DOWN: {
				if (mLyoutBackLightMode.hasFocus() && backLightMode != 4){
					mLyoutVolume.requestFocus();
					ret = true;
				}
				break;
			}
			// Mirrors the down case: up from volume skips the backlight row unless the mode is
			// custom.
			case KeyEvent.KEYCODE_DPAD_UP:{
				if(mLyoutVolume.hasFocus() && backLightMode != 4){
					mLyoutBackLightMode.requestFocus();
					ret = true;
				}
				break;
			}
			}
		}
		return ret;
	}
	
	/**
	 * Sets up the backlight row for a mode. Auto (3) greys the row, shows the current
	 * PictureInterface level in both progress layers and disables the bar. Custom (4) shows the
	 * row in white, restores customBacklightValue and enables the bar. Any other mode greys the
	 * row and shows its default value.
	 */
	private void setBackLightProgressBarStatus(int mode){
		if(mode==3){
			mBackLight_textview.setTextColor(getResources().getColor(R.color.darkgray));
			mBackLight_value_textview.setTextColor(getResources().getColor(R.color.darkgray));
			mBackLight_progressbar.setProgress(PictureInterface.getBacklight());
			mBackLight_progressbar.setSecondaryProgress(PictureInterface.getBacklight());
			mBackLight_progressbar.setEnabled(false);
		}else if(mode==4){
			mBackLight_textview.setTextColor(getResources().getColor(R.color.white));
			mBackLight_value_textview.setTextColor(getResources().getColor(R.color.white));
			mBackLight_progressbar.setProgress(customBacklightValue);
			// Clears the secondary layer that modes other than 4 filled with the same value as the
			// progress.
			mBackLight_progressbar.setSecondaryProgress(0);
			mBackLight_progressbar.setEnabled(true);
		}else{
			mBackLight_textview.setTextColor(getResources().getColor(R.color.darkgray));
			mBackLight_value_textview.setTextColor(getResources().getColor(R.color.darkgray));
			// BACKLIGHT_DEF_VALUE is indexed by the mode number itself, so mode 2 reads element 2,
			// and the array needs an entry at every mode index that reaches this branch.
			mBackLight_progressbar.setProgress(Constant.BACKLIGHT_DEF_VALUE[mode]);
			mBackLight_progressbar.setSecondaryProgress(Constant.BACKLIGHT_DEF_VALUE[mode]);
			mBackLight_progressbar.setEnabled(false);
		}
	}
}

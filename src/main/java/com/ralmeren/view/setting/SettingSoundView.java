/*
 * A sound settings panel that shows and edits the sound mode, bass, treble, balance and
 * music-stream volume, driven by D-pad keys, arrow clicks and seekbar drags. The constructor
 * inflates the layout into this view, reads the current values from AudioInterface and
 * AudioManager, and loads them into labels and seekbars. Key and click handlers either cycle the
 * mode or nudge a seekbar by one step. onProgressChanged then writes each bar's value back and
 * refreshes its label. Every mode change ends in setSoundModeProgressBarStatus, which locks and
 * greys the bass and treble bars unless the mode is custom.
 */
package com.ralmeren.view.setting;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ralmeren.R;
import com.ralmeren.interfaces.AudioInterface;

/**
 * Serves as the single listener for focus, key, click and seekbar events of all its children, and
 * each handler tells the sources apart by comparing view ids.
 */
public class SettingSoundView extends LinearLayout implements View.OnFocusChangeListener, View.OnKeyListener, View.OnClickListener, SeekBar.OnSeekBarChangeListener{
	
	private ImageView mImgModeLeftArrow, mImgModeRightArrow;
	/**
	 * Key listeners sit on these row layouts, not on the seekbars, so D-pad left/right on a
	 * focused row is turned into a one-step change of that row's bar.
	 */
	private LinearLayout mLyoutSoundMode, mLyoutBass, mLyoutTreble, mLyoutBalance, mLyoutValume;
	private SeekBar mBass_progressbar, mTreble_progressbar, mBalance_progressbar, mVolume_progressbar;
	private TextView mSoundMode_value_textview, mBass_textview, mTreble_textview, mBass_value_textview, mTreble_value_textview, mBalance_value_textview, mVolume_value_textview;
	/**Standard*/
	public static final int SNDMODE_STANDARD = 0;
	/**Movie*/
	public static final int SNDMODE_MOVIE = 1;
	/**Meeting room*/
	public static final int SNDMODE_METTING = 2;
	/**ClassRoom*/
	public static final int SNDMODE_CLASSROOM = 3;
	/**custom*/
	public static final int SNDMODE_CUSTOM = 8;
	
    private Handler mHandler;
    
    private Context mContext;
    private AudioManager   mAudioManager;
	
	/**
	 * Builds the whole panel at once, and the view is usable as soon as the constructor returns.
	 */
	public SettingSoundView(Context context, Handler handler, int focusedside) {
		super(context);
		this.mContext = context;
		this.mHandler = handler;
		// Used only for the music stream's volume, which is read at start-up and set from the
		// volume bar.
		mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
		
		LayoutInflater inflater = LayoutInflater.from(context);
		// Passing this as the root attaches the inflated children to this LinearLayout, which is
		// why the findViewById calls in initView can find them.
		View rootView = inflater.inflate(R.layout.setting_sound_view, this);
		
		initView(rootView, focusedside);
	}
	
	private void initView(View view, int focusedside){
		/**the sound mode selector*/
		mLyoutSoundMode = (LinearLayout) findViewById(R.id.sound_mode_selector);
		mLyoutSoundMode.setOnKeyListener(this);
		mLyoutSoundMode.setOnFocusChangeListener(this);
		// Gives the sound-mode row initial focus, so the first D-pad press acts on the mode
		// selector.
		mLyoutSoundMode.requestFocus();
		mImgModeLeftArrow = (ImageView) findViewById(R.id.sound_mode_arrow_left);
		mImgModeLeftArrow.setOnClickListener(this);
		mSoundMode_value_textview = (TextView) findViewById(R.id.sound_mode_value_text);
		// Maps the current mode code to its label. A code outside the five constants matches no
		// branch and leaves the layout's default text.
		if(AudioInterface.getSoundMode() == SNDMODE_STANDARD)
			mSoundMode_value_textview.setText(getResources().getText(R.string.sndmode_standard_string));
		else if(AudioInterface.getSoundMode() == SNDMODE_MOVIE)
			mSoundMode_value_textview.setText(getResources().getText(R.string.sndmode_movie_string));
		else if(AudioInterface.getSoundMode() == SNDMODE_METTING)
			mSoundMode_value_textview.setText(getResources().getText(R.string.sndmode_meeting_string));
		else if(AudioInterface.getSoundMode() == SNDMODE_CLASSROOM)
			mSoundMode_value_textview.setText(getResources().getText(R.string.sndmode_classroom_string));
		else if(AudioInterface.getSoundMode() == SNDMODE_CUSTOM)
			mSoundMode_value_textview.setText(getResources().getText(R.string.sndmode_custom_string));
		mImgModeRightArrow = (ImageView) findViewById(R.id.sound_mode_arrow_right);
		mImgModeRightArrow.setOnClickListener(this);
		
		mBass_textview = (TextView) findViewById(R.id.bass_txt);
		mLyoutBass = (LinearLayout) findViewById(R.id.bass_progress);
		mLyoutBass.setOnKeyListener(this);
		mLyoutBass.setOnFocusChangeListener(this);
		mBass_progressbar = (SeekBar) findViewById(R.id.bass_seekbar);
		mBass_progressbar.setOnSeekBarChangeListener(this);
		mBass_progressbar.setOnFocusChangeListener(this);
		
		
		mBass_value_textview = (TextView) findViewById(R.id.bass_value_txt);
		// EQ band 0 is shown as bass and band 4 as treble, the same indices that onProgressChanged
		// writes. The bars' positions are set later by setSoundModeProgressBarStatus.
		int bassSet = AudioInterface.getEQ(0);
		mBass_value_textview.setText(" "+bassSet);
		
		mTreble_textview = (TextView) findViewById(R.id.treble_txt);
		mLyoutTreble = (LinearLayout) findViewById(R.id.treble_progress);
		mLyoutTreble.setOnKeyListener(this);
		mLyoutTreble.setOnFocusChangeListener(this);
		mTreble_progressbar = (SeekBar) findViewById(R.id.treble_seekbar);
		mTreble_progressbar.setOnSeekBarChangeListener(this);
		mTreble_progressbar.setOnFocusChangeListener(this);
		mTreble_value_textview = (TextView) findViewById(R.id.treble_value_txt);
		int trebleSet = AudioInterface.getEQ(4);
		mTreble_value_textview.setText(" "+trebleSet);
		
		// Must run after both bass and treble views are looked up, because it recolours their
		// labels and sets and enables their bars.
		setSoundModeProgressBarStatus(AudioInterface.getSoundMode());
		
		mLyoutBalance = (LinearLayout) findViewById(R.id.balance_progress);
		mLyoutBalance.setOnKeyListener(this);
		mLyoutBalance.setOnFocusChangeListener(this);
		mBalance_progressbar = (SeekBar) findViewById(R.id.balance_seekbar);
		mBalance_progressbar.setOnSeekBarChangeListener(this);
		mBalance_progressbar.setOnFocusChangeListener(this);
		mBalance_value_textview = (TextView)  findViewById(R.id.balance_value_txt);
		// The balance value goes straight into the bar, so it is bounded by the bar's range from
		// the layout.
		int val = AudioInterface.getBalance();
		mBalance_value_textview.setText(" "+val);
		// The listener is already registered, so if this changes the bar's position,
		// onProgressChanged also runs and passes the (possibly clamped) value back to setBalance.
		mBalance_progressbar.setProgress(val);
		
		mLyoutValume = (LinearLayout) findViewById(R.id.volume_progress1);
		mLyoutValume.setOnKeyListener(this);
		mLyoutValume.setOnFocusChangeListener(this);
		mVolume_progressbar = (SeekBar) findViewById(R.id.volume_seekbar1);
		mVolume_progressbar.setOnSeekBarChangeListener(this);
		mVolume_progressbar.setOnFocusChangeListener(this);
		mVolume_value_textview = (TextView)  findViewById(R.id.volume_value_txt1);
		// The stream volume is read twice, once for the label and once for the bar. Setting the
		// bar can echo the same value back through setStreamVolume in onProgressChanged.
		mVolume_value_textview.setText(" "+mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
		mVolume_progressbar.setProgress(mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
		
	}
	
	/**
	 * Highlights whichever row or seekbar gains focus and makes it transparent again when focus
	 * leaves.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if(hasFocus){
			v.setBackgroundResource(R.drawable.setting_item_focus);
		}else{
			v.setBackgroundResource(R.drawable.button_transparent);
		}
	}
	
	@Override
	public void onClick(View v) {
		// Mode changes read back getSoundMode right after setSoundMode, so the label and bar state
		// show what AudioInterface reports, not the intended value.
		if(v.getId() == mImgModeLeftArrow.getId()){
			// step back through the sound modes, wrapping from standard to custom
			if(AudioInterface.getSoundMode() == SNDMODE_CUSTOM)
			{
				AudioInterface.setSoundMode(SNDMODE_CLASSROOM);
			}else if (AudioInterface.getSoundMode() == SNDMODE_CLASSROOM){
				AudioInterface.setSoundMode(SNDMODE_METTING);
			}else if(AudioInterface.getSoundMode() == SNDMODE_METTING){
				AudioInterface.setSoundMode(SNDMODE_MOVIE);
			}else if (AudioInterface.getSoundMode() == SNDMODE_MOVIE){
				AudioInterface.setSoundMode(SNDMODE_STANDARD);
			}else if(AudioInterface.getSoundMode() == SNDMODE_STANDARD){
				AudioInterface.setSoundMode(SNDMODE_CUSTOM);
			}
			
			// Example: from movie, the left arrow sets standard, this check matches the first
			// branch and the label becomes the standard string.
			if(AudioInterface.getSoundMode() == SNDMODE_STANDARD)
				mSoundMode_value_textview.setText(getResources().getText(R.string.sndmode_standard_string));
			else if(AudioInterface.getSoundMode() == SNDMODE_MOVIE)
				mSoundMode_value_textview.setText(getResources().getText(R.string.sndmode_movie_string));
			else if(AudioInterface.getSoundMode() == SNDMODE_METTING)
				mSoundMode_value_textview.setText(getResources().getText(R.string.sndmode_meeting_string));
			else if(AudioInterface.getSoundMode() == SNDMODE_CLASSROOM)
				mSoundMode_value_textview.setText(getResources().getText(R.string.sndmode_classroom_string));
			else if(AudioInterface.getSoundMode() == SNDMODE_CUSTOM)
				mSoundMode_value_textview.setText(getResources().getText(R.string.sndmode_custom_string));
			
			// Runs even when no branch above changed the mode, so an unknown mode code is treated
			// as a locked, non-custom mode.
			setSoundModeProgressBarStatus(AudioInterface.getSoundMode());			
			
		}else if(v.getId() == mImgModeRightArrow.getId()){
			// Steps forward: standard to movie, movie to meeting, meeting to classroom, classroom
			// to custom, and custom wraps to standard.
			if(AudioInterface.getSoundMode() == SNDMODE_CUSTOM)
			{
				AudioInterface.setSoundMode(SNDMODE_STANDARD);
			}else if(AudioInterface.getSoundMode() == SNDMODE_STANDARD){
				AudioInterface.setSoundMode(SNDMODE_MOVIE);
			}else if (AudioInterface.getSoundMode() == SNDMODE_MOVIE){
				AudioInterface.setSoundMode(SNDMODE_METTING);
			}else if(AudioInterface.getSoundMode() == SNDMODE_METTING){
				AudioInterface.setSoundMode(SNDMODE_CLASSROOM);
			}else if (AudioInterface.getSoundMode() == SNDMODE_CLASSROOM){
				AudioInterface.setSoundMode(SNDMODE_CUSTOM);
			}
			
			if(AudioInterface.getSoundMode() == SNDMODE_STANDARD)
				mSoundMode_value_textview.setText(getResources().getText(R.string.sndmode_standard_string));
			else if(AudioInterface.getSoundMode() == SNDMODE_MOVIE)
				mSoundMode_value_textview.setText(getResources().getText(R.string.sndmode_movie_string));
			else if(AudioInterface.getSoundMode() == SNDMODE_METTING)
				mSoundMode_value_textview.setText(getResources().getText(R.string.sndmode_meeting_string));
			else if(AudioInterface.getSoundMode() == SNDMODE_CLASSROOM)
				mSoundMode_value_textview.setText(getResources().getText(R.string.sndmode_classroom_string));
			else if(AudioInterface.getSoundMode() == SNDMODE_CUSTOM)
				mSoundMode_value_textview.setText(getResources().getText(R.string.sndmode_custom_string));
			
			setSoundModeProgressBarStatus(AudioInterface.getSoundMode());
		}
		
	}
	
	/**
	 * Acts only on ACTION_DOWN. Left/right changes fall through to return false, so they are not
	 * reported as consumed. Up/down return true only when they redirect focus.
	 */
	@Override
	public boolean onKey(View aview, int keyCode, KeyEvent event) {
		boolean result = false;
		if (event.getAction() == KeyEvent.ACTION_DOWN){
			switch(keyCode){
			case KeyEvent.KEYCODE_DPAD_LEFT:{
				
				// On the mode row, left repeats the left-arrow click's backward cycle, label
				// refresh and bar-state update.
				if(aview.getId() == mLyoutSoundMode.getId()){
					if(AudioInterface.getSoundMode() == SNDMODE_CUSTOM)
					{
						AudioInterface.setSoundMode(SNDMODE_CLASSROOM);
					}else if (AudioInterface.getSoundMode() == SNDMODE_CLASSROOM){
						AudioInterface.setSoundMode(SNDMODE_METTING);
					}else if(AudioInterface.getSoundMode() == SNDMODE_METTING){
						AudioInterface.setSoundMode(SNDMODE_MOVIE);
					}else if (AudioInterface.getSoundMode() == SNDMODE_MOVIE){
						AudioInterface.setSoundMode(SNDMODE_STANDARD);
					}else if(AudioInterface.getSoundMode() == SNDMODE_STANDARD){
						AudioInterface.setSoundMode(SNDMODE_CUSTOM);
					}
					
					if(AudioInterface.getSoundMode() == SNDMODE_STANDARD)
						mSoundMode_value_textview.setText(getResources().getText(R.string.sndmode_standard_string));
					else if(AudioInterface.getSoundMode() == SNDMODE_MOVIE)
						mSoundMode_value_textview.setText(getResources().getText(R.string.sndmode_movie_string));
					else if(AudioInterface.getSoundMode() == SNDMODE_METTING)
						mSoundMode_value_textview.setText(getResources().getText(R.string.sndmode_meeting_string));
					else if(AudioInterface.getSoundMode() == SNDMODE_CLASSROOM)
						mSoundMode_value_textview.setText(getResources().getText(R.string.sndmode_classroom_string));
					else if(AudioInterface.getSoundMode() == SNDMODE_CUSTOM)
						mSoundMode_value_textview.setText(getResources().getText(R.string.sndmode_custom_string));
					
					setSoundModeProgressBarStatus(AudioInterface.getSoundMode());			
				}else{
					// On the other rows, left lowers the matching bar by one. The bar clamps at 0,
					// and onProgressChanged applies the new value.
					if(aview.getId() == mLyoutBass.getId()){
						mBass_progressbar.incrementProgressBy(-1);
						
					}else if(aview.getId() == mLyoutTreble.getId()){
						mTreble_progressbar.incrementProgressBy(-1);
					}else if(aview.getId() == mLyoutBalance.getId()){
						mBalance_progressbar.incrementProgressBy(-1);
					}else if(aview.getId() == mLyoutValume.getId()){
						mVolume_progressbar.incrementProgressBy(-1);
					}
				}
				
				
			}
			break;
			
			case KeyEvent.KEYCODE_DPAD_RIGHT:{
				
				// Right on the mode row mirrors the right-arrow click's forward cycle.
				if(aview.getId() == mLyoutSoundMode.getId()){
					if(AudioInterface.getSoundMode() == SNDMODE_CUSTOM)
					{
						AudioInterface.setSoundMode(SNDMODE_STANDARD);
					}else if(AudioInterface.getSoundMode() == SNDMODE_STANDARD){
						AudioInterface.setSoundMode(SNDMODE_MOVIE);
					}else if (AudioInterface.getSoundMode() == SNDMODE_MOVIE){
						AudioInterface.setSoundMode(SNDMODE_METTING);
					}else if(AudioInterface.getSoundMode() == SNDMODE_METTING){
						AudioInterface.setSoundMode(SNDMODE_CLASSROOM);
					}else if (AudioInterface.getSoundMode() == SNDMODE_CLASSROOM){
						AudioInterface.setSoundMode(SNDMODE_CUSTOM);
					}
					
					if(AudioInterface.getSoundMode() == SNDMODE_STANDARD)
						mSoundMode_value_textview.setText(getResources().getText(R.string.sndmode_standard_string));
					else if(AudioInterface.getSoundMode() == SNDMODE_MOVIE)
						mSoundMode_value_textview.setText(getResources().getText(R.string.sndmode_movie_string));
					else if(AudioInterface.getSoundMode() == SNDMODE_METTING)
						mSoundMode_value_textview.setText(getResources().getText(R.string.sndmode_meeting_string));
					else if(AudioInterface.getSoundMode() == SNDMODE_CLASSROOM)
						mSoundMode_value_textview.setText(getResources().getText(R.string.sndmode_classroom_string));
					else if(AudioInterface.getSoundMode() == SNDMODE_CUSTOM)
						mSoundMode_value_textview.setText(getResources().getText(R.string.sndmode_custom_string));
					
					setSoundModeProgressBarStatus(AudioInterface.getSoundMode());
					
				}else{
					// Raises the matching bar by one, clamped at the bar's maximum.
					if(aview.getId() == mLyoutBass.getId()){
						mBass_progressbar.incrementProgressBy(1);
						
					}else if(aview.getId() == mLyoutTreble.getId()){
						mTreble_progressbar.incrementProgressBy(1);
					}else if(aview.getId() == mLyoutBalance.getId()){
						mBalance_progressbar.incrementProgressBy(1);
					}else if(aview.getId() == mLyoutValume.getId()){
						mVolume_progressbar.incrementProgressBy(1);
					}
				}
				
				
			}
			break;
			
			case KeyEvent.KEYCODE_DPAD_UP:{
				
				// bass and treble are disabled outside custom mode, so skip over them
				if(mLyoutBalance.hasFocus() && AudioInterface.getSoundMode() != SNDMODE_CUSTOM){
					mLyoutSoundMode.requestFocus();
					return true;
				}				
				
			}
			break;
			
			case KeyEvent.KEYCODE_DPAD_DOWN:{
				
				// Example: with the mode at movie, down from the mode row jumps straight to
				// balance, skipping the locked bass and treble rows. In custom mode focus moves
				// normally.
				if(mLyoutSoundMode.hasFocus()&&AudioInterface.getSoundMode() != SNDMODE_CUSTOM){
					mLyoutBalance.requestFocus();
					return true;
				}
				
			}
			break;
			}
		}
		
		return result;
	}
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Ignores fromUser, so programmatic setProgress calls from initView and
		// setSoundModeProgressBarStatus are pushed to the audio backend just like user changes.
		// Labels here get two leading spaces, while initView uses one.
		if(seekBar.getId() == mBass_progressbar.getId()){
			mBass_value_textview.setText("  "+seekBar.getProgress());
			// Bass writes band 0 and treble writes band 4, matching the bands that initView and
			// setSoundModeProgressBarStatus read.
			AudioInterface.setEQ(0, seekBar.getProgress());
		}else if(seekBar.getId() == mTreble_progressbar.getId()){
			mTreble_value_textview.setText("  "+seekBar.getProgress());
			AudioInterface.setEQ(4, seekBar.getProgress());
		}else if(seekBar.getId() == mBalance_progressbar.getId()){
			mBalance_value_textview.setText("  "+seekBar.getProgress());
			AudioInterface.setBalance(seekBar.getProgress());
		}else if(seekBar.getId() == mVolume_progressbar.getId()){
			mVolume_value_textview.setText("  "+seekBar.getProgress());
			// Flags of 0 change the music volume without asking the system to show its own volume
			// UI or play a sound.
			mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, seekBar.getProgress(), 0);
		}
	}
	
	/**
	 * Left empty because drags are handled entirely through onProgressChanged.
	 */
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		
	}
	
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		
	}
	
	/**
	 * Chooses between locked and editable by the current AudioInterface mode, not by its mode
	 * argument.
	 */
	private void setSoundModeProgressBarStatus(int mode){
		if(AudioInterface.getSoundMode() != SNDMODE_CUSTOM){
			mBass_textview.setTextColor(getResources().getColor(R.color.darkgray));
			mBass_value_textview.setTextColor(getResources().getColor(R.color.darkgray));
			mTreble_textview.setTextColor(getResources().getColor(R.color.darkgray));
			mTreble_value_textview.setTextColor(getResources().getColor(R.color.darkgray));
			// Outside custom mode, the bass and treble bars are re-read from AudioInterface, with
			// secondary progress matching progress, then disabled and their labels greyed.
			int bassSet = AudioInterface.getEQ(0);
			mBass_progressbar.setProgress(bassSet);
			mBass_progressbar.setSecondaryProgress(bassSet);
			mBass_progressbar.setEnabled(false);
			int trebleSet = AudioInterface.getEQ(4);
			mTreble_progressbar.setProgress(trebleSet);
			mTreble_progressbar.setSecondaryProgress(trebleSet);
			mTreble_progressbar.setEnabled(false);
		}else{
			// In custom mode the labels turn white, secondary progress is cleared to 0 and both
			// bars are enabled for editing.
			mBass_textview.setTextColor(getResources().getColor(R.color.white));
			mBass_value_textview.setTextColor(getResources().getColor(R.color.white));
			mTreble_textview.setTextColor(getResources().getColor(R.color.white));
			mTreble_value_textview.setTextColor(getResources().getColor(R.color.white));
			int bassSet = AudioInterface.getEQ(0);
			mBass_progressbar.setProgress(bassSet);
			mBass_progressbar.setSecondaryProgress(0);
			mBass_progressbar.setEnabled(true);
			int trebleSet = AudioInterface.getEQ(4);
			mTreble_progressbar.setProgress(trebleSet);
			mTreble_progressbar.setSecondaryProgress(0);
			mTreble_progressbar.setEnabled(true);
		}
	}

}

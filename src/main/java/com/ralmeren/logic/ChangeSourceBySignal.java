/*
 * Detects newly connected input signals and switches the TV to them, either directly or after the
 * user confirms in a dialog. The constructor records a baseline of available sources and detection
 * values. Each later praseSourceDetvalue call compares fresh readings against that baseline and
 * calls changeSourceById for at most one input. changeToSrc performs the switch through
 * SourceManagerInterface.setSourceInput, stops or starts the DTV player around it, and launches
 * the ATV or DTV activity. SrcIndex carries the target source between the dialog, mHandler and
 * changeToSrc.
 */
package com.ralmeren.logic;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.os.SystemProperties;
import android.os.UserHandle;
import android.util.Log;

import com.hisilicon.android.tvapi.HitvManager;
import com.ralmeren.MainActivity;
import com.ralmeren.interfaces.SourceManagerInterface;
import com.ralmeren.util.Util;
import com.ralmeren.view.CustomDialog;

import java.util.ArrayList;

public class ChangeSourceBySignal {
	private static final String TAG = "ChangeSourceBySignal";

    /**
     * Codes handled by mHandler. SWITCH_SOURCE runs changeToSrc after the dialog's confirm button.
     */
    private static final int STOP_DTV_PLAYER = 8;
    private static final int START_DTV_PLAYER = 9;
    private static final int START_DTV_PLAYER_FULL = 10;
    private static final int SWITCH_SOURCE = 11;
	/**
	 * Broadcast action that closes the source dialog through screenLockReceiver.
	 */
	private static final String SCREEN_LOCK = "startlock";
	private BroadcastReceiver screenLockReceiver = null;
	/**
	 * The IsAvail flags keep the availability seen at the last scan across calls. The IsLost and
	 * IsChange flags are scratch values that praseSourceDetvalue resets at its start.
	 */
	private boolean avIsAvail = false;
	private boolean ypbprIsAvail = false;
	private boolean vgaIsAvail = false;
	private boolean hdmi1IsAvail = false;
	private boolean avIsLost = false;
	private boolean ypbprIsLost = false;
	private boolean vgaIsLost = false;
	private boolean hdmi1IsLost = false;
	private boolean avIsChange = false;
	private boolean ypbprIsChange = false;
	private boolean vgaIsChange = false;
	private boolean hdmi1IsChange = false;
	/**
	 * Last detection readings for inputs that are not tracked through the available-source list. A
	 * fresh reading is compared with these to find an edge.
	 */
	private int hdmi2_det_value = 0;
    private int hdmi3_det_value = 0;
	private int front_hdmi_det_value = 0;
	private int ops_det_value = 0;
	private int dp_det_value = 0;
	private Context mContext;
	private ArrayList<Integer> availSource =new ArrayList<Integer>();
	private int availSourceNum = 0;
    /**
     * Launcher source constant that changeToSrc switches to; it stays -1 until the first detected
     * signal.
     */
    private int SrcIndex = -1;
	private CustomDialog.Builder builder = null;
    private Dialog mDlg = null;
    /**
     * Built without a Looper argument, so it binds to the constructing thread's Looper, and that
     * thread must have one.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == STOP_DTV_PLAYER) {
                Util.notifyDTVStopPlay(mContext);
            } else if (msg.what == START_DTV_PLAYER) {
                Util.notifyDTVStartPlay(mContext, false);
            } else if (msg.what == START_DTV_PLAYER_FULL) {
                Util.notifyDTVStartPlay(mContext, true);
            } else if (msg.what == SWITCH_SOURCE) {
                Log.i(TAG, "SWITCH_SOURCE");
                changeToSrc();
            }
        }
    };

	public ChangeSourceBySignal(Context context) {
		mContext = context;
		// The baseline keeps inputs that are already connected at construction from triggering a
		// switch on the first poll.
		initSourceDetValue();
	}

	private void initSourceDetValue() {
		avIsAvail = false;
		ypbprIsAvail = false;
		vgaIsAvail = false;
		hdmi1IsAvail = false;
		availSource = SourceManagerInterface.getSourceManager().getAvailSourceList();
		for (availSourceNum = 0; availSourceNum<availSource.size();availSourceNum ++){
			if(availSource.get(availSourceNum) == 3){
				avIsAvail = true;
			}
			if(availSource.get(availSourceNum) == 7){
				ypbprIsAvail = true;
			}
			if(availSource.get(availSourceNum) == 6){
				vgaIsAvail = true;
			}
			if(availSource.get(availSourceNum) == 9){
				hdmi1IsAvail = true;
			}
		}

		// The detection values are captured as a baseline in the same way as the list flags.
		hdmi2_det_value = HitvManager.getInstance().getCusEx().cus_get_hdmi2_det_value();
		hdmi3_det_value = HitvManager.getInstance().getCusEx().cus_get_hdmi3_det_value();
        front_hdmi_det_value = HitvManager.getInstance().getCusEx().cus_get_front_hdmi_det_value();
		ops_det_value = HitvManager.getInstance().getCusEx().cus_get_ops_hdmi_det_value();
		dp_det_value = HitvManager.getInstance().getCusEx().cus_get_dp_det_value();
	}

	/**
	 * Meant to be called repeatedly. Each call switches at most one input: the list-based inputs
	 * form an if/else chain, and each detector branch returns after switching. Unconfirmed edges
	 * can block the calling thread for up to 500 ms each.
	 */
	public void praseSourceDetvalue(){
		avIsLost = true;
		ypbprIsLost = true;
		vgaIsLost = true;
		hdmi1IsLost = true;

		avIsChange = false;
		ypbprIsChange = false;
		vgaIsChange = false;
		hdmi1IsChange = false;

		// A Lost flag starts true and is cleared by a matching entry. A Change flag becomes true
		// only on a false-to-true transition of its Avail flag.
		availSource = SourceManagerInterface.getSourceManager().getAvailSourceList();
		for (availSourceNum = 0; availSourceNum<availSource.size();availSourceNum ++){
			if(availSource.get(availSourceNum) == 3){
				avIsLost = false;
				if(!avIsAvail){
					avIsAvail = true;
					avIsChange = true;
				}else{
					avIsChange = false;
				}
			}
			if(availSource.get(availSourceNum) == 7){
				ypbprIsLost = false;
				if(!ypbprIsAvail){
					ypbprIsAvail = true;
					ypbprIsChange = true;
				}else{
					ypbprIsChange = false;
				}
			}
			if(availSource.get(availSourceNum) == 6){
				vgaIsLost = false;
				if(!vgaIsAvail){
					vgaIsAvail = true;
					vgaIsChange = true;
				}else{
					vgaIsChange = false;
				}
			}
			if(availSource.get(availSourceNum) == 9){
				hdmi1IsLost = false;
				if(!hdmi1IsAvail){
					hdmi1IsAvail = true;
					hdmi1IsChange = true;
				}else{
					hdmi1IsChange = false;
				}
			}
		}

		// An input missing from the list drops its Avail flag, so when it returns it counts as a
		// change again.
		if(avIsLost == true){
			avIsAvail = false;
		}
		if(ypbprIsLost == true){
			ypbprIsAvail = false;
		}
		if(vgaIsLost == true){
			vgaIsAvail = false;
		}
		if(hdmi1IsLost == true){
			hdmi1IsAvail = false;
		}

		// Priority is av, ypbpr, vga, hdmi1. List ids become launcher constants here (3 to 3, 7 to
		// 8, 6 to 6, 9 to 10). A lower-priority input that appeared in the same scan is already
		// marked available, so it never triggers later.
		if(avIsChange){
			changeSourceById(3);
			avIsChange = false;
		}else if(ypbprIsChange){
			changeSourceById(8);
			ypbprIsChange = false;
		}else if(SystemProperties.get("persist.sys.fullsource.enable", "false").equals("false")&&vgaIsChange){
			if(!SystemProperties.get("persist.unchange.vga.auto", "false").equals("true")){
			changeSourceById(6);
			}
			vgaIsChange = false;
		}else if(hdmi1IsChange){
			changeSourceById(10);
			hdmi1IsChange = false;
		}else {
			// A 0-to-1 edge must still read 1 after 500 ms. Example: stored 0, read 1, sleep, read
			// 1, then switch to 11. If the second read is 0, that value is stored and the next
			// call looks again.
			if (hdmi2_det_value == 0) {
	            hdmi2_det_value = HitvManager.getInstance().getCusEx().cus_get_hdmi2_det_value();
				if (hdmi2_det_value == 1) {
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					hdmi2_det_value = HitvManager.getInstance().getCusEx().cus_get_hdmi2_det_value();
					if (hdmi2_det_value == 1) {
						changeSourceById(11);
						return;
					}
				}
			} else {
	            hdmi2_det_value = HitvManager.getInstance().getCusEx().cus_get_hdmi2_det_value();
			}

	        if (hdmi3_det_value == 0) {
	            hdmi3_det_value = HitvManager.getInstance().getCusEx().cus_get_hdmi3_det_value();
	            if (hdmi3_det_value == 1) {
	                try {
	                    Thread.sleep(500);
	                } catch (InterruptedException e) {
	                    e.printStackTrace();
	                }
	                hdmi3_det_value = HitvManager.getInstance().getCusEx().cus_get_hdmi3_det_value();
	                if (hdmi3_det_value == 1) {
	                    changeSourceById(12);
	                    return;
	                }
	            }
	        } else {
	            hdmi3_det_value = HitvManager.getInstance().getCusEx().cus_get_hdmi3_det_value();
	        }

			if (front_hdmi_det_value ==0) {
	            front_hdmi_det_value = HitvManager.getInstance().getCusEx().cus_get_front_hdmi_det_value();
				if (front_hdmi_det_value == 1) {
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {

						e.printStackTrace();
					}
	                front_hdmi_det_value = HitvManager.getInstance().getCusEx().cus_get_front_hdmi_det_value();
					if (front_hdmi_det_value == 1) {
						changeSourceById(13);
						return;
					}
				}
			} else {
	            front_hdmi_det_value = HitvManager.getInstance().getCusEx().cus_get_front_hdmi_det_value();
			}

			if (ops_det_value ==0) {
				ops_det_value = HitvManager.getInstance().getCusEx().cus_get_ops_hdmi_det_value();
				if (ops_det_value == 1) {
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {

						e.printStackTrace();
					}
					ops_det_value = HitvManager.getInstance().getCusEx().cus_get_ops_hdmi_det_value();
					if (ops_det_value == 1) {
						changeSourceById(14);
						return;
					}
				}
			} else {
				ops_det_value = HitvManager.getInstance().getCusEx().cus_get_ops_hdmi_det_value();
			}

	        // DP triggers on the opposite edge, 1 to 0, confirmed after 500 ms. Being last, it
	        // needs no return.
	        if (dp_det_value ==1) {
	            dp_det_value = HitvManager.getInstance().getCusEx().cus_get_dp_det_value();
	            if (dp_det_value == 0) {
	                try {
	                    Thread.sleep(500);
	                } catch (InterruptedException e) {

	                    e.printStackTrace();
	                }
	                dp_det_value = HitvManager.getInstance().getCusEx().cus_get_dp_det_value();
	                if (dp_det_value == 0) {
	                    changeSourceById(15);
	                }
	            }
	        } else {
	            dp_det_value = HitvManager.getInstance().getCusEx().cus_get_dp_det_value();
	        }
		}
	}

	private void changeSourceById(int sourceId){
        // SrcIndex is set before either path because both changeToSrc and the dialog read it.
        SrcIndex = sourceId;
        // When the signalDetDialog property is "false" or factory mode is on, the switch happens
        // without asking.
        if( SystemProperties.get("ro.product.signalDetDialog","true").equals("false")||SystemProperties.get("persist.sys.factorymode","false").equals("true")) {
            Log.i(TAG, "detected signal without  dialog");
            changeToSrc();
            return ;
        }
        showDlgGotoSource(sourceId);
    }

    /**
     * curId from the content provider is a launcher constant, compared directly with SrcIndex.
     * setSourceInput runs only when they differ; DTV is stopped when leaving 2 and started full
     * when entering or staying on 2.
     */
    private void changeToSrc() {
        Intent intent = new Intent();
        intent.setAction("android.intent.hisiaction.HisiATV");
        int curId = Util.getCurSourceFromContentProvider(mContext);
        intent.putExtra("SourceName", SrcIndex);
        int destid = SrcIndex;

        if (SrcIndex == 2) {
            intent.setAction("android.intent.hisiaction.HisiDTV");
        }

        if (curId != destid) {
            if (curId == 2) {
                stopDtvPlayer();
            }
            SourceManagerInterface.setSourceInput(curId, destid);

            if (destid == 2) {
                startDtvPlayerFull();
            }
        } else if (curId == destid) {
            if (destid == 2) {
                startDtvPlayerFull();
            }
        }

        MainActivity.isSelectSource = true;
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // NEW_TASK is required to start an activity from a non-Activity context such as mContext
        // may be.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }
	/**
	 * Sends the launcher broadcast, then asks all users' receivers to release the DTV player.
	 */
	private void stopDtvPlayer() {
        mContext.sendBroadcast(new Intent("android.intent.action.LAUNCHER_ONCREATE"));
        Intent intent = new Intent();
        intent.setAction("com.hisilicon.dtv.releaseDTVPlayer");
        mContext.sendBroadcastAsUser(intent,
                UserHandle.ALL);
    }
    /**
     * notifyDTVStartPlay(full) runs twice: once right away and again 1000 ms after the launcher
     * broadcast.
     */
    private void startDtvPlayerFull() {
        mHandler.sendEmptyMessage(START_DTV_PLAYER_FULL);
        mContext.sendBroadcast(new Intent("android.intent.action.LAUNCHER_ONCREATE"));
        mHandler.sendEmptyMessageDelayed(START_DTV_PLAYER_FULL,1000);
    }

    private void showDlgGotoSource(int sourceId) {
        // No dialog is shown while an activity whose name starts with com.xbh.unlock is on top, or
        // when an ATV activity on top already shows this source.
        if(!Util.getTopActivity(mContext).startsWith("com.xbh.unlock")&&(!(Util.getTopActivity(mContext).startsWith("com.hisilicon.atv.")&&Util.getCurSourceFromContentProvider(mContext) == sourceId))) {
          // SrcIndex, builder and mDlg hold one dialog: the newer signal's question replaces one
          // still showing.
          closeInputSrcDialog();
          // SrcIndex equals sourceId at this point, since changeSourceById has just set it.
          builder = new CustomDialog.Builder(mContext, 1,
                  Util.CUS_DIALOG_WIDTH,
                  Util.CUS_DIALOG_HEIGHT, SrcIndex);
                builder.setPositiveButton(
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent it = new Intent("com.xbh.switch.source");
                                mContext.sendBroadcast(it);
                                    // this dialog's source, which a later signal may have replaced
                                    SrcIndex = sourceId;
                                    // The switch runs 500 ms after the com.xbh.switch.source
                                    // broadcast, on mHandler.
                                    mHandler.sendEmptyMessageDelayed(SWITCH_SOURCE, 500);
                            }
                        });
                builder.setNegativeButton(
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });

                mDlg =  builder.create();
                mDlg.show();

                // Registration is guarded, so a replacement dialog reuses the existing receiver.
                regBroadcastReceiver();

                mDlg.setOnDismissListener(new DialogInterface.OnDismissListener()
                {
                    @Override
                    public void onDismiss(DialogInterface dialog)
                    {
                        // Every dismissal, confirmed or not, broadcasts status false.
                        Intent it = new Intent("com.android.xbh.changSrcView");
                        it.putExtra("status",false);
                        mContext.sendBroadcast(it);
                        // a replaced dialog's dismissal comes after its successor registered
                        if (dialog == mDlg) {
                            unRegBroadcastReceiver();
                        }
                    }
                });
        }
    }

    // screen lock can hide dialog.
    private void closeInputSrcDialog(){
        // Closes through builder.destroy, not mDlg.dismiss. builder is non-null whenever mDlg is,
        // because both are set together.
        if ( mDlg != null && mDlg.isShowing() == true) {
            builder.destroy();
        }
    }

	private void regBroadcastReceiver() {
		// The null check prevents registering twice for successive dialogs.
		if (screenLockReceiver == null) {
			screenLockReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					closeInputSrcDialog();
				}
			};

			IntentFilter closeDialogFilter = new IntentFilter(SCREEN_LOCK);
			mContext.registerReceiver(screenLockReceiver, closeDialogFilter);
		}
	}

	private void unRegBroadcastReceiver() {
		if (screenLockReceiver != null) {
			mContext.unregisterReceiver(screenLockReceiver);
			// Cleared after unregistering so the next dialog can register again.
			screenLockReceiver = null;
		}
	}

}

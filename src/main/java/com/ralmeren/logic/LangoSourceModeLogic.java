/*
 * Builds the entries of an input-source menu and switches the input when one is picked. The
 * constructor loads the configured sources and sorts them. getWidgetList turns either that list
 * (through getSourceListRes) or the fixed InterfaceValueMaps.source_mode table into rows of
 * {source id, label string id, icon id}, and puts a top and a bottom title item around them. Each
 * source entry's callbacks read the current source from the content provider and call
 * setCurSourceAction with the entry's value. setCurSourceAction clears the whiteboard state, stops
 * DTV or the current input where needed, and starts the source activity.
 */
package com.ralmeren.logic;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.util.Log;

import com.hisilicon.android.tvapi.impl.SourceManagerImpl;
import com.ralmeren.R;
import com.ralmeren.logic.factory.InterfaceLogic;
import com.ralmeren.interfaces.InterfaceValueMaps;
import com.ralmeren.interfaces.SourceManagerInterface;
import com.ralmeren.model.WidgetType;
import com.ralmeren.util.ContentProviderImpl;
import com.ralmeren.xmlconfig.Source;
import com.ralmeren.xmlconfig.UiConfigXmlParse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LangoSourceModeLogic implements InterfaceLogic {
	private static final String TAG = "LangoSourceModeLogic_launcher";
	public static final String INTENT_ATV = "android.intent.hisiaction.HisiATV";
	public static final String INTENT_DTV ="android.intent.hisiaction.HisiDTV";
	private Context mContext;
	/**
	 * Rows of {source id, label string resource id, icon drawable id}; reassigned on every
	 * getWidgetList call.
	 */
	private int [][]source_mode ;
	private ArrayList<Source> availableSourceList = null;        //sources from the ui config
	
	public LangoSourceModeLogic(Context context){
		this.mContext = context;
		availableSourceList = UiConfigXmlParse.getSourceList();
		// A Source instance serves as the comparator, and the sorted order is the order in which
		// the source entries appear in the menu.
		Collections.sort(availableSourceList, new Source());
		
	}

	@Override
	public List<WidgetType> getWidgetList() {
		
		List<WidgetType> mWidgetList = new ArrayList<WidgetType>();  
        Resources res = mContext.getResources(); 
        
        //add top title empty item
        WidgetType widgetTitle = new WidgetType();
        widgetTitle.setName(res.getString(R.string.source_list_title));
        widgetTitle.setType(0);
        mWidgetList.add(widgetTitle);
        
        // An empty configured list falls back to the built-in table, so every source that table
        // knows is offered.
        if (availableSourceList.size() != 0){
			// means use the configured source list
			source_mode = getSourceListRes();
		}else{
			// means associate all items in source list
			source_mode = InterfaceValueMaps.source_mode;
		}
        

		// Each row becomes one entry in row order; the entry's type is the source id that
		// setCurSourceAction receives later.
		for(int i=0;i< source_mode.length;i++){
			// a name the launcher does not know left its row at zeros: no label, so no entry
			if (source_mode[i][1] == 0) {
				continue;
			}
			WidgetType widget = new WidgetType();
			widget.setName(res.getString(source_mode[i][1]));
			widget.setType(source_mode[i][0]);
			widget.setmWidgetImage(source_mode[i][2]);
			
			widget.setmAccessSysValueInterface(new WidgetType.AccessSysValueInterface() {						
				@Override
				public int setSysValue(int preIdx) {  //only need to handle source switch logic
					Log.d(TAG, "setSysValue select source to  = " + preIdx);
					setCurSourceAction(preIdx);
					return 0;
				}
				
				@Override
				public int getSysValue() {
					// Reads the provider once for the log and again for the result, so the two can
					// differ if the source changes in between.
					Log.d(TAG, "get source to  = " + ContentProviderImpl.getCurSourceFromContentProvider(mContext));
					return ContentProviderImpl.getCurSourceFromContentProvider(mContext);
				}
			});
			mWidgetList.add(widget);
		}

		//add bottom title empty item
		WidgetType widgetBottom = new WidgetType();
		widgetBottom.setName(res.getString(R.string.source_bottom_title));
		// The bottom item's type is the row count, including rows that were skipped; with 5
		// configured sources its type is 5.
		widgetBottom.setType(source_mode.length);
		mWidgetList.add(widgetBottom);
		
		return mWidgetList;
	}


	
	//for convert resourceid only for source
	private int[][] getSourceListRes(){
		//get source list from the ui config
		// A name that matches none of the branches below keeps its row at all zeros.
		int[][] sourcelist = new int[availableSourceList.size()][3];
		String sourceName;
		String sourceCusName;
		String sourceId;
		Source sourceNode;
		for (int i = 0; i < availableSourceList.size(); i++){
			sourceNode = availableSourceList.get(i);
			sourceName = sourceNode.getName();
			sourceCusName = sourceNode.getCusName();
			// The literal string "null" marks an unset custom id or name. These values are
			// compared with equals, so each must be a non-null String.
			sourceId = sourceNode.getCusId();
			
			// Default ids per name: ATV 0, DTV 2, AV 3, VGA1 6, VGA2 7, YPBPR 8, HDMI1 10, HDMI2
			// 11, HDMI3 12, FRONT 13, OPS 14, DP 15. These match the cases in setCurSourceAction.
			// A custom id replaces the default and must parse as an int, or Integer.parseInt
			// throws NumberFormatException.
			if (sourceName.equals("ATV")){
				// Example: ATV with cusId "null" and cusName "null" gives {0, source_list_atv,
				// palicon}. With cusId "5" the row becomes {5, ...}.
				if (sourceId.equals("null")) sourcelist[i][0] = 0;
				else sourcelist[i][0] = Integer.parseInt(sourceId);
				// Any cusName other than "null" only selects the custom_name_ resource; the
				// cusName text itself is not used here.
				if (sourceCusName.equals("null")) sourcelist[i][1] = R.string.source_list_atv;
				else sourcelist[i][1] = R.string.custom_name_ATV;
				sourcelist[i][2] = R.drawable.palicon;
			}else if (sourceName.equals("DTV")){
				if (sourceId.equals("null")) sourcelist[i][0] = 2;
				else sourcelist[i][0] = Integer.parseInt(sourceId);
				if (sourceCusName.equals("null")) sourcelist[i][1] = R.string.source_list_dtv;
				else sourcelist[i][1] = R.string.custom_name_DTV;
				sourcelist[i][2] = R.drawable.numbericon;
			}else if (sourceName.equals("VGA1")){
				if (sourceId.equals("null")) sourcelist[i][0] = 6;
				else sourcelist[i][0] = Integer.parseInt(sourceId);
				// When this property is "yes", VGA1 uses the plain VGA label instead of the
				// numbered one.
				if ((android.os.SystemProperties.get("ro.product.customer.singleVGA", "")).equals("yes")){
					if (sourceCusName.equals("null")) sourcelist[i][1] = R.string.source_list_vga;
					else sourcelist[i][1] = R.string.custom_name_VGA;
				}else {
					if (sourceCusName.equals("null")) sourcelist[i][1] = R.string.source_list_vga1;
					else sourcelist[i][1] = R.string.custom_name_VGA1;
				}
				sourcelist[i][2] = R.drawable.vgaicon;
			}else if (sourceName.equals("VGA2")){
				if (sourceId.equals("null")) sourcelist[i][0] = 7;
				else sourcelist[i][0] = Integer.parseInt(sourceId);
				if (sourceCusName.equals("null")) sourcelist[i][1] = R.string.source_list_vga2;
				else sourcelist[i][1] = R.string.custom_name_VGA2;   
				sourcelist[i][2] = R.drawable.vgaicon;
			}else if (sourceName.equals("OPS")){
				if (sourceId.equals("null")) sourcelist[i][0] = 14;
				else sourcelist[i][0] = Integer.parseInt(sourceId);
				if (sourceCusName.equals("null")) sourcelist[i][1] = R.string.source_list_ops;
				else sourcelist[i][1] = R.string.custom_name_OPS;
				sourcelist[i][2] = R.drawable.opsicon;
			}else if (sourceName.equals("FRONT")){
				if (sourceId.equals("null")) sourcelist[i][0] = 13;
				else sourcelist[i][0] = Integer.parseInt(sourceId);
				if (sourceCusName.equals("null")) sourcelist[i][1] = R.string.source_list_front;
				else sourcelist[i][1] = R.string.custom_name_FRONT;
				sourcelist[i][2] = R.drawable.hdmiicon;
			}else if (sourceName.equals("HDMI1")){
				if (sourceId.equals("null")) sourcelist[i][0] = 10;
				else sourcelist[i][0] = Integer.parseInt(sourceId);
				if (sourceCusName.equals("null")) sourcelist[i][1] = R.string.source_list_hdmi1;
				else sourcelist[i][1] = R.string.custom_name_HDMI1;
				sourcelist[i][2] = R.drawable.hdmiicon;
			}else if (sourceName.equals("HDMI2")){
				if (sourceId.equals("null")) sourcelist[i][0] = 11;
				else sourcelist[i][0] = Integer.parseInt(sourceId);
				if (sourceCusName.equals("null")) sourcelist[i][1] = R.string.source_list_hdmi2;
				else sourcelist[i][1] = R.string.custom_name_HDMI2;
				sourcelist[i][2] = R.drawable.hdmiicon;
			}else if (sourceName.equals("HDMI3")){
				if (sourceId.equals("null")) sourcelist[i][0] = 12;
				else sourcelist[i][0] = Integer.parseInt(sourceId);
				if (sourceCusName.equals("null")) sourcelist[i][1] = R.string.source_list_hdmi3;
				else sourcelist[i][1] = R.string.custom_name_HDMI3;
				sourcelist[i][2] = R.drawable.hdmiicon;
			}else if (sourceName.equals("DP")){
				if (sourceId.equals("null")) sourcelist[i][0] = 15;
				else sourcelist[i][0] = Integer.parseInt(sourceId);
				if (sourceCusName.equals("null")) sourcelist[i][1] = R.string.source_list_dp;
				else sourcelist[i][1] = R.string.custom_name_DP;
				sourcelist[i][2] = R.drawable.dpicon;
			}else if (sourceName.equals("AV")){
				if (sourceId.equals("null")) sourcelist[i][0] = 3;
				else sourcelist[i][0] = Integer.parseInt(sourceId);
				if (sourceCusName.equals("null")) sourcelist[i][1] = R.string.source_list_av;
				else sourcelist[i][1] = R.string.custom_name_AV;
				sourcelist[i][2] = R.drawable.avicon;
			}else if (sourceName.equals("YPBPR")){
				if (sourceId.equals("null")) sourcelist[i][0] = 8;
				else sourcelist[i][0] = Integer.parseInt(sourceId);
				if (sourceCusName.equals("null")) sourcelist[i][1] = R.string.source_list_ypbpr;
				else sourcelist[i][1] = R.string.custom_name_YPBPR1;
				sourcelist[i][2] = R.drawable.fenicon;
			}
		}
		return sourcelist;

	}
	
	/**
	 * sourceIdx is a source id taken from a row's first column, not a position in the list.
	 */
	public void setCurSourceAction(int sourceIdx) {		
		int curInputSource = ContentProviderImpl.getCurSourceFromContentProvider(mContext);
		Log.d(TAG, " setCurSourceAction switchSource to = " + sourceIdx + " curInputSource = " + curInputSource);
		
		int selectId = sourceIdx;
		
		// The whiteboard broadcast and the reset to 0 happen before any switching, on every call,
		// even when the selected source is the current one.
		Intent it = new Intent("change.whiteboard.other");
		mContext.sendBroadcast(it);
		
		ContentProviderImpl.setWhiteBoardValue(mContext,0);
		
		
		//start activated source switch
        Intent intent = new Intent();  
		// The ATV action is the default for every id; only id 2 replaces it with the DTV action.
		intent.setAction("android.intent.hisiaction.HisiATV");  
		// Each listed id is passed through unchanged as SourceName. Any other id (for example 1, 9
		// or a custom id outside this set) leaves the extra unset, but the ATV action still
		// starts.
		switch (selectId) {		
			case 0:
				intent.putExtra("SourceName", 0);	
				break;
			case 2:
				intent.putExtra("SourceName", 2);	
	            intent.setAction("android.intent.hisiaction.HisiDTV");  
				break;
			case 3:
				intent.putExtra("SourceName", 3);	
				break;
			case 8:
				intent.putExtra("SourceName", 8);	
				break;
			case 7:	
				intent.putExtra("SourceName", 7);
			 	break;
			case 6:
				intent.putExtra("SourceName", 6);
				break;
			case 10:
				intent.putExtra("SourceName", 10);	
				break;
			case 11:
				intent.putExtra("SourceName", 11);	
				break;
			case 12:
				intent.putExtra("SourceName", 12);	
				break;
			case 13:
				intent.putExtra("SourceName", 13);
				break;
			case 14:
				intent.putExtra("SourceName", 14);	
				break;
			case 15:
				intent.putExtra("SourceName", 15);
				break;
			
			default:
				break;
		}
		
		
		// Only a switch that crosses DTV does any stopping. Leaving DTV broadcasts a release of
		// the DTV player. Entering DTV deselects the current TV input. Switches from DTV to DTV,
		// or between two non-DTV sources, skip both steps.
		if(curInputSource == 2 && selectId != 2){
			//dtv maybe playing, so no stop, this will affect speed
			//send intent to stop dtv immediately
			  Intent stopintent = new Intent();  
			  stopintent.setAction("com.hisilicon.dtv.releaseDTVPlayer");  
			  mContext.sendBroadcast(stopintent);
			  Log.d(TAG, "QuickSetting ==>stop dtv play immediately");
		}else if(curInputSource != 2 && selectId == 2){
			//just stop ATV
			SourceManagerImpl.getInstance().deselectSource(SourceManagerInterface.getCurrentTvInputSource(),true);
			Log.d(TAG, "QuickSetting ==>stop atv or other source play immediately");
		}
		
		// Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called from a Context that
		// is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
  		mContext.startActivity(intent);  
  		Log.d(TAG, "QuickSetting ==>start activity sourceId:" + selectId);
		
	}
	
	/**
	 * Does nothing; the handler is not used.
	 */
	@Override
	public void setHandler(Handler handler) {
		
	}
}

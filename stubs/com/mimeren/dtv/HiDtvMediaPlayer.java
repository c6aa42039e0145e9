// Stand-in for the native DTV middleware player (device boundary): plain results; raiseEvent hands a device event to the listener LocalDTV set.
package com.mimeren.dtv;

import android.graphics.Rect;
import android.view.Surface;

import com.mimeren.dtv.channel.AtvChannelNode;
import com.mimeren.dtv.channel.ChannelNode;
import com.mimeren.dtv.channel.EnTableType;
import com.mimeren.dtv.channel.LocalChannelManager;
import com.mimeren.dtv.channel.LocalFilter;
import com.mimeren.dtv.hardware.LocalAntenna;
import com.hisilicon.dtv.channel.Channel;
import com.hisilicon.dtv.ci.EnCICardStatus;
import com.hisilicon.dtv.ci.EnCIMMIType;
import com.hisilicon.dtv.epg.EPGEvent;
import com.hisilicon.dtv.epg.EPGEventFilter;
import com.hisilicon.dtv.epg.IExtendedDescription;
import com.hisilicon.dtv.hardware.Antenna;
import com.hisilicon.dtv.hardware.Motor;
import com.hisilicon.dtv.message.IDTVListener;
import com.hisilicon.dtv.network.EnNetworkType;
import com.hisilicon.dtv.network.Multiplex;
import com.hisilicon.dtv.network.Network;
import com.hisilicon.dtv.network.ScanType;
import com.hisilicon.dtv.network.service.AudioComponent;
import com.hisilicon.dtv.network.service.SubtitleComponent;
import com.hisilicon.dtv.network.service.TeletextComponent;
import com.hisilicon.dtv.play.EnAudioTrackMode;
import com.hisilicon.dtv.play.EnCMDCode;
import com.hisilicon.dtv.play.EnPlayStatus;
import com.hisilicon.dtv.play.EnStopType;
import com.hisilicon.dtv.play.EnTrickMode;
import com.hisilicon.dtv.play.EnZOrder;
import com.hisilicon.dtv.pvrfileplay.Resolution;
import com.hisilicon.dtv.record.PVREncryption;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no device state: apart from the event listener, no method keeps anything, so a setter
 * never changes what a later getter returns. Calls that return int give -1, except a few getters
 * of counts, positions, lengths, dimensions, volume and times, which give 0, and the config
 * getters, which give back the caller's default. Object getters give null, list getters a new
 * empty ArrayList and boolean getters false. No call reaches a device, and the listener hears an
 * event only when raiseEvent is called.
 */
public class HiDtvMediaPlayer {
	private IDTVListener mListener;

	/**
	 * The plugin name is ignored, and nothing is loaded or opened.
	 */
	public HiDtvMediaPlayer(String plugin) {
	}

	public void setEventListener(IDTVListener listener) { mListener = listener; }

	/**
	 * Forwards the event on the caller's thread; with no listener set, the event is dropped
	 * without error.
	 */
	public void raiseEvent(int event, int arg1, int arg2, Object obj) {
		if (mListener != null) {
			mListener.notifyMessage(event, arg1, arg2, obj);
		}
	}

	/**
	 * Like every mutating call in this stub, this returns -1 and changes nothing, so a later
	 * getChannelByID still gives null.
	 */
	public int editChannel(ChannelNode node) { return -1; }
	public ChannelNode getChannelByID(int channelId) { return null; }
	public List<ChannelNode> getChannelList(int groupType, int start, int count) { return new ArrayList<>(); }
	public int getChannelNumInGroup(int groupType) { return 0; }
	public String getChannelGroupName(int groupType) { return null; }
	public int setChannelGroupName(int groupType, String name) { return -1; }
	public int moveChannel(int groupType, int src, int dst) { return -1; }
	public int swapChannel(int groupType, int src, int dst) { return -1; }
	public int rebuildGroup(int groupType, LocalFilter filter) { return -1; }
	public int rebuildAllGroup() { return -1; }
	public int getChannelGroup(LocalFilter filter) { return -1; }
	public LocalFilter getGroupFilter(int groupType) { return null; }
	public List<Integer> getUseGroups(LocalChannelManager.EnUseGroupType type) { return new ArrayList<>(); }
	public int getPosByID(int groupType, int channelId) { return 0; }
	public int getPosByLcn(int groupType, int lcn) { return 0; }
	public int setChannelNameLang(String lang) { return -1; }
	public ChannelNode createChannel(Multiplex multiplex) { return null; }
	public int delChannelByID(int channelId) { return -1; }
	public int delChannelByNetworkType(int networkType) { return -1; }
	public int delChannelByTPID(int tpId) { return -1; }
	public int delChannelByNetWorkID(int networkType, int deliverId) { return -1; }
	public int delChannelByTag(int tagOrdinal) { return -1; }
	public int getServiceMode() { return -1; }
	public int setServiceMode(int mode) { return -1; }
	public int getDefaultOpenChannel() { return -1; }
	public int getDefaultOpenGroupType() { return -1; }
	public int setDefaultOpenChannel(Channel channel, int groupType) { return -1; }
	public List<Integer> getSupportSortType() { return new ArrayList<>(); }
	public int sort(int sortType, boolean ascend) { return -1; }
	public int sortProgramView(int groupType, int sortType, boolean ascend) { return -1; }
	public int getFrmSignalTypeByUnfSignalType(int unfSignalType) { return -1; }
	public List<SubtitleComponent> getSubtitleComponents() { return new ArrayList<>(); }
	public List<TeletextComponent> getTeletectComponents() { return new ArrayList<>(); }
	public int exportDBToFile(String path) { return -1; }
	public int importDBFromFile(String path) { return -1; }
	public int importDBFromIniFile(EnNetworkType type, String path) { return -1; }
	public int clearTable(EnTableType table) { return -1; }
	public int saveTable(EnTableType table) { return -1; }
	public int restoreTable(EnTableType table) { return -1; }
	public List<AtvChannelNode> atvGetProgList() { return new ArrayList<>(); }
	public AtvChannelNode atvGetProgInfo(int progId) { return null; }
	public int atvGetCurrentProgId() { return -1; }
	public Multiplex atvGetCurrentMultiplexe() { return null; }
	public int atvRename(int id, String name) { return -1; }
	public int atvFavorite(int id, boolean enable) { return -1; }
	public int atvSkip(int id, boolean enable) { return -1; }
	public int atvLock(int id, boolean enable) { return -1; }
	public int atvSwap(int id1, int id2) { return -1; }
	public int atvEnableAFT(boolean enable) { return -1; }
	public int atvSetColorSystem(int colorSystem) { return -1; }
	public int atvSetAudioSystem(int audioSystem) { return -1; }
	public int atvSetMtsMode(int mtsMode) { return -1; }
	public int atvPlayById(int playerId, int channelId) { return -1; }
	public int atvSetStopMode(int playerId, EnStopType type) { return -1; }
	public EnStopType atvGetStopMode(int playerId) { return null; }
	public Multiplex getTPByID(int tpId) { return null; }
	public Network getDeliverSystemByID(int deliverId) { return null; }
	public int addTP(EnNetworkType type, int deliverId, Multiplex tp) { return -1; }
	public int removeTPByID(int tpId) { return -1; }
	public int getTPCountByDeliverID(int deliverId) { return 0; }
	public List<Multiplex> getTPList(EnNetworkType type, Network network, int start, int count) { return new ArrayList<>(); }
	public int getPresetTPCount(EnNetworkType type) { return 0; }
	public List<Multiplex> getPresetTPList(EnNetworkType type, Network network, int start, int count) { return new ArrayList<>(); }
	public int editDeliverSystem(EnNetworkType type, int deliverId, boolean select, String country) { return -1; }
	public int editSatellite(int satId, int longitude, boolean select, String name) { return -1; }
	public int editSatelliteTP(int satId, int tpId, int freq, int symbolRate, int polarity, int version) { return -1; }
	public int editCableTP(int deliverId, int tpId, int freq, int symbolRate, int modulation, int version) { return -1; }
	public int editDTMBTP(int deliverId, int tpId, int freq, int bandwidth, int modulation, int version) { return -1; }
	public int dvbcSingleFreqScan(Network network, ScanType type) { return -1; }
	public int dvbcMultilFreqScan(Network network, ScanType type) { return -1; }
	public int dvbcZoneScan(Network network, ScanType type) { return -1; }
	public int dvbcAutoScan(Network network, ScanType type) { return -1; }
	public int dvbcSteppingScan(Network network, ScanType type) { return -1; }
	public int dvbtSingleFreqScan(Network network, ScanType type) { return -1; }
	public int dvbtMultiFreqScan(Network network, ScanType type) { return -1; }
	public int dvbtZoneScan(Network network, ScanType type) { return -1; }
	public int dvbtAutoScan(Network network, ScanType type) { return -1; }
	public int dtmbSingleFreqScan(Network network, ScanType type) { return -1; }
	public int dtmbMultiFreqScan(Network network, ScanType type) { return -1; }
	public int dtmbZoneScan(Network network, ScanType type) { return -1; }
	public int dtmbAutoScan(Network network, ScanType type) { return -1; }
	public int isdbtSingleFreqScan(Network network, ScanType type) { return -1; }
	public int isdbtMultiFreqScan(Network network, ScanType type) { return -1; }
	public int isdbtZoneScan(Network network, ScanType type) { return -1; }
	public int isdbtAutoScan(Network network, ScanType type) { return -1; }
	public int satelliteTPScan(Network network, ScanType type) { return -1; }
	public int singleSatelliteScan(Network network, ScanType type) { return -1; }
	public int pauseSearch() { return -1; }
	public int resumeSearch() { return -1; }
	public int stopSearch(boolean sync) { return -1; }
	public Antenna getAntenna(int satId) { return null; }
	public int editAntenna(LocalAntenna antenna) { return -1; }
	public int getAntennaData(LocalAntenna antenna) { return -1; }
	public int setLNBParameter(int satId, int tunerId, int lnbType, int lowLO, int highLO, int lnbBand) { return -1; }
	public int setLNBPower(int satId, int tunerId, int power) { return -1; }
	public int setMotorType(int satId, int motorType) { return -1; }
	public int setToneBurstSwitch(int tunerId, int type) { return -1; }
	public int set12VSwitch(int tunerId, int type) { return -1; }
	public int set22KSwitch(int tunerId, int type) { return -1; }
	public int setDiSEqC11PortInfo(int tunerId, int port) { return -1; }
	public int setDiSEqC10PortInfo(int tunerId, int port, int sw22k, int polarity) { return -1; }
	public int gotoMotorPosition(int tunerId, int position) { return -1; }
	public int storeMotorPosition(int tunerId, int position) { return -1; }
	public int setMotorAutoRotationSwitch(int tunerId, boolean enable) { return -1; }
	public int setLimitPosition(int tunerId, int limitType) { return -1; }
	public int moveMotor(int tunerId, Motor.EnMotorMoveType type, boolean west) { return -1; }
	public int stopMoveMotor(int tunerId) { return -1; }
	public int resetMotor(int tunerId) { return -1; }
	public int motorRecalculate(int tunerId, int longitude, int latitude, int value4) { return -1; }
	public int setLocalCoordinate(int tunerId, int longitude, int latitude) { return -1; }
	public int calcSatelliteAngle(int tunerId, int longitude) { return -1; }
	public int gotoUSALSAngle(int tunerId, int angle) { return -1; }
	public int getSignalBER(int tunerId) { return -1; }
	public int getSignalQuality(int tunerId) { return -1; }
	public int getSignalSNR(int tunerId) { return -1; }
	public int getSignalStrength(int tunerId) { return -1; }
	public int getTunerModulation(int tunerId) { return -1; }
	public int getTunerLockSignalType(int tunerId) { return -1; }
	public int getTunerStatus(int tunerId) { return -1; }
	public Multiplex getTunerLockMultiplexInfo(int tunerId) { return null; }
	public int tunerLock(int tunerId, Multiplex mux, int deliverId, int timeout, boolean motorUsed) { return -1; }
	public int tunerUnlock(int tunerId) { return -1; }
	public int startEpg(int channelId) { return -1; }
	public int setEvtLang(String first, String second) { return -1; }
	public List<EPGEvent> getPfEvent(Channel channel) { return new ArrayList<>(); }
	public List<EPGEvent> getEPGEvents(EPGEventFilter filter, int offset, int count) { return new ArrayList<>(); }
	public EPGEvent getEpgByEventID(Channel channel, int eventId) { return null; }
	public String getShortDescription(int channelId, int eventId) { return null; }
	public IExtendedDescription getDetailDescription(int channelId, int eventId) { return null; }
	/**
	 * Returns -1, and getCurrentChannelID stays -1 afterwards, so nothing ever appears to play;
	 * getPlayStatus gives null rather than any play state.
	 */
	public int playById(int playerId, int channelId) { return -1; }
	public int getCurrentChannelID(int playerId) { return -1; }
	public int play(int playerId) { return -1; }
	public int pausePlay(int playerId) { return -1; }
	public int stopLivePlay(int playerId, int stopType) { return -1; }
	public int setStopMode(int playerId, EnStopType type) { return -1; }
	public EnStopType getStopMode(int playerId) { return null; }
	public EnPlayStatus getPlayStatus(int playerId) { return null; }
	public int seekPlay(int playerId, long position) { return -1; }
	public int startTrickPlay(int playerId, EnTrickMode mode) { return -1; }
	public EnTrickMode getCurrentTrickMode(int playerId) { return null; }
	public int stopTimeShift(int playerId) { return -1; }
	public int setTimeShiftEncryption(int playerId, PVREncryption enc) { return -1; }
	public int releasePlayResource(int playerId, int params) { return -1; }
	public int resumePlayResource(int playerId) { return -1; }
	public int setSurface(Surface surface) { return -1; }
	public int setWindowRect(int playerId, Rect rect) { return -1; }
	public Rect getWindowSize(int playerId) { return null; }
	public int setClipRect(int playerId, Rect rect) { return -1; }
	public Rect getClipRect(int playerId) { return null; }
	public int setLayerOrder(int playerId, EnZOrder order) { return -1; }
	public int showVideo(int playerId, boolean enable) { return -1; }
	public int freezeVideo(int playerId, boolean enable) { return -1; }
	public int enableFreeze(boolean enable) { return -1; }
	public boolean isFreezeEnable() { return false; }
	public int catchSnapshot(int playerId, String path) { return -1; }
	public int getVideoResolutionHeight(int playerId) { return 0; }
	public int getVideoResolutionWidth(int playerId) { return 0; }
	public int getFPS(int playerId) { return -1; }
	public int ewsActionControl(int playerId, boolean enable) { return -1; }
	public AudioComponent getCurrentAudio(int playerId) { return null; }
	public int selectAudio(int playerId, AudioComponent audio) { return -1; }
	public int SetAudioLanguage(String first, String second) { return -1; }
	public int setTrackMode(int playerId, EnAudioTrackMode mode) { return -1; }
	public EnAudioTrackMode getTrackMode(int playerId) { return null; }
	public boolean getMuteStatus(int playerId) { return false; }
	public int setMuteStatus(int playerId, boolean mute) { return -1; }
	public int setVolume(int volume) { return -1; }
	public int getVolume() { return 0; }
	public int getDolbyInfoStreamType(int playerId) { return -1; }
	public int getDolbyInfoAcmod(int playerId) { return -1; }
	public int setDolbyRange(int playerId, int dolbyCode) { return -1; }
	public int getDRARawChannel(int playerId) { return -1; }
	public int startAudioStreamOutput(int playerId) { return -1; }
	public int stopAudioStreamOutput(int playerId) { return -1; }
	public SubtitleComponent getCurrentSubtitle(int playerId) { return null; }
	public int selectSubtitle(int playerId, SubtitleComponent sub) { return -1; }
	public int showSubtitle(int playerId, boolean enable) { return -1; }
	public boolean isSubtitleVisible(int playerId) { return false; }
	public int pauseSubtitle(int playerId) { return -1; }
	public int resumeSubtitle(int playerId) { return -1; }
	public int setSubtitleHiAvailable(int playerId, boolean available) { return -1; }
	public int setSubtitleHiStatus(int playerId, boolean on) { return -1; }
	public int SetSubtitleLanguage(String first, String second) { return -1; }
	public TeletextComponent getCurrentTeletext() { return null; }
	public int setCommand(EnCMDCode code) { return -1; }
	public boolean isTeletextVisible() { return false; }
	public int showTeletext(boolean show) { return -1; }
	public int setTtxLang(String lang) { return -1; }
	public int recordStart(int recordId, int channelId, String path, int duration) { return -1; }
	public int recordStart(int recordId, int channelId, String path, int duration, PVREncryption enc) { return -1; }
	public int stopRecord(int recordId) { return -1; }
	public int getRecordStatus(int recordId) { return -1; }
	public int getRecordTuner(int recordId) { return -1; }
	public int getAlreadyRecordTime(int recordId) { return 0; }
	public int recordPlaybackOpen() { return -1; }
	public int recordPlaybackClose() { return -1; }
	public int recordPlaybackStart(String path) { return -1; }
	public int recordPlaybackStart(String path, PVREncryption enc) { return -1; }
	public int recordPlaybackStop() { return -1; }
	public int recordPlaybackPause() { return -1; }
	public int recordPlaybackResume() { return -1; }
	public int recordPlaybackTrickPlay(EnTrickMode mode) { return -1; }
	public EnTrickMode recordPlaybackGetCurrentTrickMode() { return null; }
	public int recordPlaybackSeekTo(int positionMs) { return -1; }
	public int recordPlaybackGetCurrentPosition() { return 0; }
	public int recordPlaybackGetDuration() { return 0; }
	public long recordPlaybackGetSize() { return 0; }
	public Resolution recordPlaybackGetVideoResolution() { return null; }
	public boolean recordPlaybackIsRadio() { return false; }
	public List<AudioComponent> recordPlaybackGetAudioComponents() { return new ArrayList<>(); }
	public AudioComponent recordPlaybackGetCurrentAudio() { return null; }
	public int recordPlaybackSelectAudio(AudioComponent audio) { return -1; }
	public int recordPlaybackSetTrackMode(EnAudioTrackMode mode) { return -1; }
	public EnAudioTrackMode recordPlaybackGetTrackMode() { return null; }
	public List<SubtitleComponent> recordPlaybackGetSubtitleComponents() { return new ArrayList<>(); }
	public SubtitleComponent recordPlaybackGetCurrentSubtitle() { return null; }
	public int recordPlaybackSelectSubtitle(SubtitleComponent sub) { return -1; }
	public int recordPlaybackShowSubtitle(boolean show) { return -1; }
	public boolean recordPlaybackGetSubtitleVisible() { return false; }
	public int recordPlaybackPauseSubtitle() { return -1; }
	public int recordPlaybackResumeSubtitle() { return -1; }
	public int recordPlaybackSetSurface(Surface surface) { return -1; }
	public int recordPlaybackSetWindowRect(Rect rect) { return -1; }
	public Rect recordPlaybackGetWindowRect() { return null; }
	public EnCICardStatus ciGetCardStatus() { return null; }
	public int ciEnterMainMenu() { return -1; }
	public int ciEnterSubMenu(int index) { return -1; }
	public boolean ciIsMenuShow() { return false; }
	public String ciGetMenuTitle() { return null; }
	public String ciGetMenuSubTitle() { return null; }
	public int ciGetMenuChoiceNum() { return 0; }
	public String ciGetMenuChoiceText(int index) { return null; }
	public String ciGetMenuBottomTitle() { return null; }
	public EnCIMMIType ciGetCurMMIType() { return null; }
	public int ciBackToPreMenu() { return -1; }
	public int ciCloseMenu() { return -1; }
	public String ciGetEnqContent() { return null; }
	public int ciGetEnqLength() { return 0; }
	public boolean ciGetEnqBlindMode() { return false; }
	public int ciSetEnqAnswer(String answer) { return -1; }
	public boolean ciIsMenuHaveDate() { return false; }
	public int ciSetTsPassbyMode(boolean passby) { return -1; }
	public int setInt(String key, int value) { return -1; }
	/**
	 * Returns def untouched, and setInt stores nothing, so a value written with setInt never comes
	 * back; getString and getConfigFileInt behave the same way.
	 */
	public int getInt(String key, int def) { return def; }
	public int setString(String key, String value) { return -1; }
	public String getString(String key, String def) { return def; }
	public int restoreDefaultConfig() { return -1; }
	public int getConfigFileInt(String section, String key, int def) { return def; }
}

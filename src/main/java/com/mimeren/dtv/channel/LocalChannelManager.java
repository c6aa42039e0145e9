/*
 * Adapts the platform ChannelManager API to the native HiDtvMediaPlayer: nearly every operation
 * forwards to the player, and many check arguments for null first and return -1 or null. The main
 * work is translating filters in both directions. getLocalFilter packs a ChannelFilter into a
 * LocalFilter of service-type codes, bitmasks, row IDs and first-letter fields, which the player
 * uses to pick a channel group. getChannelFilter rebuilds a ChannelFilter from a LocalFilter the
 * player returns. Group listings chain these calls: group type, then the player's LocalFilter,
 * then a ChannelFilter, then a LocalChannelList.
 */
package com.mimeren.dtv.channel;

import android.util.Log;

import com.mimeren.dtv.HiDtvMediaPlayer;
import com.mimeren.dtv.LocalDTV;
import com.mimeren.dtv.network.TP;
import com.hisilicon.dtv.channel.Channel;
import com.hisilicon.dtv.channel.ChannelFilter;
import com.hisilicon.dtv.channel.ChannelList;
import com.hisilicon.dtv.channel.ChannelManager;
import com.hisilicon.dtv.channel.EnFavTag;
import com.hisilicon.dtv.channel.EnScrambleFilter;
import com.hisilicon.dtv.channel.EnTVRadioFilter;
import com.hisilicon.dtv.channel.EnTagType;
import com.hisilicon.dtv.network.DVBCChannelDot;
import com.hisilicon.dtv.network.DVBCNetwork;
import com.hisilicon.dtv.network.DVBSNetwork;
import com.hisilicon.dtv.network.DVBTChannelDot;
import com.hisilicon.dtv.network.DVBTNetwork;
import com.hisilicon.dtv.network.EnNetworkType;
import com.hisilicon.dtv.network.Multiplex;
import com.hisilicon.dtv.network.Network;
import com.hisilicon.dtv.network.service.EnServiceType;
import com.hisilicon.dtv.network.si.SIElement;

import java.util.ArrayList;
import java.util.List;

public class LocalChannelManager extends ChannelManager {
    /**
     * Passed to every LocalChannel and LocalChannelList this manager creates.
     */
    private LocalDTV mlocalDtv;
    /**
     * Taken from the LocalDTV in the constructor; every channel, group, table and sort operation
     * below goes through it.
     */
    private HiDtvMediaPlayer hiDtvMediaPlayer = null;

    private static final String TAG = "LcoalChannelManager";
    private static final int INVALID_ID_VALUE = 16;
    /**
     * Byte-length limit for a single first letter; a one-character string that encodes to more
     * bytes than this is sent as a service name instead.
     */
    private static final int ENGLISH_FRIST_LETTER_BYTE = 1;

    /**
     * Selects which set of group types getUseGroups asks the player for (satellite, favourite or
     * all, as used below).
     */
    public static enum EnUseGroupType {
        Satellite, Favorite, Common, All
    };

    /**
     * Order-sensitive comparison: true only when both lists are non-null, the same size and equal
     * at each index. Two empty lists compare equal.
     */
    private boolean isEqualServiceTypes(List<Integer> serviceTypeList, List<EnServiceType> serviceTypes) {

        if (serviceTypeList != null && serviceTypes != null) {
            if (serviceTypeList.size() == serviceTypes.size()) {
                for (int i = 0; i < serviceTypeList.size(); i++) {
                    // The Integer element is unboxed here, so service-type codes are compared by
                    // value, not by reference.
                    if (serviceTypeList.get(i) != serviceTypes.get(i).getValue())
                        return false;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Builds the native filter in a fixed order: service types, edit-tag mask, SI element row ID
     * and signal type, favourite mask, CA ordinal, then first letters. Each section only writes
     * its LocalFilter fields when the matching ChannelFilter part is set.
     */
    public static LocalFilter getLocalFilter(ChannelFilter filter) {
        List<EnServiceType> serviceTypes;
        List<EnFavTag> favTypes;
        int valueTag = 0;
        LocalFilter localFilter = new LocalFilter();

        // filter servicetype
        if (filter.getGroupType() == EnTVRadioFilter.RADIO) {
            // A RADIO or TV group type expands to that enum's full list of service-type codes. Any
            // other group type leaves the list empty.
            serviceTypes = EnServiceType.getRadioServiceTypes();
            for (int i = 0; i < serviceTypes.size(); i++) {
                localFilter.serviceTypeList.add(serviceTypes.get(i).getValue());
            }
        } else if (filter.getGroupType() == EnTVRadioFilter.TV) {
            serviceTypes = EnServiceType.getTVServiceTypes();
            for (int i = 0; i < serviceTypes.size(); i++) {
                localFilter.serviceTypeList.add(serviceTypes.get(i).getValue());
            }
        }

        // An explicit service-type list takes precedence over the group type.
        serviceTypes = filter.getServiceType();
        if (serviceTypes != null && serviceTypes.size() > 0) {
            // Clearing first makes the explicit list replace the RADIO/TV codes added above rather
            // than extend them.
            localFilter.serviceTypeList.clear();
            for (int i = 0; i < serviceTypes.size(); i++) {
                localFilter.serviceTypeList.add(serviceTypes.get(i).getValue());
            }
        }

        // filter edittag
        List<EnTagType> editTypes = filter.getTagType();
        if (editTypes != null) {
            // valueTag is shared with the favourite section below, so each section resets it
            // before building its own mask.
            valueTag = 0;
            for (int i = 0; i < editTypes.size(); i++) {
                // One bit per tag ordinal; for example, tags with ordinals 0 and 2 give 1 | 4 = 5.
                // getChannelFilter decodes the same bit layout.
                valueTag |= (1 << editTypes.get(i).ordinal());
            }
            Log.v(TAG, "editTagFilter valueTag =" + valueTag);
            localFilter.editTagFilter = valueTag;
        }

        // filter SI element (multiplex or network)
        if (filter.getSIElement() != null) {
            // A multiplex's row ID goes to mtpRowID. Any network type other than satellite or
            // cable is treated as a DVBTChannelDot.
            if (filter.getSIElement() instanceof Multiplex) {
                if (filter.getSIElement().getNetworkType() == EnNetworkType.SATELLITE) {
                    localFilter.mtpRowID = ((TP) filter.getSIElement()).getID();
                } else if (filter.getSIElement().getNetworkType() == EnNetworkType.CABLE) {
                    localFilter.mtpRowID = ((DVBCChannelDot) filter.getSIElement()).getID();
                } else {
                    localFilter.mtpRowID = ((DVBTChannelDot) filter.getSIElement()).getID();
                }
            }
            Log.v(TAG, "localFilter.mtpRowID = " + localFilter.mtpRowID);
            // A network's row ID goes to deliverySystemRowID instead. getChannelFilter uses
            // signalType to choose the matching class when it fetches the element again.
            if (filter.getSIElement() instanceof Network) {
                if (filter.getSIElement().getNetworkType() == EnNetworkType.SATELLITE) {
                    localFilter.deliverySystemRowID = ((DVBSNetwork) filter.getSIElement()).getID();
                } else if (filter.getSIElement().getNetworkType() == EnNetworkType.CABLE) {
                    localFilter.deliverySystemRowID = ((DVBCNetwork) filter.getSIElement()).getID();
                } else {
                    localFilter.deliverySystemRowID = ((DVBTNetwork) filter.getSIElement()).getID();
                }
            }
            Log.v(TAG, "localFilter.deliverySystemRowID = " + localFilter.deliverySystemRowID);
            // Recorded for any SI element, so getChannelFilter can cast the fetched multiplex or
            // network to the right class.
            localFilter.signalType = filter.getSIElement().getNetworkType().getValue();
            Log.v(TAG, "getLocalFilter localFilter.signalType = " + localFilter.signalType);
        }

        // Filter fav program
        favTypes = filter.getFavType();
        if (favTypes != null) {
            valueTag = 0;
            for (int i = 0; i < favTypes.size(); i++) {
                // Favourite bits are shifted down by one: a tag with ordinal 3 sets bit 2 (value
                // 4), and getChannelFilter maps bit 2 back to values()[3].
                valueTag |= (1 << (favTypes.get(i).ordinal() - 1));
            }
            Log.v(TAG, "favFilter valueTag =" + valueTag);
            localFilter.favFilter = valueTag;
        }

        if (filter.getCASType() != null) {
            // Stored as the enum ordinal; getChannelFilter only maps back values above zero that
            // equal the FTA or SCRAMBLE ordinal.
            localFilter.CAFilter = filter.getCASType().ordinal();
        }

        localFilter.bServiceNameFilter = filter.getServiceNameFilter();
        String firstLetters = filter.getFirstLetters();

        // Exactly one first-letter field is set. "B" goes to firstChar, "7" to firstNumber, "#" to
        // otherFirstChar, and "AB" to serviceName. A single character that encodes to more than
        // one byte in the platform charset (for example "é" in UTF-8) also goes to serviceName.
        if (firstLetters != null && firstLetters.length() > 0) {
            if (firstLetters.length() == 1) {
                char ch = firstLetters.toCharArray()[0];
                if ((ch >= 'A' && ch <= 'Z') || (ch >= 'a' && ch <= 'z')) {
                    localFilter.firstChar = firstLetters;
                } else if (ch >= '0' && ch <= '9') {
                    localFilter.firstNumber = firstLetters;
                } else if (firstLetters.getBytes().length > ENGLISH_FRIST_LETTER_BYTE) {
                    // multi-byte first letter saved in serviceName
                    localFilter.serviceName = filter.getFirstLetters();
                } else {
                    localFilter.otherFirstChar = firstLetters;
                }
            } else {
                // several first letters saved in serviceName
                localFilter.serviceName = filter.getFirstLetters();
            }
        }

        return localFilter;
    }

    /**
     * The player is fetched once here and reused for the manager's lifetime.
     */
    public LocalChannelManager(LocalDTV dtv) {
        Log.v(TAG, "LcoalChannelManager()");
        mlocalDtv = dtv;
        hiDtvMediaPlayer = dtv.getHiDtvMediaPlayer();
    }

    @Override
    public Channel createChannel(Multiplex multiplex) {
        LocalChannel hiChannel = null;
        // A null multiplex, or one whose ID is negative or INVALID_ID_VALUE (0x10, a multiplex the
        // player does not store yet), is refused, and null is returned without calling the player.
        if (null != multiplex && multiplex.getID() >= 0 && multiplex.getID() != INVALID_ID_VALUE) {
            // The player builds the channel node; a null node yields a null Channel rather than an
            // empty wrapper.
            ChannelNode chNode = hiDtvMediaPlayer.createChannel(multiplex);
            if (chNode != null) {
                hiChannel = new LocalChannel(mlocalDtv, chNode);
            }
        }
        return hiChannel;
    }

    @Override
    public int exportDBToFile(String fileNamePath) {
        // A null path returns -1 without calling the player; the import methods below follow the
        // same rule.
        if (fileNamePath == null) {
            return -1;
        }
        return hiDtvMediaPlayer.exportDBToFile(fileNamePath);
    }

    @Override
    public int importDBFromIniFile(EnNetworkType enType, String fileNamePath) {
        if (fileNamePath == null) {
            return -1;
        }
        return hiDtvMediaPlayer.importDBFromIniFile(enType, fileNamePath);
    }

    @Override
    public int importDBFromFile(String fileNamePath) {
        if (fileNamePath == null) {
            return -1;
        }
        return hiDtvMediaPlayer.importDBFromFile(fileNamePath);
    }

    @Override
    public int deleteAll()
    {
        // Clears only the programme table, whereas recover and save below act on all tables.
        return hiDtvMediaPlayer.clearTable(EnTableType.PROGRAME);
    }

    @Override
    public int deleteChannelByID(int channelID) {
        return hiDtvMediaPlayer.delChannelByID(channelID);
    }

    @Override
    public int deleteChannelsByNetworkType(EnNetworkType networkType) {
        return hiDtvMediaPlayer.delChannelByNetworkType(networkType.getValue());
    }

    @Override
    public int deleteChannelsBySIElement(SIElement sie) {
        // Stays -1 when the element is null or its type and network type match none of the
        // branches.
        int ret = -1;

        if (sie != null) {
            // Multiplex deletions return at once by transponder ID. A multiplex with any other
            // network type falls through to the Network check.
            if (sie instanceof Multiplex) {
                if (sie.getNetworkType() == EnNetworkType.SATELLITE) {
                    return hiDtvMediaPlayer.delChannelByTPID(((TP) sie).getID());
                } else if (sie.getNetworkType() == EnNetworkType.CABLE) {
                    return hiDtvMediaPlayer.delChannelByTPID(((DVBCChannelDot) sie).getID());
                } else if ((sie.getNetworkType() == EnNetworkType.DTMB)
                        || (sie.getNetworkType() == EnNetworkType.TERRESTRIAL)
                        || (sie.getNetworkType() == EnNetworkType.ISDB_TER)) {
                    return hiDtvMediaPlayer.delChannelByTPID(((DVBTChannelDot) sie).getID());
                }
            }

            // Network deletions pass both the network-type value and the network's row ID, since
            // delChannelByNetWorkID needs both.
            if (sie instanceof Network) {
                if (sie.getNetworkType() == EnNetworkType.SATELLITE) {
                    ret = hiDtvMediaPlayer.delChannelByNetWorkID(EnNetworkType.SATELLITE.getValue(),
                            ((DVBSNetwork) sie).getID());
                } else if (sie.getNetworkType() == EnNetworkType.CABLE) {
                    ret = hiDtvMediaPlayer.delChannelByNetWorkID(EnNetworkType.CABLE.getValue(),
                            ((DVBCNetwork) sie).getID());
                } else if (sie.getNetworkType() == EnNetworkType.DTMB) {
                    ret = hiDtvMediaPlayer.delChannelByNetWorkID(EnNetworkType.DTMB.getValue(),
                            ((DVBTNetwork) sie).getID());
                } else if (sie.getNetworkType() == EnNetworkType.TERRESTRIAL) {
                    ret = hiDtvMediaPlayer.delChannelByNetWorkID(EnNetworkType.TERRESTRIAL.getValue(),
                            ((DVBTNetwork) sie).getID());
                } else if (sie.getNetworkType() == EnNetworkType.ISDB_TER) {
                    ret = hiDtvMediaPlayer.delChannelByNetWorkID(EnNetworkType.ISDB_TER.getValue(),
                            ((DVBTNetwork) sie).getID());
                }
            }
        }
        return ret;
    }

    @Override
    public Channel getChannelByID(int channelID) {
        ChannelNode chNode = hiDtvMediaPlayer.getChannelByID(channelID);
        // Each call wraps the node in a new LocalChannel; null when the player has no channel with
        // that ID.
        return chNode != null ? new LocalChannel(mlocalDtv, chNode) : null;
    }

    @Override
    public Channel getChannelByNo(int channelNo) {
        return null;
    }

    /**
     * Inverse of getLocalFilter. It rebuilds service types, edit tags, the SI element, favourite
     * tags, the CA type and first letters from the packed fields, and returns null for a null
     * input.
     */
    public ChannelFilter getChannelFilter(LocalFilter localFilter) {
        if (localFilter == null) {
            return null;
        }

        ChannelFilter filter = new ChannelFilter();

        // service type
        if (localFilter.serviceTypeList.size() > 0) {
            // An exact match with the full radio or TV list becomes the group type again. Any
            // other list is rebuilt as explicit EnServiceType values.
            if (isEqualServiceTypes(localFilter.serviceTypeList, EnServiceType.getRadioServiceTypes())) {
                filter.setGroupType(EnTVRadioFilter.RADIO);
            } else if (isEqualServiceTypes(localFilter.serviceTypeList, EnServiceType.getTVServiceTypes())) {
                filter.setGroupType(EnTVRadioFilter.TV);
            } else {
                List<EnServiceType> serviceTypes = new ArrayList<EnServiceType>();
                for (int i = 0; i < localFilter.serviceTypeList.size(); i++) {
                    serviceTypes.add(EnServiceType.valueOf(localFilter.serviceTypeList.get(i).intValue()));
                }
                filter.setServiceType(serviceTypes);
            }
        }

        if (localFilter.editTagFilter > 0) {
            List<EnTagType> editTagList = new ArrayList<EnTagType>();

            Log.v(TAG, "editTagFilter = " + localFilter.editTagFilter);

            // Reads bits 0 through the DEL ordinal inclusive, each set bit adding the tag with
            // that ordinal.
            for (int i = 0; i <= EnTagType.DEL.ordinal(); i++) {
                int flag = 1 << i;
                if ((localFilter.editTagFilter & flag) > 0) {
                    editTagList.add(EnTagType.values()[i]);
                }
            }
            filter.setTagType(editTagList);
        }

        Log.v(TAG, "getChannelFilter localFilter.signalType=" + localFilter.signalType + " mtpRowID ="
                + localFilter.mtpRowID + " deliverySystemRowID =" + localFilter.deliverySystemRowID);

        // A row ID of zero or less means no multiplex. Otherwise the player fetches it by ID and
        // signalType picks the cast; an unmatched signalType sets nothing.
        if (localFilter.mtpRowID > 0) {
            if (EnNetworkType.SATELLITE.getValue() == localFilter.signalType) {
                TP tp = (TP) hiDtvMediaPlayer.getTPByID(localFilter.mtpRowID);
                filter.setSIElement(tp);

            } else if (EnNetworkType.CABLE.getValue() == localFilter.signalType) {
                DVBCChannelDot cableDot = (DVBCChannelDot) hiDtvMediaPlayer.getTPByID(localFilter.mtpRowID);
                filter.setSIElement(cableDot);
            } else if ((EnNetworkType.TERRESTRIAL.getValue() == localFilter.signalType)
                    || (EnNetworkType.DTMB.getValue() == localFilter.signalType)
                    || (EnNetworkType.ISDB_TER.getValue() == localFilter.signalType)) {
                DVBTChannelDot dvbdot = (DVBTChannelDot) hiDtvMediaPlayer.getTPByID(localFilter.mtpRowID);
                filter.setSIElement(dvbdot);
            }
        }

        // Checked after the multiplex, so when both row IDs are positive, setSIElement is called
        // last with the network.
        if (localFilter.deliverySystemRowID > 0) {
            if (EnNetworkType.SATELLITE.getValue() == localFilter.signalType) {
                DVBSNetwork dvbs = (DVBSNetwork) hiDtvMediaPlayer.getDeliverSystemByID(localFilter
                        .deliverySystemRowID);
                filter.setSIElement(dvbs);
            } else if (EnNetworkType.CABLE.getValue() == localFilter.signalType) {
                DVBCNetwork dvbcNet = (DVBCNetwork) hiDtvMediaPlayer.getDeliverSystemByID(localFilter
                        .deliverySystemRowID);
                filter.setSIElement(dvbcNet);
            } else if ((EnNetworkType.TERRESTRIAL.getValue() == localFilter.signalType)
                    || (EnNetworkType.DTMB.getValue() == localFilter.signalType)
                    || (EnNetworkType.ISDB_TER.getValue() == localFilter.signalType)) {
                DVBTNetwork dvbt = (DVBTNetwork) hiDtvMediaPlayer.getDeliverSystemByID(localFilter
                        .deliverySystemRowID);
                filter.setSIElement(dvbt);
            }
        }

        if (localFilter.favFilter > 0) {
            List<EnFavTag> favTagList = new ArrayList<EnFavTag>();
            // Bit i maps to ordinal i + 1, undoing the minus-one shift in getLocalFilter; bits are
            // read up to but not including the FAV_16 ordinal.
            for (int i = 0; i < EnFavTag.FAV_16.ordinal(); i++) {
                int flag = 1 << i;

                if ((localFilter.favFilter & flag) > 0) {
                    favTagList.add(EnFavTag.values()[i + 1]);
                }
            }
            filter.setFavType(favTagList);
        }

        // A zero CA value, or one matching neither FTA nor SCRAMBLE, leaves the CAS type unset.
        if (localFilter.CAFilter > 0) {
            if (EnScrambleFilter.FTA.ordinal() == localFilter.CAFilter)
                filter.setCASType(EnScrambleFilter.FTA);
            else if (EnScrambleFilter.SCRAMBLE.ordinal() == localFilter.CAFilter)
                filter.setCASType(EnScrambleFilter.SCRAMBLE);
        }

        // Checked in priority order. Because getLocalFilter sets at most one of these fields, the
        // original first-letters string comes back unchanged.
        if (localFilter.serviceName != null && localFilter.serviceName.length() > 0) {
            filter.setFirstLetters(localFilter.serviceName);
        } else if (localFilter.firstChar != null && localFilter.firstChar.length() > 0) {
            filter.setFirstLetters(localFilter.firstChar);
        } else if (localFilter.firstNumber != null && localFilter.firstNumber.length() > 0) {
            filter.setFirstLetters(localFilter.firstNumber);
        } else if (localFilter.otherFirstChar != null && localFilter.otherFirstChar.length() > 0) {
            filter.setFirstLetters(localFilter.otherFirstChar);
        }

        return filter;
    }

    @Override
    public ChannelList getChannelList(ChannelFilter filter) {
        ChannelList chList = null;

        if (filter == null) {
            return null;
        }
        // The player maps the packed filter to a group type. A negative result means no list and
        // null is returned; otherwise the original ChannelFilter is kept with the list.
        LocalFilter localFilter = getLocalFilter(filter);
        int groupType = hiDtvMediaPlayer.getChannelGroup(localFilter);
        if (groupType >= 0) {
            chList = new LocalChannelList(mlocalDtv, groupType, filter);
        }
        return chList;
    }

    private void getChannelListByGroupTypes(List<Integer> groupTypes, List<ChannelList> retList) {
        if (null == groupTypes || null == retList) {
            return;
        }

        ChannelList chList = null;
        LocalFilter localFilter = null;
        ChannelFilter filter = null;

        for (int i = 0; i < groupTypes.size(); i++) {
            // For each group type the player supplies its stored LocalFilter, which is converted
            // back so the list carries a ChannelFilter. A null group list from the player leaves
            // retList empty.
            localFilter = hiDtvMediaPlayer.getGroupFilter(groupTypes.get(i).intValue());
            filter = this.getChannelFilter(localFilter);
            chList = new LocalChannelList(mlocalDtv, groupTypes.get(i).intValue(), filter);
            retList.add(chList);
        }
    }

    @Override
    public ChannelList getChannelListByGroupType(int groupType) {
        LocalFilter localFilter = null;
        ChannelFilter filter = null;
        // Unlike getChannelList, no group-type check is made; a list is always built, with a null
        // filter if the player returns no LocalFilter.
        localFilter = hiDtvMediaPlayer.getGroupFilter(groupType);
        filter = this.getChannelFilter(localFilter);
        return new LocalChannelList(this.mlocalDtv, groupType, filter);
    }

    @Override
    public EnTVRadioFilter getChannelServiceTypeMode() {
        int mode = hiDtvMediaPlayer.getServiceMode();
        // Modes from 0 up to the RADIO ordinal map to EnTVRadioFilter by ordinal; anything outside
        // that range yields null.
        if (mode >= 0 && mode <= EnTVRadioFilter.RADIO.ordinal()) {
            return EnTVRadioFilter.values()[mode];
        }
        return null;
    }

    @Override
    public Channel getDefaultOpenChannel() {
        int channelID = hiDtvMediaPlayer.getDefaultOpenChannel();
        // IDs of zero or less mean no default channel; otherwise the lookup goes through
        // getChannelByID and can still be null.
        return channelID > 0 ? getChannelByID(channelID) : null;
    }

    @Override
    public int getDefaultOpenGroupType() {
        return hiDtvMediaPlayer.getDefaultOpenGroupType();
    }

    @Override
    public List<Integer> getSortType() {
        return hiDtvMediaPlayer.getSupportSortType();
    }

    @Override
    public List<ChannelList> getUseFavGroups() {
        List<ChannelList> retList = new ArrayList<ChannelList>();
        // Each of these three methods returns a new list, empty when the player reports no groups
        // of that kind.
        List<Integer> groupTypes = hiDtvMediaPlayer.getUseGroups(EnUseGroupType.Favorite);
        getChannelListByGroupTypes(groupTypes, retList);
        return retList;
    }

    @Override
    public List<ChannelList> getUseGroups() {
        List<ChannelList> retList = new ArrayList<ChannelList>();
        List<Integer> allGroupTypes = hiDtvMediaPlayer.getUseGroups(EnUseGroupType.All);
        getChannelListByGroupTypes(allGroupTypes, retList);
        return retList;
    }

    @Override
    public List<ChannelList> getUseStatalliteGroups() {
        List<ChannelList> retList = new ArrayList<ChannelList>();
        List<Integer> groupTypes = hiDtvMediaPlayer.getUseGroups(EnUseGroupType.Satellite);
        getChannelListByGroupTypes(groupTypes, retList);
        return retList;
    }

    @Override
    public int recover() {
        return hiDtvMediaPlayer.restoreTable(EnTableType.ALL);
    }

    @Override
    public int save() {
        return hiDtvMediaPlayer.saveTable(EnTableType.ALL);
    }

    @Override
    public int setChannelServiceTypeMode(EnTVRadioFilter tvRadioMode) {
        if (tvRadioMode == null) {
            return -1;
        }
        // The mode is passed to the player as its ordinal, the same numbering
        // getChannelServiceTypeMode decodes.
        return hiDtvMediaPlayer.setServiceMode(tvRadioMode.ordinal());
    }

    @Override
    public int rebuildAllGroup() {
        return hiDtvMediaPlayer.rebuildAllGroup();
    }

    @Override
    public int setDefaultOpenChannel(Channel channel, int grouptype) {
        if (channel == null) {
            return -1;
        }
        // The player receives the Channel object itself together with the group type it should
        // open in.
        return hiDtvMediaPlayer.setDefaultOpenChannel(channel, grouptype);
    }

    @Override
    public int sort(ChannelManager.EnSortType sortType, boolean bAscend) {
        if (sortType == null) {
            return -1;
        }

        // Sort types are sent as enum ordinals, so the player's numbering must follow EnSortType's
        // declaration order.
        return hiDtvMediaPlayer.sort(sortType.ordinal(), bAscend);
    }

    @Override
    public int sortProgramView(int groupType, ChannelManager.EnSortType sortType, boolean bAscend) {
        if (sortType == null) {
            return -1;
        }

        return hiDtvMediaPlayer.sortProgramView(groupType, sortType.ordinal(), bAscend);
    }

    @Override
    public int delChannelByTag(EnTagType enProgTag) {
        // Tags are also sent by ordinal, the same numbering used for the edit-tag bits.
        return hiDtvMediaPlayer.delChannelByTag(enProgTag.ordinal());
    }

    @Override
    public int getFrmSignalTypeByUnfSignalType(int unfSignalType) {
        // Converts a signal-type code between the player's two numberings; this manager does no
        // translation of its own.
        return hiDtvMediaPlayer.getFrmSignalTypeByUnfSignalType(unfSignalType);
    }

}

/*
 * Mutable holder of filter criteria; serviceTypeList starts as an empty list and the four strings
 * start null.
 */
package com.mimeren.dtv.channel;

import java.util.ArrayList;
import java.util.List;

/**
 * A ChannelFilter in the player's form, built by LocalChannelManager.getLocalFilter and turned back
 * by getChannelFilter.
 */
public class LocalFilter {
    public List<Integer> serviceTypeList = new ArrayList<Integer>();
    // EnTagType bits (bit = ordinal).
    public int editTagFilter;
    public int mtpRowID;
    public int deliverySystemRowID;
    public int signalType;
    // EnFavTag bits (bit = ordinal - 1).
    public int favFilter;
    public int CAFilter;
    public boolean bServiceNameFilter;
    public String firstChar;
    public String firstNumber;
    public String serviceName;
    public String otherFirstChar;
}

// Stand-in for the vendor DTV API (com.hisilicon.dtv, not to be had here): favourite groups; FAV_ALL first, then FAV_1..FAV_16 (bit i is FAV_(i+1)).
package com.hisilicon.dtv.channel;

public enum EnFavTag { FAV_ALL, FAV_1, FAV_2, FAV_3, FAV_4, FAV_5, FAV_6, FAV_7, FAV_8, FAV_9, FAV_10, FAV_11, FAV_12, FAV_13, FAV_14, FAV_15, FAV_16 }

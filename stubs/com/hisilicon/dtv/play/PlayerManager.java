// Stand-in for the vendor DTV API (com.hisilicon.dtv, not to be had here): the player manager.
package com.hisilicon.dtv.play;

public abstract class PlayerManager {
}

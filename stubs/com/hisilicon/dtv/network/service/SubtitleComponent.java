// Stand-in for the vendor DTV API (com.hisilicon.dtv, not to be had here): a subtitle component.
package com.hisilicon.dtv.network.service;

public abstract class SubtitleComponent {
}

// Stand-in for the vendor DTV API (com.hisilicon.dtv, not to be had here): an event's extended description.
package com.hisilicon.dtv.epg;

public interface IExtendedDescription {
}

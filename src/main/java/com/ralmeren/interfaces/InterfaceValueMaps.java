/*
 * Static lookup tables that pair numeric codes with string, view or drawable resource ids for
 * settings menus. Each row starts with a code and a resource id, and some rows add a third value
 * such as a duration or an icon.
 */
package com.ralmeren.interfaces;

import com.ralmeren.R;

/**
 * A row's first element is a code, and it is not always the row's position: in source_mode the row
 * at index 1 has code 2 and the row at index 4 has code 14. In system_sleep the third column is
 * milliseconds, so 15 * 60 * 1000 gives 900000, and the off row uses -1. In meun_hidden_time the
 * third column holds the plain numbers 5, 10 and 15, with -1 for the close row.
 */
public class InterfaceValueMaps {

    //各个varity显示Item的标题，以及相应item的字串Id
    public static int[][] app_item_values = {{R.id.set_item_1, R.string.net_setting}, {R.id.set_item_2, R.string.pic_setting}, {R.id.set_item_3, R.string.lock_settings}, {R.id.set_item_4, R.string.advance_setting}, {R.id.set_item_6, R.string.recover_setting}, {R.id.set_item_5, R.string.system_upgrade}};

    //audio模式对应的sound mode 映射
    public static int[][] voice_mode_logic = {{0, R.string.sndmode_standard_string}, {4, R.string.sndmode_standard_string}, {2, R.string.sndmode_standard_string}, {1, R.string.sndmode_standard_string}, {3, R.string.sndmode_standard_string}, {6, R.string.sndmode_standard_string}};

    //menu-system---systemOption----language字串与ID映射
    public static int[][] language_change = {{0, R.string.chinese}, {1, R.string.english}, {2, R.string.taiwan}};

    //Menu-System---systemOption---自动睡眠字串与ID映射,id 时间 ms
    public static int[][] system_sleep = {{0, R.string.sleep_close, -1}, {1, R.string.fifteen_min, 15 * 60 * 1000}, {2, R.string.thirty_min, 30 * 60 * 1000}, {3, R.string.forty_five_min, 45 * 60 * 1000}, {4, R.string.sixty_min, 60 * 60 * 1000}, {5, R.string.ninety_min, 90 * 60 * 1000}, {6, R.string.one_hundred_twenty_min, 120 * 60 * 1000}, {7, R.string.two_hundred_forty_min, 240 * 60 * 1000},};

    //boolean类的TV  /higherItem 菜单项含的字串与ID映射
    public static int[][] on_off = {{0, R.string.off}, {1, R.string.on}};


    //auto version --- version---字串与ID的映射
    public static int[][] music_number = {{1, R.string.music_1}, {2, R.string.music_2}};

    //开机源选择
    public static int[][] boot_source_number = {{0, R.string.android}, {1, R.string.force_source}, {2, R.string.remember_source}};

    /**
     * Here each code equals its row position, from 0 to 11. The codes in source_mode differ for
     * the same inputs: HDMI1 is 6 here but 10 there.
     */
    public static int[][] force_source_number = {{0, R.string.ATV}, {1, R.string.DTV}, {2, R.string.VGA1}, {3, R.string.VGA2}, {4, R.string.OPS}, {5, R.string.FRONT}, {6, R.string.HDMI1}, {7, R.string.HDMI2}, {8, R.string.HDMI3}, {9, R.string.DP}, {10, R.string.AV}, {11, R.string.YPbPr}};

    //menu hidden time
    public static int[][] meun_hidden_time = {{0, R.string.menu_hidden_close, -1}, {1, R.string.menu_hidden_five_time, 5}, {2, R.string.menu_hidden_ten_time, 10}, {3, R.string.menu_hidden_fifth_time, 15},};
    //信号源映射
    public static int[][] source_mode = {{0, R.string.source_list_atv,R.drawable.palicon}, {2, R.string.source_list_dtv,R.drawable.numbericon}, {6, R.string.source_list_vga1,R.drawable.vgaicon}, {7, R.string.source_list_vga2,R.drawable.vgaicon}, {14, R.string.source_list_ops,R.drawable.opsicon}, {13,R.string.source_list_front,R.drawable.hdmiicon},{10, R.string.source_list_hdmi1,R.drawable.hdmiicon}, {11, R.string.source_list_hdmi2,R.drawable.hdmiicon}, {12, R.string.source_list_hdmi3,R.drawable.hdmiicon},{15, R.string.source_list_dp,R.drawable.dpicon}, {3, R.string.source_list_av,R.drawable.avicon}, {8, R.string.source_list_ypbpr,R.drawable.fenicon}};
}

/*
 * Checks how LocalChannelManager packs a ChannelFilter into the player's LocalFilter, and how the
 * channel manager of the registered DTV instance unpacks it again. The first test round-trips
 * favourites, tags and a letter. The second shows which LocalFilter field a first-letters string
 * lands in.
 */
package com.mimeren.dtv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.hisilicon.dtv.DTV;
import com.hisilicon.dtv.channel.ChannelFilter;
import com.hisilicon.dtv.channel.EnFavTag;
import com.hisilicon.dtv.channel.EnTagType;
import com.mimeren.dtv.channel.LocalChannelManager;
import com.mimeren.dtv.channel.LocalFilter;
import com.ralmeren.util.DtvPreChannel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChannelFilterTest {

    @Test
    public void favouritesTagsAndLetterArePackedForThePlayerAndReadBack() {
        ChannelFilter filter = new ChannelFilter();
        filter.setFavType(List.of(EnFavTag.FAV_1, EnFavTag.FAV_3));
        filter.setTagType(List.of(EnTagType.HIDE, EnTagType.DEL));
        filter.setFirstLetters("a");

        LocalFilter packed = LocalChannelManager.getLocalFilter(filter);
        // FAV_1 sets bit 0 and FAV_3 sets bit 2, which gives 0b101, or 5.
        assertEquals(0b101, packed.favFilter);
        // Edit tags are packed as one bit per enum ordinal.
        assertEquals((1 << EnTagType.HIDE.ordinal()) | (1 << EnTagType.DEL.ordinal()), packed.editTagFilter);
        assertEquals("a", packed.firstChar);

        LocalChannelManager manager = (LocalChannelManager) DTV.getInstance(DtvPreChannel.DTV_PLUGIN_NAME)
                .getChannelManager();
        ChannelFilter back = manager.getChannelFilter(packed);
        // Equal lists are expected, so the unpacked members come back in the order they were set
        // above.
        assertEquals(filter.getFavType(), back.getFavType());
        assertEquals(filter.getTagType(), back.getTagType());
        assertEquals("a", back.getFirstLetters());
    }

    @Test
    public void firstLettersGoToLetterNumberOtherOrNameField() {
        assertEquals("Q", pack("Q").firstChar);
        assertEquals("7", pack("7").firstNumber);
        assertEquals("#", pack("#").otherFirstChar);
        // A string longer than one character is taken as a service name, and firstChar stays null.
        LocalFilter name = pack("News");
        assertEquals("News", name.serviceName);
        assertNull(name.firstChar);
    }

    private static LocalFilter pack(String letters) {
        ChannelFilter filter = new ChannelFilter();
        filter.setFirstLetters(letters);
        return LocalChannelManager.getLocalFilter(filter);
    }
}

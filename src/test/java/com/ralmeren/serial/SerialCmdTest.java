/*
 * Drives HisiCmd through ordinary files. open() points the command, touch and touch-control port
 * properties at fresh temporary files, then builds and registers a HisiCmd, and the tests append
 * frames to those files. write() waits until HisiCmd's read thread has posted a message to its
 * cmdHandler on the main looper. Idling that looper runs the handling, which may inject keys, send
 * broadcasts, change settings or append a reply to the same file. The KeyInjection shadow records
 * injected key presses, which keys() collects; every test must call open() first, because the
 * @After step unregisters mCmd.
 */
package com.ralmeren.serial;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.hardware.input.InputManagerGlobal;
import android.media.AudioManager;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.os.SystemProperties;
import android.view.InputEvent;
import android.view.KeyEvent;

import com.ralmeren.MainActivity;
import com.ralmeren.interfaces.AudioInterface;
import com.ralmeren.util.Util;
import com.ralmeren.view.countdown.CountdownTimer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInputManagerGlobal;
import org.robolectric.util.ReflectionHelpers;

/** J15 command port and J16 touch-control UART: bytes go into the port files HisiCmd reads. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SerialCmdTest.KeyInjection.class)
public class SerialCmdTest {
    /** Keeps the key codes that Instrumentation injects into the input system. */
    @Implements(value = InputManagerGlobal.class, isInAndroidSdk = false)
    public static class KeyInjection extends ShadowInputManagerGlobal {
        /**
         * Synchronized because keys are injected from threads other than the test's; static, so
         * open() clears it before each HisiCmd is built.
         */
        public static final List<Integer> sKeys = Collections.synchronizedList(new ArrayList<Integer>());

        @Implementation
        protected boolean injectInputEvent(InputEvent event, int mode) {
            // Only the down half of each press is kept, so one key press gives one entry; the cast
            // treats every injected event as a key event.
            if (((KeyEvent) event).getAction() == KeyEvent.ACTION_DOWN) {
                sKeys.add(((KeyEvent) event).getKeyCode());
            }
            // Every injection is reported as accepted, and the event is delivered nowhere.
            return true;
        }
    }

    /**
     * Gives each test fresh port files, removed after the test.
     */
    @Rule
    public TemporaryFolder mTmp = new TemporaryFolder();
    private final Application mApp = RuntimeEnvironment.getApplication();
    private HisiCmd mCmd;
    private File mCmdPort;
    private File mTpCtrlPort;

    /**
     * An empty customer selects the binary frames and COMMBOX selects the text commands below;
     * touchCtrl sets both the single-USB-touch and the UART-menu property. All properties are set
     * before HisiCmd is built and its ports opened.
     */
    private void open(String customer, boolean touchCtrl) throws IOException {
        SystemProperties.set("ro.product.customer.code", customer);
        SystemProperties.set("persist.sys.singleUsbTouch", String.valueOf(touchCtrl));
        SystemProperties.set("persist.sys.uartToUpMenu", String.valueOf(touchCtrl));
        // The touch port gets a file that no test writes to; only the touch-control and command
        // files are kept for writing and reading back.
        SystemProperties.set("persist.sys.serialport.tp", mTmp.newFile().getPath());
        mTpCtrlPort = mTmp.newFile();
        SystemProperties.set("persist.sys.serialport.tpctrl", mTpCtrlPort.getPath());
        mCmdPort = mTmp.newFile();
        SystemProperties.set("persist.sys.serialport.cmd", mCmdPort.getPath());
        // Keys left over from an earlier test are dropped before this HisiCmd can inject any.
        KeyInjection.sKeys.clear();
        mCmd = new HisiCmd(mApp);
        // If InitSerialPort returns false, the test stops here, before any processing is
        // registered.
        assertTrue(mCmd.InitSerialPort());
        mCmd.registerTpCmdProcess();
    }

    @After
    public void unregister() {
        // Runs after each test on whatever mCmd names; the last test points it at the launcher's
        // HisiCmd.
        mCmd.unRegisterTpCmdProcess();
    }

    /** Writes bytes into a port and waits until its read thread has handed them to the main thread. */
    private void write(File port, byte[] bytes) throws Exception {
        // Because the count is taken before writing, any rise in it marks this write's read, even
        // while earlier messages are still queued (as the first frame's message is when
        // framesReadTogetherEachSendTheirKey writes the second).
        int queued = queuedReads();
        // Append mode keeps earlier frames and replies, so the file holds everything in the order
        // written, with HisiCmd's answers after the bytes that caused them.
        try (FileOutputStream out = new FileOutputStream(port, true)) {
            out.write(bytes);
        }
        // Polls every 10 ms and fails after 500 rounds, about five seconds, if no new message for
        // cmdHandler appears. Nothing here idles the looper, so the message stays queued for
        // send() or the test to run.
        for (int i = 0; queuedReads() == queued; i++) {
            assertTrue("frame not read", i < 500);
            Thread.sleep(10);
        }
    }

    /** Counts the queued messages of this HisiCmd's handler: earlier launchers' threads post to the main looper too. */
    private int queuedReads() {
        // Walks the queue's private linked list of pending messages by reflection. It holds the
        // queue's lock, which MessageQueue also holds while linking messages, so a read thread
        // posting at the same moment cannot change the list mid-walk.
        MessageQueue queue = Looper.getMainLooper().getQueue();
        int count = 0;
        synchronized (queue) {
            for (Message m = ReflectionHelpers.getField(queue, "mMessages"); m != null; m = ReflectionHelpers.getField(m, "next")) {
                // Messages for other handlers, such as those posted by earlier launchers' threads,
                // are not counted.
                if (m.getTarget() == mCmd.cmdHandler) {
                    count++;
                }
            }
        }
        return count;
    }

    /** Writes bytes into a port and runs what its read thread hands to the main thread. */
    private void send(File port, byte[] bytes) throws Exception {
        write(port, bytes);
        // Idling runs every message that is due on the main looper, including the handling of the
        // bytes just read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void sendCmd(int... frame) throws Exception {
        // The narrowing cast keeps the low 8 bits, so frames can be written as unsigned hex: 0xff
        // becomes the byte -1.
        byte[] bytes = new byte[frame.length];
        for (int i = 0; i < frame.length; i++) {
            bytes[i] = (byte) frame[i];
        }
        send(mCmdPort, bytes);
    }

    private static List<Integer> keys(int count) throws InterruptedException {
        // Waits up to 500 rounds of 10 ms for at least count keys, then returns a copy. Keys
        // beyond count that have arrived by then are included, so an exact list comparison also
        // catches extra keys.
        for (int i = 0; KeyInjection.sKeys.size() < count && i < 500; i++) {
            // a read that lands after the last idle (e.g. a frame's stray tail byte) is run here
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return new ArrayList<Integer>(KeyInjection.sKeys);
    }

    @Test
    public void commandFrameSendsItsKey() throws Exception {
        open("", false);
        // A binary frame is 0x99 0x24, a code byte, 0x01, a check byte and 0xaa. In these frames
        // the check byte is 0xff minus the code, so code 0x00 gives 0xff; code 0x00 is expected to
        // press HOME.
        sendCmd(0x99, 0x24, 0x00, 0x01, 0xff, 0xaa);
        assertEquals(Arrays.asList(KeyEvent.KEYCODE_HOME), keys(1));
    }

    // Frames read before the main thread handles the first each send their own key (HOME, then VOL+).
    @Test
    public void framesReadTogetherEachSendTheirKey() throws Exception {
        open("", false);
        // Each write() waits for its own frame's read before the next one, so both messages are
        // queued before the single idle below. Code 0x17 gives check 0xff - 0x17 = 0xe8.
        for (byte code : new byte[] {0x00, 0x17}) {
            write(mCmdPort, new byte[] {(byte) 0x99, 0x24, code, 0x01, (byte) (0xff - code), (byte) 0xaa});
        }
        shadowOf(Looper.getMainLooper()).idle();
        // each key is injected on a thread of its own, so they may arrive in either order
        List<Integer> keys = keys(2);
        Collections.sort(keys);
        assertEquals(Arrays.asList(KeyEvent.KEYCODE_HOME, KeyEvent.KEYCODE_VOLUME_UP), keys);
    }

    @Test
    public void framesWithAWrongChecksumOrLengthAreIgnored() throws Exception {
        open("", false);
        // Check byte 0xfe does not fit code 0x00, which needs 0xff, so no key is expected.
        sendCmd(0x99, 0x24, 0x00, 0x01, 0xfe, 0xaa);
        // A correct frame with one extra trailing byte; no key is expected from it either.
        sendCmd(0x99, 0x24, 0x00, 0x01, 0xff, 0xaa, 0xaa);
        // A frame of the 0xa2 kind, followed by two stray 0xaa bytes. It is the only frame in this
        // test expected to give a key, POWER.
        sendCmd(0x99, 0xa2, 0x01, 0x01, 0x27, 0xaa, 0xaa, 0xaa);
        assertEquals(Arrays.asList(KeyEvent.KEYCODE_POWER), keys(1));
    }

    @Test
    public void statusQueryAnswersSourceVolumeAndSoundMode() throws Exception {
        open("", false);
        // Source 16, music volume 5 and sound mode 8 are set before the query, so the reply below
        // reflects them.
        Util.setCurSourceToContentProvider(mApp, 16);
        ((AudioManager) mApp.getSystemService(AudioManager.class)).setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        AudioInterface.setSoundMode(8);
        // Code 0x01, with check 0xfe = 0xff - 0x01, is the status query.
        sendCmd(0x99, 0x24, 0x01, 0x01, 0xfe, 0xaa);
        byte[] reply = {(byte) 0x99, 0x24, 0x01, 13, 5, 5, 23, (byte) 0xaa};
        // The file holds the six query bytes written in, followed by HisiCmd's reply, so the reply
        // starts at offset 6.
        byte[] port = Files.readAllBytes(mCmdPort.toPath());
        assertArrayEquals(reply, Arrays.copyOfRange(port, 6, port.length));
    }

    @Test
    public void autoBacklightFrameTogglesAutoAndBack() throws Exception {
        open("", false);
        // Starting from mode 2, the frame (check 0xea = 0xff - 0x15) switches to 3, and the same
        // frame sent again switches back to 2.
        Util.setBacklightMode(mApp, 2);
        sendCmd(0x99, 0x24, 0x15, 0x01, 0xea, 0xaa);
        assertEquals(3, Util.getBacklightMode(mApp));
        sendCmd(0x99, 0x24, 0x15, 0x01, 0xea, 0xaa);
        assertEquals(2, Util.getBacklightMode(mApp));
        // Broadcasts are recorded in order: the switch to auto, then the switch back.
        List<Intent> sent = shadowOf(mApp).getBroadcastIntents();
        assertEquals("xbh.intent.action.setBackLight.auto", sent.get(0).getAction());
        assertEquals("xbh.intent.action.setBackLight.energy", sent.get(1).getAction());
    }

    @Test
    public void commboxTextCommandsActAndAnswer() throws Exception {
        open("COMMBOX", false);
        // Each text command is ASCII ended by a carriage return; send() handles one command before
        // the next is written.
        for (String command : new String[] {"!1VOLM 25\r", "!1MUTE ?\r", "!1POWR 0\r"}) {
            send(mCmdPort, command.getBytes(StandardCharsets.US_ASCII));
        }
        // HisiCmd answers each command in the same file right after it, so the text alternates
        // command and answer, for example "!1VOLM 25" then "!1VOLM=25".
        assertEquals("!1VOLM 25\r!1VOLM=25\r!1MUTE ?\r!1MUTE=0\r!1POWR 0\r!1POWR=0\r",
                new String(Files.readAllBytes(mCmdPort.toPath()), StandardCharsets.US_ASCII));
        // Volume 25 is also stored in persist.default.volume, and POWR 0 becomes a POWER key
        // press.
        assertEquals("25", SystemProperties.get("persist.default.volume"));
        assertEquals(Arrays.asList(KeyEvent.KEYCODE_POWER), keys(1));
    }

    /** A 67-byte touch report: slot 0 with the given state (2 down, 3 move) at screen row y. */
    private static byte[] touch(int state, int y) {
        // Only the state, a 1 at offset 6 and the y value are filled in; every other byte stays 0.
        byte[] frame = new byte[67];
        frame[5] = (byte) state;
        frame[6] = 1;
        // Rows are scaled to 0-32768 over 1080 rows with integer division. For example, y 1077
        // gives 1077 * 32768 / 1080 = 32676 (0x7fa4), stored low byte first as 0xa4 at offset 9
        // and 0x7f at offset 10; y 1000 gives 30340.
        int raw = y * 32768 / 1080;
        frame[9] = (byte) raw;
        frame[10] = (byte) (raw >> 8);
        return frame;
    }

    @Test
    public void touchUartSwipeShowsNavBarAndOpsKeysGoOut() throws Exception {
        open("", true);
        // A press near the bottom edge at row 1077, then a move up to row 1000, forms the upward
        // swipe expected to show the navigation bar.
        send(mTpCtrlPort, touch(2, 1077));
        send(mTpCtrlPort, touch(3, 1000));
        // an ops key goes out only from a sender that holds the app's signature permission
        mApp.sendBroadcast(new Intent("com.xbh.ops_key_enter"));
        shadowOf(Looper.getMainLooper()).idle();
        // 134 bytes are exactly the two 67-byte reports written in, so the broadcast from a sender
        // without the permission wrote nothing back.
        assertEquals(134, Files.readAllBytes(mTpCtrlPort.toPath()).length);
        shadowOf(mApp).grantPermissions("com.ralmeren.permission.OPS_KEY");
        mApp.sendBroadcast(new Intent("com.xbh.ops_key_enter"));
        shadowOf(Looper.getMainLooper()).idle();
        List<Intent> sent = shadowOf(mApp).getBroadcastIntents();
        assertEquals("xbh.intent.action.start_ltvmanageservice", sent.get(0).getAction());
        assertEquals("XBH_SHOW_NAVIGATION_BAR", sent.get(1).getAction());
        byte[] port = Files.readAllBytes(mTpCtrlPort.toPath());
        byte[] out = {0x1f, (byte) 0xf7, (byte) 0xfc, (byte) 0xad, 0x01, 0x02, 0x00, 0x00, 0x28, 0x1a};
        // The ten bytes HisiCmd writes for the permitted ops key follow the two reports, starting
        // at offset 134.
        assertArrayEquals(out, Arrays.copyOfRange(port, 134, port.length));
    }

    // The launcher keeps one command object; a launcher created anew hears the OPS keys again.
    @Test
    @Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
    public void opsKeysGoOutAfterTheLauncherIsCreatedAgain() throws Exception {
        open("", true);
        // The HisiCmd from open() is unregistered and MainActivity's static mHisiCmd is cleared,
        // so the launchers built below must create and register one of their own.
        mCmd.unRegisterTpCmdProcess();
        ReflectionHelpers.setStaticField(MainActivity.class, "mHisiCmd", null);
        // The countdown's registration is static too; an earlier test's launcher was never destroyed.
        ReflectionHelpers.setStaticField(CountdownTimer.class, "registerFlag", false);
        // Before the launchers are built, the activity manager is given a running task whose top
        // activity is MainActivity.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(mApp, MainActivity.class);
        shadowOf(mApp.getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(task));
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        // The first launcher runs its whole lifecycle through destroy, and then a second is
        // created; the ops key must still reach the second one.
        Robolectric.buildActivity(MainActivity.class, home).setup().pause().stop().destroy();
        Robolectric.buildActivity(MainActivity.class, home).setup();
        // mCmd now names the launcher's HisiCmd, so the @After step unregisters that one.
        mCmd = ReflectionHelpers.getStaticField(MainActivity.class, "mHisiCmd");
        // Output is compared only from this length onward, so anything written to the file earlier
        // is left out.
        long before = mTpCtrlPort.length();
        shadowOf(mApp).grantPermissions("com.ralmeren.permission.OPS_KEY");
        mApp.sendBroadcast(new Intent("com.xbh.ops_key_enter"));
        shadowOf(Looper.getMainLooper()).idle();
        byte[] port = Files.readAllBytes(mTpCtrlPort.toPath());
        byte[] out = {0x1f, (byte) 0xf7, (byte) 0xfc, (byte) 0xad, 0x01, 0x02, 0x00, 0x00, 0x28, 0x1a};
        assertArrayEquals(out, Arrays.copyOfRange(port, (int) before, port.length));
    }
}

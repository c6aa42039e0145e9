/*
 * Links the board's serial ports to the Android UI, in both directions. Reader threads pull raw
 * bytes from the command port and the touch-control port, copy them into Message bundles, and post
 * them to cmdHandler. cmdHandler runs execCmd or execTpCtrl serially on its looper thread. execCmd
 * matches fixed byte frames and turns them into injected keys, audio and source changes,
 * broadcasts and reply frames on the command port. execTpCtrl detects an upward swipe from the
 * bottom edge. cmdDataRecv turns permission-guarded broadcasts into 10-byte key frames on the
 * touch-control port, and needs InitSerialPort to have opened that port first.
 */
package com.ralmeren.serial;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemProperties;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.hisilicon.android.tvapi.HitvManager;
import com.ralmeren.MainActivity;
import com.ralmeren.MyAppActivity;
import com.ralmeren.interfaces.AudioInterface;
import com.ralmeren.interfaces.SourceManagerInterface;
import com.ralmeren.util.Util;
import com.ralmeren.view.setting.SettingSoundView;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Locale;

/**
 * One instance owns at most one SerialPort and up to three stream pairs (TP, TP-control, command).
 * Which pairs are non-null depends on the system properties read in InitSerialPort. Every path
 * that reads or writes a stream must only be reached when that stream was opened.
 */
public class HisiCmd {
    private final static String TAG = "HisiCmd";
    /**
     * Target height in pixels for touch Y values in execTpCtrl. Together with T213_MAX_YC the
     * scaling is y = raw * 1080 / 32768, so raw 16384 becomes 540.
     */
    private static final int REPORT_MAX_Y = 1080;
    /**
     * The bundle keys are shared by the reader threads, which write them, and cmdHandler, which
     * reads them. Renaming only one side makes the handler see size 0 and a null array, the Bundle
     * defaults for missing keys.
     */
    private static final String KEY_SIZE = "size";
    private static final String KEY_DATA = "data";
    /**
     * Created once per instance by InitSerialPort and set back to null by CloseSerialPort. Its
     * null state is the only guard against opening the ports twice.
     */
    private SerialPort mSerialPort;
    private InputStream mTpInputStream;
    private OutputStream mTpOuputStream;

    private InputStream mCmdInputStream;
    private OutputStream mCmdOuputStream;
    private Context mContext;
    /**
     * Length of one touch-control frame. ReadTpCtrlThread keeps reading until it has this many
     * bytes, and execTpCtrl ignores any frame of another size.
     */
    private int recvNum = 67;

    /**
     * Static, so the backlight mode saved before switching to mode 3 is shared by every instance.
     * It starts at 1, so the first toggle out of mode 3 without a saved value restores mode 1.
     */
    private static int perBacklight = 1;

    /**
     * Full-scale raw Y value of touch reports, used as the divisor when converting to REPORT_MAX_Y
     * pixels.
     */
    private static final int T213_MAX_YC = 32768;

    private InputStream mTpCtrlInputStream;
    private OutputStream mTpCtrlOuputStream;
    private Intent touch;
    /**
     * Static registration flag shared across instances. After one instance registers,
     * registerTpCmdProcess on any instance does nothing until unRegisterTpCmdProcess clears the
     * flag.
     */
    private static boolean registerFlag = false;
    /**
     * Swipe tracker for execTpCtrl, with three states. 0 means no gesture is armed. A value of
     * 1070 or more is the scaled Y where a touch began at the bottom edge. -1 means the
     * navigation-bar broadcast has already fired and blocks re-arming until a state-2 report
     * clears it back to 0.
     */
    private int upMenuStart = 0;

    /**
     * Handler(Callback) binds to the Looper of the thread that constructs HisiCmd, so construction
     * must happen on a looper thread; the platform throws otherwise. All frame processing then
     * runs there, one message at a time, instead of on the reader threads. That is why execCmd can
     * show a Toast and start activities.
     */
    Handler cmdHandler = new Handler(new Handler.Callback() {
        public boolean handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            switch (msg.what) {
                case 1:
                    // what 1 is posted only by ReadCmdThread. Size is the byte count actually
                    // read, while the array is zero-padded to the full buffer length.
                    execCmd(bundle.getInt(KEY_SIZE), bundle.getByteArray(KEY_DATA));
                    break;
                case 2:
                    // what 2 is posted only by ReadTpCtrlThread. Size may be below 67 when a read
                    // ended early, and execTpCtrl drops such frames.
                    execTpCtrl(bundle.getInt(KEY_SIZE), bundle.getByteArray(KEY_DATA));
                    break;
                default:
                    break;
            }
            // Returning true marks every message handled, including unknown what values, which are
            // dropped silently.
            return true;
        }
    });
    /**
     * Per-contact pressed flag (0 or 1), indexed by the ID byte of each touch slot. Only
     * execTpCtrl reads and writes it, always on the handler thread.
     */
    private byte[] pressState = new byte[255];

    public HisiCmd(Context c) {
        mContext = c;
    }

    /**
     * Opens ports only while mSerialPort is null, so later calls return true without reopening or
     * starting more threads. The TP port opens when persist.sys.singleUsbTouch is "false" or
     * unset. The TP-control port opens only when that property is "true" and
     * persist.sys.uartToUpMenu is "true". The command port opens when persist.sys.serialport is
     * "cmd", which is also its default. Returns false only when opening throws SecurityException
     * or IOException.
     */
    public boolean InitSerialPort() {
        try {
            if (mSerialPort == null) {
                mSerialPort = new SerialPort();
                if (SystemProperties.get("persist.sys.singleUsbTouch", "false").equals("false")) {
                    mSerialPort.openTpPort();
                    mTpInputStream = mSerialPort.getTpInputStream();
                    mTpOuputStream = mSerialPort.getTpOutputStream();
                    // Each stream field is assigned before its thread starts, because the thread
                    // reads the field on its first loop pass.
                    new ReadTpThread().start();

                }
                if (SystemProperties.get("persist.sys.singleUsbTouch", "false").equals("true") && SystemProperties.get("persist.sys.uartToUpMenu", "false").equals("true")) {
                    mSerialPort.openTpCtrlPort();
                    mTpCtrlInputStream = mSerialPort.getTpCtrlInputStream();
                    mTpCtrlOuputStream = mSerialPort.getTpCtrlOutputStream();
                    // Only this configuration gives cmdDataRecv a TP-control output stream to
                    // write to. With any other property combination that field stays null.
                    new ReadTpCtrlThread().start();
                }
                if (SystemProperties.get("persist.sys.serialport", "cmd").equals("cmd")) {
                    mSerialPort.openCMDPort();
                    mCmdInputStream = mSerialPort.getCmdInputStream();
                    mCmdOuputStream = mSerialPort.getCmdOutputStream();
                    // Only this reader feeds execCmd, so no serial commands are processed when
                    // persist.sys.serialport is set to anything other than "cmd".
                    new ReadCmdThread().start();
                }


            }
            // The result reports whether this call threw, not which ports opened. A configuration
            // that opens nothing still returns true.
            return true;
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * After the streams are set to null, ReadCmdThread sees the null mCmdInputStream on its next
     * pass, or an IOException from the closed port, and exits. Always returns true, whether or not
     * a port was open.
     */
    public boolean CloseSerialPort() {
        if (mSerialPort != null) {
            mSerialPort.close();
            mSerialPort = null;
            mTpInputStream = null;
            mTpOuputStream = null;
            mCmdInputStream = null;
            mCmdOuputStream = null;
        }
        return true;
    }

    /**
     * Masks a byte to 0..255 so frame bytes can be compared with literals such as 0x99. As a Java
     * byte, 0x99 is -103; here it becomes 153.
     */
    private int ConvertByteToInt(byte data) {

        return 0x00FF & data;
    }

    /**
     * execCmd and execTpCtrl both call this so every comparison and the Y arithmetic use unsigned
     * values. The output length equals the input length, including the zero padding added by the
     * reader threads.
     */
    private int[] ConvertBytesToInts(byte[] data) {
        int[] ints = new int[data.length];
        for (int i = 0; i < data.length; i++)
            ints[i] = ConvertByteToInt(data[i]);
        return ints;
    }

    /**
     * Keeps only the low 8 bits of each int, so 0x1FF becomes (byte)0xFF and 256 becomes 0.
     */
    private byte[] ConvertIntsToBytes(int[] data) {
        byte[] bytes = new byte[data.length];
        for (int i = 0; i < data.length; i++)
            bytes[i] = (byte) data[i];
        return bytes;
    }

    /**
     * Does not zero-pad, so 13 gives "D", not "0D". A negative int produces eight hex digits.
     */
    private String getHexString(int b) {
        String tmpStr = Integer.toHexString(b);
        return tmpStr.toUpperCase(Locale.ENGLISH);

    }

    /**
     * The 0xff mask prevents sign extension, so (byte)0xAA logs as "AA" rather than "FFFFFFAA".
     * SendMessage uses it for its per-byte log.
     */
    private String getHexString(byte b) {
        String tmpStr = Integer.toHexString(b & 0xff);
        return tmpStr.toUpperCase(Locale.ENGLISH);
    }

    /**
     * A plain narrowing cast: values above 0xFFFF keep only their low 16 bits.
     */
    public static char byteAsciiToChar(int bt) {
        return (char) bt;
    }

    /**
     * Returns the character's index in the upper-case digit string, or -1 for any other character.
     * hexStringToBytes upper-cases its input first, so lower-case digits also work.
     */
    private static byte charToByte(char c) {
        return (byte) "0123456789ABCDEF".indexOf(c);
    }

    /**
     * Converts pairs of hex digits to bytes. null or "" returns null, and an odd trailing digit is
     * dropped. Example: "1a3" becomes "1A3", length is 3 / 2 = 1, and the result is {0x1A} because
     * 1 << 4 | 10 = 26.
     */
    public static byte[] hexStringToBytes(String hexString) {
        if (hexString == null || hexString.equals("")) {
            return null;
        }
        hexString = hexString.toUpperCase();
        int length = hexString.length() / 2;
        char[] hexChars = hexString.toCharArray();
        byte[] d = new byte[length];
        for (int i = 0; i < length; i++) {
            int pos = i * 2;
            d[i] = (byte) (charToByte(hexChars[pos]) << 4 | charToByte(hexChars[pos + 1]));
        }
        return d;
    }

    /**
     * Writes the first len bytes of sendData to the command port. len must not exceed
     * sendData.length. The byte-to-int-to-byte round trip leaves the bytes unchanged. Each byte is
     * logged in hex, then all are sent in one write call. Returns false only on IOException, and
     * needs the command port to be open.
     */
    public boolean SendMessage(byte[] sendData, int len) {

        int[] tmpData = new int[len];
        for (int j = 0; j < len; j++) {
            tmpData[j] = ConvertByteToInt(sendData[j]);
        }

        byte[] sData = ConvertIntsToBytes(tmpData);

        boolean bResult = false;
        for (int i = 0; i < sData.length; i++)
            Log.i(TAG, "sData:[" + i + "] : " + getHexString(sData[i]));

        try {
            // A single write call keeps the whole reply contiguous on the line; the status reply
            // in execCmd instead writes one byte at a time.
            mCmdOuputStream.write(sData);
            bResult = true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bResult;

    }

    /**
     * Decodes one chunk received by ReadCmdThread; a chunk is whatever a single read returned.
     * Both readings at the top run on every call: mAudioManager serves VOLM ? and the binary
     * status reply, and mute_on_off serves only MUTE ?. Always returns false; the result is in
     * side effects (injected keys, audio and source changes, broadcasts and reply frames).
     */
    public boolean execCmd(int size, byte[] recvData) {
        int[] temp = ConvertBytesToInts(recvData);
        int value;
        AudioManager mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        boolean mute_on_off = HitvManager.getInstance().getAudio().getMute(0);

        // The COMMBOX protocol never checks size. Each test reads fixed indices from 0, which
        // stays in bounds only because the reader pads the array to 1024 bytes. A command must
        // start at byte 0 of one read, so a command split across reads, or a second command later
        // in the same read, is not matched. The tests are independent ifs rather than else-if. At
        // most one can match, because every pattern has 0x0d only at its own final position.
        if (SystemProperties.get("ro.product.customer.code", "null").equals("COMMBOX")) {

            // "!1" ASCII commands terminated by CR
            // VOLM +15
            if (temp[0] == 0x21 && temp[1] == 0x31 && temp[2] == 0x56
                    && temp[3] == 0x4f && temp[4] == 0x4c && temp[5] == 0x4d
                    && temp[6] == 0x20 && temp[7] == 0x2b && temp[8] == 0x31
                    && temp[9] == 0x35 && temp[10] == 0x0d) {

                // Raises STREAM_MUSIC by 15 and caps the result at 100 before setting it. Example:
                // 90 + 15 = 105 is set as 100. FLAG_SHOW_UI and FLAG_PLAY_SOUND show the volume
                // panel and play the feedback sound. No reply frame is written for this command.
                AudioManager audiomanage = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
                if (audiomanage != null) {

                    try {
                        int curVolume = audiomanage
                                .getStreamVolume(AudioManager.STREAM_MUSIC);
                        Log.i(TAG, "execCmd: curVolume = " + curVolume);
                        int newVolume = curVolume + 15;
                        if (newVolume > 100) {
                            newVolume = 100;
                        }
                        Log.i(TAG, "execCmd: newVolume = " + newVolume);
                        audiomanage.setStreamVolume(AudioManager.STREAM_MUSIC,
                                newVolume,
                                AudioManager.FLAG_SHOW_UI
                                        | AudioManager.FLAG_PLAY_SOUND);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }

            }

            // VOLM 25
            if (temp[0] == 0x21 && temp[1] == 0x31 && temp[2] == 0x56
                    && temp[3] == 0x4f && temp[4] == 0x4c && temp[5] == 0x4d
                    && temp[6] == 0x20 && temp[7] == 0x32 && temp[8] == 0x35
                    && temp[9] == 0x0d) {

                // default volume = 25
                AudioManager audiomanage = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
                // A null AudioManager skips only the volume change; the property write and the
                // reply below still happen.
                if (audiomanage != null) {
                    try {
                        Log.i(TAG, " set default volume to 25, and set volume to 25 ");

                        // An exception here returns false before the property write and before the
                        // reply, so the sender receives no acknowledgment.
                        audiomanage.setStreamVolume(AudioManager.STREAM_MUSIC, 25,
                                AudioManager.FLAG_SHOW_UI);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        return false;
                    }
                }
                // Persists 25 so the value survives restarts for whatever reads
                // persist.default.volume. It is written before the reply, so an acknowledged
                // command has already been stored.
                SystemProperties.set("persist.default.volume", "25");


                // Like the POWR 0 and INPT 211 replies, this reply repeats the request with byte 6
                // changed from 0x20 to 0x3d.
                byte[] reTemp = {0x21, 0x31, 0x56, 0x4f, 0x4c, 0x4d, 0x3d, 0x32, 0x35, 0x0d};
                SendMessage(reTemp, reTemp.length);

            }

            // POWR 0
            if (temp[0] == 0x21 && temp[1] == 0x31 && temp[2] == 0x50
                    && temp[3] == 0x4f && temp[4] == 0x57 && temp[5] == 0x52
                    && temp[6] == 0x20 && temp[7] == 0x30 && temp[8] == 0x0d) {
                // The power key is injected first and the acknowledgment is written afterwards on
                // the same command port.
                Util.onSendKey(KeyEvent.KEYCODE_POWER);

                byte[] reTemp = {0x21, 0x31, 0x50, 0x4f, 0x57, 0x52, 0x3d, 0x30, 0x0d};

                SendMessage(reTemp, reTemp.length);

            }

            // INPT 211
            if (temp[0] == 0x21 && temp[1] == 0x31 && temp[2] == 0x49
                    && temp[3] == 0x4e && temp[4] == 0x50 && temp[5] == 0x54
                    && temp[6] == 0x20 && temp[7] == 0x32 && temp[8] == 0x31
                    && temp[9] == 0x31 && temp[10] == 0x0d) {

                // INPT 211 is the only INPT command that also answers on the port; every other
                // INPT variant only injects a key or switches source.
                Util.onSendKey(1981);

                byte[] reTemp = {0x21, 0x31, 0x49, 0x4e, 0x50, 0x54, 0x3d, 0x32, 0x31, 0x31, 0x0d};
                SendMessage(reTemp, reTemp.length);
            }

            // INPT 212
            if (temp[0] == 0x21 && temp[1] == 0x31 && temp[2] == 0x49
                    && temp[3] == 0x4e && temp[4] == 0x50 && temp[5] == 0x54
                    && temp[6] == 0x20 && temp[7] == 0x32 && temp[8] == 0x31
                    && temp[9] == 0x32 && temp[10] == 0x0d) {

                // Codes 1981 to 1983 are passed to Util.onSendKey unchanged. Binary frames 0x0E to
                // 0x10 later in this method send the same codes, so both protocols reach the same
                // handling.
                Util.onSendKey(1982);
            }

            // INPT 213
            if (temp[0] == 0x21 && temp[1] == 0x31 && temp[2] == 0x49
                    && temp[3] == 0x4e && temp[4] == 0x50 && temp[5] == 0x54
                    && temp[6] == 0x20 && temp[7] == 0x32 && temp[8] == 0x31
                    && temp[9] == 0x33 && temp[10] == 0x0d) {
                Util.onSendKey(1983);
            }

            // INPT 214
            if (temp[0] == 0x21 && temp[1] == 0x31 && temp[2] == 0x49
                    && temp[3] == 0x4e && temp[4] == 0x50 && temp[5] == 0x54
                    && temp[6] == 0x20 && temp[7] == 0x32 && temp[8] == 0x31
                    && temp[9] == 0x34 && temp[10] == 0x0d) {
                // 1918 has no counterpart in the binary protocol.
                Util.onSendKey(1918);
            }
            // INPT 215
            if (temp[0] == 0x21 && temp[1] == 0x31 && temp[2] == 0x49
                    && temp[3] == 0x4e && temp[4] == 0x50 && temp[5] == 0x54
                    && temp[6] == 0x20 && temp[7] == 0x32 && temp[8] == 0x31
                    && temp[9] == 0x35 && temp[10] == 0x0d) {
                // Same source switch as binary frame 0x11. Source 16 is set and stored in the
                // content provider before the activity is launched, and
                // MainActivity.isSelectSource is raised before the launch.
                SourceManagerInterface.setSourceInput(0, 16);
                Util.setCurSourceToContentProvider(mContext, 16);
                Intent intent = new Intent();
                intent.setAction("android.intent.hisiaction.HisiATV");
                intent.putExtra("SourceName", 14);
                MainActivity.isSelectSource = true;
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // FLAG_ACTIVITY_NEW_TASK is required because mContext need not be an Activity.
                // FLAG_ACTIVITY_CLEAR_TASK clears the target task before the activity starts.
                mContext.startActivity(intent);
            }
            // INPT 111
            if (temp[0] == 0x21 && temp[1] == 0x31 && temp[2] == 0x49
                    && temp[3] == 0x4e && temp[4] == 0x50 && temp[5] == 0x54
                    && temp[6] == 0x20 && temp[7] == 0x31 && temp[8] == 0x31
                    && temp[9] == 0x31 && temp[10] == 0x0d) {
                // Codes 1976, 1985, 1979 and 1973 (INPT 111, 131, 151, 311) are also produced by
                // binary frames 0x0b, 0x08, 0x0a and 0x27.
                Util.onSendKey(1976);
            }
            // INPT 131
            if (temp[0] == 0x21 && temp[1] == 0x31 && temp[2] == 0x49
                    && temp[3] == 0x4e && temp[4] == 0x50 && temp[5] == 0x54
                    && temp[6] == 0x20 && temp[7] == 0x31 && temp[8] == 0x33
                    && temp[9] == 0x31 && temp[10] == 0x0d) {
                Util.onSendKey(1985);
            }
            // INPT 151
            if (temp[0] == 0x21 && temp[1] == 0x31 && temp[2] == 0x49
                    && temp[3] == 0x4e && temp[4] == 0x50 && temp[5] == 0x54
                    && temp[6] == 0x20 && temp[7] == 0x31 && temp[8] == 0x35
                    && temp[9] == 0x31 && temp[10] == 0x0d) {
                Util.onSendKey(1979);
            }
            // INPT 311
            if (temp[0] == 0x21 && temp[1] == 0x31 && temp[2] == 0x49
                    && temp[3] == 0x4e && temp[4] == 0x50 && temp[5] == 0x54
                    && temp[6] == 0x20 && temp[7] == 0x33 && temp[8] == 0x31
                    && temp[9] == 0x31 && temp[10] == 0x0d) {
                Util.onSendKey(1973);
            }
            // INPT 411
            if (temp[0] == 0x21 && temp[1] == 0x31 && temp[2] == 0x49
                    && temp[3] == 0x4e && temp[4] == 0x50 && temp[5] == 0x54
                    && temp[6] == 0x20 && temp[7] == 0x34 && temp[8] == 0x31
                    && temp[9] == 0x31 && temp[10] == 0x0d) {
                // INPT 411 injects HOME, the same key as binary frame 0x00.
                Util.onSendKey(KeyEvent.KEYCODE_HOME);
            }
            // INPT ?
            if (temp[0] == 0x21 && temp[1] == 0x31 && temp[2] == 0x49
                    && temp[3] == 0x4e && temp[4] == 0x50 && temp[5] == 0x54
                    && temp[6] == 0x20 && temp[7] == 0x3f && temp[8] == 0x0d) {
                // INPT ? injects 2002, the code binary frame 0x13 also sends. No status is written
                // back, despite the query form.
                Util.onSendKey(2002);
            }
            // REMO 9
            if (temp[0] == 0x21 && temp[1] == 0x31 && temp[2] == 0x52
                    && temp[3] == 0x45 && temp[4] == 0x4d && temp[5] == 0x4f
                    && temp[6] == 0x20 && temp[7] == 0x39 && temp[8] == 0x0d) {
                // REMO 9 injects 2005, shared with binary frame 0x1e.
                Util.onSendKey(2005);
            }
            // REMO 30
            if (temp[0] == 0x21 && temp[1] == 0x31 && temp[2] == 0x52
                    && temp[3] == 0x45 && temp[4] == 0x4d && temp[5] == 0x4f
                    && temp[6] == 0x20 && temp[7] == 0x33 && temp[8] == 0x30
                    && temp[9] == 0x0d) {
                // REMO 30 opens the menu, matching binary frame 0x12.
                Util.onSendKey(KeyEvent.KEYCODE_MENU);
            }
            // REMO 25
            if (temp[0] == 0x21 && temp[1] == 0x31 && temp[2] == 0x52
                    && temp[3] == 0x45 && temp[4] == 0x4d && temp[5] == 0x4f
                    && temp[6] == 0x20 && temp[7] == 0x32 && temp[8] == 0x35
                    && temp[9] == 0x0d) {
                // REMO 25 to 29 form the D-pad block: 25 up, 26 down, 27 left, 28 right, 29
                // center. Binary frames 0x22 to 0x26 inject the same keys.
                Util.onSendKey(KeyEvent.KEYCODE_DPAD_UP);
            }
            // REMO 26
            if (temp[0] == 0x21 && temp[1] == 0x31 && temp[2] == 0x52
                    && temp[3] == 0x45 && temp[4] == 0x4d && temp[5] == 0x4f
                    && temp[6] == 0x20 && temp[7] == 0x32 && temp[8] == 0x36
                    && temp[9] == 0x0d) {
                Util.onSendKey(KeyEvent.KEYCODE_DPAD_DOWN);
            }
            // REMO 29
            if (temp[0] == 0x21 && temp[1] == 0x31 && temp[2] == 0x52
                    && temp[3] == 0x45 && temp[4] == 0x4d && temp[5] == 0x4f
                    && temp[6] == 0x20 && temp[7] == 0x32 && temp[8] == 0x39
                    && temp[9] == 0x0d) {
                Util.onSendKey(KeyEvent.KEYCODE_DPAD_CENTER);
            }
            // REMO 27
            if (temp[0] == 0x21 && temp[1] == 0x31 && temp[2] == 0x52
                    && temp[3] == 0x45 && temp[4] == 0x4d && temp[5] == 0x4f
                    && temp[6] == 0x20 && temp[7] == 0x32 && temp[8] == 0x37
                    && temp[9] == 0x0d) {
                Util.onSendKey(KeyEvent.KEYCODE_DPAD_LEFT);
            }
            // REMO 28
            if (temp[0] == 0x21 && temp[1] == 0x31 && temp[2] == 0x52
                    && temp[3] == 0x45 && temp[4] == 0x4d && temp[5] == 0x4f
                    && temp[6] == 0x20 && temp[7] == 0x32 && temp[8] == 0x38
                    && temp[9] == 0x0d) {
                Util.onSendKey(KeyEvent.KEYCODE_DPAD_RIGHT);
            }
            // REMO 23
            if (temp[0] == 0x21 && temp[1] == 0x31 && temp[2] == 0x52
                    && temp[3] == 0x45 && temp[4] == 0x4d && temp[5] == 0x4f
                    && temp[6] == 0x20 && temp[7] == 0x32 && temp[8] == 0x33
                    && temp[9] == 0x0d) {
                // 1942 is produced only by this command; no binary frame sends it.
                Util.onSendKey(1942);
            }

            // REMO 34
            if (temp[0] == 0x21 && temp[1] == 0x31 && temp[2] == 0x52
                    && temp[3] == 0x45 && temp[4] == 0x4d && temp[5] == 0x4f
                    && temp[6] == 0x20 && temp[7] == 0x33 && temp[8] == 0x34
                    && temp[9] == 0x0d) {
                // MUTE 0 below injects the same mute key code, so the two commands behave
                // identically.
                Util.onSendKey(KeyEvent.KEYCODE_VOLUME_MUTE);
            }
            // REMO 31
            if (temp[0] == 0x21 && temp[1] == 0x31 && temp[2] == 0x52
                    && temp[3] == 0x45 && temp[4] == 0x4d && temp[5] == 0x4f
                    && temp[6] == 0x20 && temp[7] == 0x33 && temp[8] == 0x31
                    && temp[9] == 0x0d) {
                // REMO 31 injects BACK, as binary frame 0x14 does.
                Util.onSendKey(KeyEvent.KEYCODE_BACK);
            }

            // VOLM +
            if (temp[0] == 0x21 && temp[1] == 0x31 && temp[2] == 0x56
                    && temp[3] == 0x4f && temp[4] == 0x4c && temp[5] == 0x4d
                    && temp[6] == 0x20 && temp[7] == 0x2b && temp[8] == 0x0d) {
                // VOLM + and VOLM - go through key injection, so the step size comes from key
                // handling. VOLM +15, by contrast, sets the volume directly.
                Util.onSendKey(KeyEvent.KEYCODE_VOLUME_UP);

            }
            // VOLM -
            if (temp[0] == 0x21 && temp[1] == 0x31 && temp[2] == 0x56
                    && temp[3] == 0x4f && temp[4] == 0x4c && temp[5] == 0x4d
                    && temp[6] == 0x20 && temp[7] == 0x2d && temp[8] == 0x0d) {
                Util.onSendKey(KeyEvent.KEYCODE_VOLUME_DOWN);

            }
            // REMO=51
            if (temp[0] == 0x21 && temp[1] == 0x31 && temp[2] == 0x52
                    && temp[3] == 0x45 && temp[4] == 0x4d && temp[5] == 0x4f
                    && temp[6] == 0x3d && temp[7] == 0x35 && temp[8] == 0x31
                    && temp[9] == 0x0d) {
                // These REMO forms have 0x3d at byte 6 instead of 0x20, so they never collide with
                // the space-separated REMO commands above.
                Util.onSendKey(KeyEvent.KEYCODE_MEDIA_STOP);
            }
            // REMO=50
            if (temp[0] == 0x21 && temp[1] == 0x31 && temp[2] == 0x52
                    && temp[3] == 0x45 && temp[4] == 0x4d && temp[5] == 0x4f
                    && temp[6] == 0x3d && temp[7] == 0x35 && temp[8] == 0x30
                    && temp[9] == 0x0d) {
                Util.onSendKey(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
            }
            // REMO=45
            if (temp[0] == 0x21 && temp[1] == 0x31 && temp[2] == 0x52
                    && temp[3] == 0x45 && temp[4] == 0x4d && temp[5] == 0x4f
                    && temp[6] == 0x3d && temp[7] == 0x34 && temp[8] == 0x35
                    && temp[9] == 0x0d) {
                Util.onSendKey(KeyEvent.KEYCODE_MEDIA_REWIND);
            }
            // REMO=47
            if (temp[0] == 0x21 && temp[1] == 0x31 && temp[2] == 0x52
                    && temp[3] == 0x45 && temp[4] == 0x4d && temp[5] == 0x4f
                    && temp[6] == 0x3d && temp[7] == 0x34 && temp[8] == 0x37
                    && temp[9] == 0x0d) {
                // REMO=47 injects KEYCODE_FORWARD and REMO=48 KEYCODE_PAGE_DOWN; neither has a
                // binary counterpart.
                Util.onSendKey(KeyEvent.KEYCODE_FORWARD);
            }
            // REMO=48
            if (temp[0] == 0x21 && temp[1] == 0x31 && temp[2] == 0x52
                    && temp[3] == 0x45 && temp[4] == 0x4d && temp[5] == 0x4f
                    && temp[6] == 0x3d && temp[7] == 0x34 && temp[8] == 0x38
                    && temp[9] == 0x0d) {
                Util.onSendKey(KeyEvent.KEYCODE_PAGE_DOWN);
            }

            // POWR ?
            if (temp[0] == 0x21 && temp[1] == 0x31 && temp[2] == 0x50
                    && temp[3] == 0x4f && temp[4] == 0x57 && temp[5] == 0x52
                    && temp[6] == 0x20 && temp[7] == 0x3f && temp[8] == 0x0d) {
                // POWR ? always answers with this fixed frame; no power state is read.
                byte[] reTemp = {0x21, 0x31, 0x50, 0x4f, 0x57, 0x52, 0x20, 0x31, 0x0d};
                SendMessage(reTemp, reTemp.length);
            }

            // VOLM ?
            if (temp[0] == 0x21 && temp[1] == 0x31 && temp[2] == 0x56
                    && temp[3] == 0x4f && temp[4] == 0x4c && temp[5] == 0x4d
                    && temp[6] == 0x20 && temp[7] == 0x3f && temp[8] == 0x0d) {
                // VOLM ? shows the value in a Toast on the device instead of answering on the
                // serial line. Toast needs a looper thread, which cmdHandler supplies.
                value = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                Toast.makeText(mContext, "Current Volume: " + value, Toast.LENGTH_LONG).show();

            }
            // MUTE 0
            if (temp[0] == 0x21 && temp[1] == 0x31 && temp[2] == 0x4d
                    && temp[3] == 0x55 && temp[4] == 0x54 && temp[5] == 0x45
                    && temp[6] == 0x20 && temp[7] == 0x30 && temp[8] == 0x0d) {

                // MUTE 0 injects the key rather than writing a mute state, so the result depends
                // on how the mute key is handled.
                Util.onSendKey(KeyEvent.KEYCODE_VOLUME_MUTE);
            }
            // MUTE ?
            if (temp[0] == 0x21 && temp[1] == 0x31 && temp[2] == 0x4d
                    && temp[3] == 0x55 && temp[4] == 0x54 && temp[5] == 0x45
                    && temp[6] == 0x20 && temp[7] == 0x3f && temp[8] == 0x0d) {
                // Answers from HitvManager's mute state read at the top of execCmd, while the
                // binary status reply reads AudioManager.isStreamMute instead.
                if (mute_on_off) {
                    byte[] reTemp = {0x21, 0x31, 0x4d, 0x55, 0x54, 0x45, 0x3d, 0x31, 0x0d};
                    SendMessage(reTemp, reTemp.length);
                } else {
                    byte[] reTemp = {0x21, 0x31, 0x4d, 0x55, 0x54, 0x45, 0x3d, 0x30, 0x0d};
                    SendMessage(reTemp, reTemp.length);
                }

            }
            // POWR=0
            if (temp[0] == 0x21 && temp[1] == 0x31 && temp[2] == 0x50
                    && temp[3] == 0x4f && temp[4] == 0x57 && temp[5] == 0x52
                    && temp[6] == 0x3d && temp[7] == 0x30 && temp[8] == 0x0d) {

                // POWR=0, INPT=211, VOLM=25, MUTE=0 and MUTE=1 each write back a frame identical
                // to the one received, with no other effect.
                byte[] reTemp = {0x21, 0x31, 0x50, 0x4f, 0x57, 0x52, 0x3d, 0x30, 0x0d};
                SendMessage(reTemp, reTemp.length);

            }

            // INPT=211
            if (temp[0] == 0x21 && temp[1] == 0x31 && temp[2] == 0x49
                    && temp[3] == 0x4e && temp[4] == 0x50 && temp[5] == 0x54
                    && temp[6] == 0x3d && temp[7] == 0x32 && temp[8] == 0x31 && temp[9] == 0x31 && temp[10] == 0x0d) {
                byte[] reTemp = {0x21, 0x31, 0x49, 0x4e, 0x50, 0x54, 0x3d, 0x32, 0x31, 0x31, 0x0d};
                SendMessage(reTemp, reTemp.length);

            }
            // VOLM=25
            if (temp[0] == 0x21 && temp[1] == 0x31 && temp[2] == 0x56
                    && temp[3] == 0x4f && temp[4] == 0x4c && temp[5] == 0x4d
                    && temp[6] == 0x3d && temp[7] == 0x32 && temp[8] == 0x35 && temp[9] == 0x0d) {
                byte[] reTemp = {0x21, 0x31, 0x56, 0x4f, 0x4c, 0x4d, 0x3d, 0x32, 0x35, 0x0d};
                SendMessage(reTemp, reTemp.length);

            }
            // MUTE=0
            if (temp[0] == 0x21 && temp[1] == 0x31 && temp[2] == 0x4d
                    && temp[3] == 0x55 && temp[4] == 0x54 && temp[5] == 0x45
                    && temp[6] == 0x3d && temp[7] == 0x30 && temp[8] == 0x0d) {
                byte[] reTemp = {0x21, 0x31, 0x4d, 0x55, 0x54, 0x45, 0x3d, 0x30, 0x0d};
                SendMessage(reTemp, reTemp.length);

            }
            // MUTE=1
            if (temp[0] == 0x21 && temp[1] == 0x31 && temp[2] == 0x4d
                    && temp[3] == 0x55 && temp[4] == 0x54 && temp[5] == 0x45
                    && temp[6] == 0x3d && temp[7] == 0x31 && temp[8] == 0x0d) {
                byte[] reTemp = {0x21, 0x31, 0x4d, 0x55, 0x54, 0x45, 0x3d, 0x31, 0x0d};
                SendMessage(reTemp, reTemp.length);

            }
        } else {
            // The binary protocol acts only when the read returned exactly 6 or 8 bytes, so frames
            // merged or split across reads are ignored. Each 6-byte frame tested is 0x99 0x24, a
            // command byte, 0x01, a byte that adds up to 0xff with the command byte, and 0xaa. The
            // code compares whole literal frames, so a new command needs its full frame written
            // out. The chain is else-if, so only the first match runs.
            if (size == 6) {
                if (temp[0] == 0x99 && temp[1] == 0x24 && temp[2] == 0x00
                        && temp[3] == 0x01 && temp[4] == 0xff && temp[5] == 0xaa) {
                    // Frame 0x00 injects HOME, like COMMBOX INPT 411.
                    Util.onSendKey(KeyEvent.KEYCODE_HOME);
                } else
                    if (temp[0] == 0x99 && temp[1] == 0x24 && temp[2] == 0x02
                            && temp[3] == 0x01 && temp[4] == 0xfd && temp[5] == 0xaa) {
                        Util.onSendKey(KeyEvent.KEYCODE_VOLUME_MUTE);
                    } else
                        if (temp[0] == 0x99 && temp[1] == 0x24 && temp[2] == 0x03
                                && temp[3] == 0x01 && temp[4] == 0xfc && temp[5] == 0xaa) {
                            Util.onSendKey(2004);
                        } else
                            if (temp[0] == 0x99 && temp[1] == 0x24 && temp[2] == 0x04
                                    && temp[3] == 0x01 && temp[4] == 0xfb && temp[5] == 0xaa) {
                                Util.onSendKey(2000);
                            } else
                                if (temp[0] == 0x99 && temp[1] == 0x24 && temp[2] == 0x05
                                        && temp[3] == 0x01 && temp[4] == 0xfa && temp[5] == 0xaa) {
                                    // Frame 0x05 sets source 16 and starts MyAppActivity. Unlike
                                    // frame 0x11, it stores nothing in the content provider and
                                    // adds no intent flags.
                                    SourceManagerInterface.setSourceInput(0, 16);

                                    Intent intent = new Intent(mContext, MyAppActivity.class);
                                    mContext.startActivity(intent);
                                } else
                                    if (temp[0] == 0x99 && temp[1] == 0x24 && temp[2] == 0x06
                                            && temp[3] == 0x01 && temp[4] == 0xf9 && temp[5] == 0xaa) {
                                        // 1975 and 1974 (frames 0x06 and 0x07) have no COMMBOX
                                        // counterpart.
                                        Util.onSendKey(1975);
                                    } else
                                        if (temp[0] == 0x99 && temp[1] == 0x24 && temp[2] == 0x07
                                                && temp[3] == 0x01 && temp[4] == 0xf8 && temp[5] == 0xaa) {
                                            Util.onSendKey(1974);
                                        } else
                                            if (temp[0] == 0x99 && temp[1] == 0x24 && temp[2] == 0x08
                                                    && temp[3] == 0x01 && temp[4] == 0xf7 && temp[5] == 0xaa) {
                                                Util.onSendKey(1985);
                                            } else
                                                if (temp[0] == 0x99 && temp[1] == 0x24 && temp[2] == 0x09
                                                        && temp[3] == 0x01 && temp[4] == 0xf6 && temp[5] == 0xaa) {
                                                    // ignored
                                                } else
                                                    if (temp[0] == 0x99 && temp[1] == 0x24
                                                            && temp[2] == 0x0a && temp[3] == 0x01
                                                            && temp[4] == 0xf5 && temp[5] == 0xaa) {
                                                        // Frames 0x09, 0x0c and 0x0d are recognised but
                                                        // deliberately do nothing, which stops them from
                                                        // falling through to later tests.
                                                        Util.onSendKey(1979);
                                                    } else
                                                        if ((temp[0] == 0x99 && temp[1] == 0x24
                                                                && temp[2] == 0x0b
                                                                && temp[3] == 0x01
                                                                && temp[4] == 0xf4 && temp[5] == 0xaa)) {
                                                            Util.onSendKey(1976);

                                                        }

                                                        else if ((temp[0] == 0x99 && temp[1] == 0x24
                                                                && temp[2] == 0x0c
                                                                && temp[3] == 0x01
                                                                && temp[4] == 0xf3 && temp[5] == 0xaa)
                                                                || (temp[0] == 0x99 && temp[1] == 0x24
                                                                && temp[2] == 0x0d
                                                                && temp[3] == 0x01
                                                                && temp[4] == 0xf2 && temp[5] == 0xaa))

                                                        {
                                                            // ignored

                                                        }
                                                            else if (temp[0] == 0x99 && temp[1] == 0x24 && temp[2] == 0x0E && temp[3] == 0x01 && temp[4] == 0xf1 && temp[5] == 0xaa) {
                                                                // Frames 0x0E, 0x0F and 0x10 send the same codes as
                                                                // COMMBOX INPT 211, 212 and 213.
                                                                Util.onSendKey(1981);

                                                            } else
                                                                if (temp[0] == 0x99 && temp[1] == 0x24 && temp[2] == 0x0F && temp[3] == 0x01 && temp[4] == 0xf0 && temp[5] == 0xaa) {
                                                                    Util.onSendKey(1982);

                                                                } else
                                                                    if (temp[0] == 0x99 && temp[1] == 0x24 && temp[2] == 0x10 && temp[3] == 0x01 && temp[4] == 0xef && temp[5] == 0xaa) {
                                                                        Util.onSendKey(1983);

                                                                    } else
                                                                        if (temp[0] == 0x99 && temp[1] == 0x24 && temp[2] == 0x11 && temp[3] == 0x01 && temp[4] == 0xee && temp[5] == 0xaa) {
                                                                            // Same source switch and launch sequence as COMMBOX
                                                                            // INPT 215, including the content-provider write and
                                                                            // the task-clearing flags.
                                                                            SourceManagerInterface.setSourceInput(0, 16);
                                                                            Util.setCurSourceToContentProvider(mContext, 16);
                                                                            Intent intent = new Intent();
                                                                            intent.setAction("android.intent.hisiaction.HisiATV");
                                                                            intent.putExtra("SourceName", 14);
                                                                            MainActivity.isSelectSource = true;

                                                                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                                                            mContext.startActivity(intent);

                                                                        } else
                                                                            if (temp[0] == 0x99 && temp[1] == 0x24 && temp[2] == 0x12 && temp[3] == 0x01 && temp[4] == 0xed && temp[5] == 0xaa) {
                                                                                // Frames 0x12 to 0x14 inject MENU, 2002 and BACK,
                                                                                // matching REMO 30, INPT ? and REMO 31.
                                                                                Util.onSendKey(KeyEvent.KEYCODE_MENU);


                                                                            } else
                                                                                if (temp[0] == 0x99 && temp[1] == 0x24 && temp[2] == 0x13 && temp[3] == 0x01 && temp[4] == 0xec && temp[5] == 0xaa) {
                                                                                    Util.onSendKey(2002);

                                                                                } else if (temp[0] == 0x99 && temp[1] == 0x24 && temp[2] == 0x14 && temp[3] == 0x01 && temp[4] == 0xeb && temp[5] == 0xaa) {
                                                                                    Util.onSendKey(KeyEvent.KEYCODE_BACK);

                                                                                } else
                                                                                    if (temp[0] == 0x99 && temp[1] == 0x24 && temp[2] == 0x15 && temp[3] == 0x01 && temp[4] == 0xea && temp[5] == 0xaa) {
                                                                                        // toggle between auto backlight and the previous mode
                                                                                        if (Util.getBacklightMode(mContext) != 3) {
                                                                                            // Backlight toggle between mode 3 and a saved mode.
                                                                                            // Outside mode 3, the current mode is saved in
                                                                                            // perBacklight, the auto intent is broadcast, and
                                                                                            // mode 3 is stored. In mode 3, the saved mode's
                                                                                            // intent is broadcast and that mode is stored again.
                                                                                            // Example: mode 2 is saved, mode becomes 3; the next
                                                                                            // press broadcasts energy and stores 2.
                                                                                            perBacklight = Util.getBacklightMode(mContext);
                                                                                            Intent blInt = new Intent("xbh.intent.action.setBackLight.auto");
                                                                                            mContext.sendBroadcast(blInt);
                                                                                            Util.setBacklightMode(mContext, 3);
                                                                                        } else {
                                                                                            // Modes 1 to 4 map to the standard, energy, auto and
                                                                                            // custom intents in that order.
                                                                                            if (perBacklight == 1) {
                                                                                                Intent blInt = new Intent("xbh.intent.action.setBackLight.standard");
                                                                                                mContext.sendBroadcast(blInt);

                                                                                            } else if (perBacklight == 2) {
                                                                                                Intent blInt = new Intent("xbh.intent.action.setBackLight.energy");
                                                                                                mContext.sendBroadcast(blInt);

                                                                                            } else if (perBacklight == 3) {
                                                                                                Intent blInt = new Intent("xbh.intent.action.setBackLight.auto");
                                                                                                mContext.sendBroadcast(blInt);

                                                                                            } else if (perBacklight == 4) {
                                                                                                Intent blInt = new Intent("xbh.intent.action.setBackLight.custom");
                                                                                                mContext.sendBroadcast(blInt);
                                                                                            }

                                                                                            // The mode is written back even when perBacklight is
                                                                                            // outside 1 to 4 and no intent was sent.
                                                                                            Util.setBacklightMode(mContext, perBacklight);
                                                                                        }

                                                                                    } else if (temp[0] == 0x99 && temp[1] == 0x24 && temp[2] == 0x16 && temp[3] == 0x01 && temp[4] == 0xe9 && temp[5] == 0xaa) {
                                                                                        // 1990, 1941, 2032, 1945 and 1924 exist only in this
                                                                                        // binary protocol.
                                                                                        Util.onSendKey(1990);
                                                                                    } else if (temp[0] == 0x99 && temp[1] == 0x24 && temp[2] == 0x17 && temp[3] == 0x01 && temp[4] == 0xe8 && temp[5] == 0xaa) {
                                                                                        // Frames 0x17 to 0x1a cover volume up and down and
                                                                                        // channel up and down, all through key injection.
                                                                                        Util.onSendKey(KeyEvent.KEYCODE_VOLUME_UP);

                                                                                    } else
                                                                                        if (temp[0] == 0x99 && temp[1] == 0x24 && temp[2] == 0x18 && temp[3] == 0x01 && temp[4] == 0xe7 && temp[5] == 0xaa) {
                                                                                            Util.onSendKey(KeyEvent.KEYCODE_VOLUME_DOWN);
                                                                                        } else

                                                                                            if (temp[0] == 0x99 && temp[1] == 0x24 && temp[2] == 0x19 && temp[3] == 0x01 && temp[4] == 0xe6 && temp[5] == 0xaa) {
                                                                                                Util.onSendKey(KeyEvent.KEYCODE_CHANNEL_UP);
                                                                                            } else

                                                                                                if (temp[0] == 0x99 && temp[1] == 0x24 && temp[2] == 0x1a && temp[3] == 0x01 && temp[4] == 0xe5 && temp[5] == 0xaa) {
                                                                                                    Util.onSendKey(KeyEvent.KEYCODE_CHANNEL_DOWN);
                                                                                                } else

                                                                                                    if (temp[0] == 0x99 && temp[1] == 0x24 && temp[2] == 0x1b && temp[3] == 0x01 && temp[4] == 0xe4 && temp[5] == 0xaa) {
                                                                                                        Util.onSendKey(1941);
                                                                                                    } else

                                                                                                        if (temp[0] == 0x99 && temp[1] == 0x24 && temp[2] == 0x1c && temp[3] == 0x01 && temp[4] == 0xe3 && temp[5] == 0xaa) {
                                                                                                            Util.onSendKey(KeyEvent.KEYCODE_INFO);
                                                                                                        } else

                                                                                                            if (temp[0] == 0x99 && temp[1] == 0x24 && temp[2] == 0x1d && temp[3] == 0x01 && temp[4] == 0xe2 && temp[5] == 0xaa) {
                                                                                                                Util.onSendKey(2032);
                                                                                                            } else

                                                                                                                if (temp[0] == 0x99 && temp[1] == 0x24 && temp[2] == 0x1e && temp[3] == 0x01 && temp[4] == 0xe1 && temp[5] == 0xaa) {
                                                                                                                    Util.onSendKey(2005);
                                                                                                                } else

                                                                                                                    if (temp[0] == 0x99 && temp[1] == 0x24 && temp[2] == 0x1f && temp[3] == 0x01 && temp[4] == 0xe0 && temp[5] == 0xaa) {
                                                                                                                        Util.onSendKey(1945);
                                                                                                                    } else

                                                                                                                        if (temp[0] == 0x99 && temp[1] == 0x24 && temp[2] == 0x20 && temp[3] == 0x01 && temp[4] == 0xdf && temp[5] == 0xaa) {
                                                                                                                            Util.onSendKey(1924);
                                                                                                                        } else

                                                                                                                            if (temp[0] == 0x99 && temp[1] == 0x24 && temp[2] == 0x21 && temp[3] == 0x01 && temp[4] == 0xde && temp[5] == 0xaa) {
                                                                                                                                // Frames 0x1c and 0x21 inject the platform INFO and
                                                                                                                                // GUIDE keys.
                                                                                                                                Util.onSendKey(KeyEvent.KEYCODE_GUIDE);
                                                                                                                            } else

                                                                                                                                if (temp[0] == 0x99 && temp[1] == 0x24 && temp[2] == 0x22 && temp[3] == 0x01 && temp[4] == 0xdd && temp[5] == 0xaa) {
                                                                                                                                    // Frames 0x22 to 0x26 are the D-pad block, in the
                                                                                                                                    // same order as REMO 25 to 29.
                                                                                                                                    Util.onSendKey(KeyEvent.KEYCODE_DPAD_UP);
                                                                                                                                } else

                                                                                                                                    if (temp[0] == 0x99 && temp[1] == 0x24 && temp[2] == 0x23 && temp[3] == 0x01 && temp[4] == 0xdc && temp[5] == 0xaa) {
                                                                                                                                        Util.onSendKey(KeyEvent.KEYCODE_DPAD_DOWN);

                                                                                                                                    } else

                                                                                                                                        if (temp[0] == 0x99 && temp[1] == 0x24 && temp[2] == 0x24 && temp[3] == 0x01 && temp[4] == 0xdb && temp[5] == 0xaa) {
                                                                                                                                            Util.onSendKey(KeyEvent.KEYCODE_DPAD_LEFT);
                                                                                                                                        } else

                                                                                                                                            if (temp[0] == 0x99 && temp[1] == 0x24 && temp[2] == 0x25 && temp[3] == 0x01 && temp[4] == 0xda && temp[5] == 0xaa) {
                                                                                                                                                Util.onSendKey(KeyEvent.KEYCODE_DPAD_RIGHT);
                                                                                                                                            } else

                                                                                                                                                if (temp[0] == 0x99 && temp[1] == 0x24 && temp[2] == 0x26 && temp[3] == 0x01 && temp[4] == 0xd9 && temp[5] == 0xaa) {
                                                                                                                                                    Util.onSendKey(KeyEvent.KEYCODE_DPAD_CENTER);
                                                                                                                                                } else

                                                                                                                                                    if (temp[0] == 0x99 && temp[1] == 0x24 && temp[2] == 0x27 && temp[3] == 0x01 && temp[4] == 0xd8 && temp[5] == 0xaa) {
                                                                                                                                                        // Frame 0x27 injects 1973, like COMMBOX INPT 311.
                                                                                                                                                        Util.onSendKey(1973);
                                                                                                                                                    } else

                                                                                                                                                        if (temp[0] == 0x99 && temp[1] == 0x24 && temp[2] == 0x01 && temp[3] == 0x01 && temp[4] == 0xfe && temp[5] == 0xaa) {
                                                                                                                                                            // status reply: source, volume, sound mode, checksum

                                                                                                                                                            int currentSource = 0;
                                                                                                                                                            // Status reply frame: 0x99 0x24 0x01, then the
                                                                                                                                                            // source code, the volume, the sound mode, a
                                                                                                                                                            // checksum, and 0xaa. The frame is rebuilt on every
                                                                                                                                                            // query and nothing is cached.
                                                                                                                                                            int[] param = new int[8];
                                                                                                                                                            param[0] = 0x99;
                                                                                                                                                            param[1] = 0x24;
                                                                                                                                                            param[2] = 0x01;
                                                                                                                                                            // Maps the stored source number to the code
                                                                                                                                                            // reported. Example: stored 8 reports 5, and 16
                                                                                                                                                            // reports 13. Sources with no case, such as 1, 5, 9,
                                                                                                                                                            // 13 and 15, report 0 because currentSource keeps
                                                                                                                                                            // its initial value.
                                                                                                                                                            switch (Util.getCurSourceFromContentProvider(mContext)) {
                                                                                                                                                                case 0:
                                                                                                                                                                    currentSource = 1;
                                                                                                                                                                    break;
                                                                                                                                                                case 2:
                                                                                                                                                                    currentSource = 2;
                                                                                                                                                                    break;
                                                                                                                                                                case 3:
                                                                                                                                                                    currentSource = 3;
                                                                                                                                                                    break;
                                                                                                                                                                case 4:
                                                                                                                                                                    currentSource = 4;
                                                                                                                                                                    break;
                                                                                                                                                                case 6:
                                                                                                                                                                    currentSource = 6;
                                                                                                                                                                    break;
                                                                                                                                                                case 7:
                                                                                                                                                                    currentSource = 7;
                                                                                                                                                                    break;
                                                                                                                                                                case 8:
                                                                                                                                                                    currentSource = 5;
                                                                                                                                                                    break;
                                                                                                                                                                case 10:
                                                                                                                                                                    currentSource = 9;
                                                                                                                                                                    break;
                                                                                                                                                                case 11:
                                                                                                                                                                    currentSource = 10;
                                                                                                                                                                    break;
                                                                                                                                                                case 12:
                                                                                                                                                                    currentSource = 11;
                                                                                                                                                                    break;
                                                                                                                                                                case 14:
                                                                                                                                                                    currentSource = 12;
                                                                                                                                                                    break;
                                                                                                                                                                case 16:
                                                                                                                                                                    currentSource = 13;
                                                                                                                                                                    break;
                                                                                                                                                                default:
                                                                                                                                                                    break;

                                                                                                                                                            }
                                                                                                                                                            param[3] = currentSource;
                                                                                                                                                            value = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                                                                                                                                                            // A muted stream reports 101 in place of the volume,
                                                                                                                                                            // one above the 100 cap used by VOLM +15.
                                                                                                                                                            if (mAudioManager.isStreamMute(AudioManager.STREAM_MUSIC)) {
                                                                                                                                                                param[4] = 101;
                                                                                                                                                            } else {
                                                                                                                                                                param[4] = value;
                                                                                                                                                            }
                                                                                                                                                            int soundMode = 0;
                                                                                                                                                            // Sound modes map to 1 to 5 in the order listed. Any
                                                                                                                                                            // other mode reports 0.
                                                                                                                                                            switch (AudioInterface.getSoundMode()) {
                                                                                                                                                                case SettingSoundView.SNDMODE_STANDARD:
                                                                                                                                                                    soundMode = 1;
                                                                                                                                                                    break;
                                                                                                                                                                case SettingSoundView.SNDMODE_MOVIE:
                                                                                                                                                                    soundMode = 2;
                                                                                                                                                                    break;
                                                                                                                                                                case SettingSoundView.SNDMODE_METTING:
                                                                                                                                                                    soundMode = 3;
                                                                                                                                                                    break;
                                                                                                                                                                case SettingSoundView.SNDMODE_CLASSROOM:
                                                                                                                                                                    soundMode = 4;
                                                                                                                                                                    break;
                                                                                                                                                                case SettingSoundView.SNDMODE_CUSTOM:
                                                                                                                                                                    soundMode = 5;
                                                                                                                                                                    break;
                                                                                                                                                                default:
                                                                                                                                                                    break;
                                                                                                                                                            }
                                                                                                                                                            param[5] = soundMode;
                                                                                                                                                            // The checksum is a plain sum with no masking.
                                                                                                                                                            // OutputStream.write(int) sends only the low 8 bits,
                                                                                                                                                            // so a sum of 256 or more would wrap. Example:
                                                                                                                                                            // source 13, volume 30, mode 1 gives 44 (0x2c).
                                                                                                                                                            // Muted with source 13 and mode 5 gives 13 + 101 + 5
                                                                                                                                                            // = 119.
                                                                                                                                                            param[6] = param[3] + param[4] + param[5];
                                                                                                                                                            param[7] = 0xaa;

                                                                                                                                                            // Bytes go out one at a time. The first IOException
                                                                                                                                                            // returns false and leaves a partial frame on the
                                                                                                                                                            // line.
                                                                                                                                                            for (int i = 0; i < 8; i++) {

                                                                                                                                                                try {
                                                                                                                                                                    mCmdOuputStream.write(param[i]);
                                                                                                                                                                } catch (IOException e) {
                                                                                                                                                                    e.printStackTrace();
                                                                                                                                                                    return false;
                                                                                                                                                                }
                                                                                                                                                            }

                                                                                                                                                        }
            } else if (size == 8) {

                // The only 8-byte frame recognised injects POWER. Other 8-byte frames and all
                // other sizes are ignored.
                if (temp[0] == 0x99 && temp[1] == 0xa2 && temp[2] == 0x01
                        && temp[3] == 0x01 && temp[4] == 0x27 && temp[5] == 0xaa
                        && temp[6] == 0xaa && temp[7] == 0xaa) {
                    Util.onSendKey(KeyEvent.KEYCODE_POWER);
                }
            }

        }



        // Every path that reaches the end returns false.
        return false;
    }

    /**
     * Processes a frame only when it is exactly 67 bytes and either GPIO reading differs from the
     * listed value: gpio(8,2) is not 0 or gpio(7,0) is not 1. Each frame carries six 10-byte slots
     * starting at index 5. Slot offsets are: +0 state, +1 ID, +4 low byte of Y, +5 high byte of Y.
     * The highest index read is 60, inside the frame. Always returns false.
     */
    public boolean execTpCtrl(int size, byte[] recvData) {
        if ((HitvManager.getInstance().getCusEx().cus_get_gpio_out(8, 2) != 0 || HitvManager.getInstance().getCusEx().cus_get_gpio_out(7, 0) != 1) && size == 67) {
            int[] temp = ConvertBytesToInts(recvData);
            for (int i = 0; i < 6; i++) {
                // State-2 reports toggle pressState for the slot's ID. The first report marks the
                // ID pressed, broadcasts the service intent every time, and may arm upMenuStart.
                // The next state-2 report for the same ID clears the flag and resets upMenuStart
                // to 0.
                if (temp[i * 10 + 5] == 2) {
                    if (pressState[temp[i * 10 + 6]] == 0) {//相同ID第一根手指按下
                        pressState[temp[i * 10 + 6]] = 1;
                        touch = new Intent("xbh.intent.action.start_ltvmanageservice");
                        mContext.sendBroadcast(touch);
                        // Scaled Y is (high * 256 + low) * 1080 / 32768 with integer division. The
                        // 1070 threshold equals raw 32465 or more: 32465 * 1080 / 32768 gives
                        // 1070, and 32464 gives 1069. A touch in that band arms the swipe only
                        // when nothing is already armed.
                        if ((temp[i * 10 + 10] * 256 + temp[i * 10 + 9]) * REPORT_MAX_Y / T213_MAX_YC >= 1070) {//上屏纵坐标大于屏幕0.99倍
                            if (upMenuStart == 0) {
                                upMenuStart = (temp[i * 10 + 10] * 256 + temp[i * 10 + 9]) * REPORT_MAX_Y / T213_MAX_YC;//滑动
                            }
                        }
                    } else {//相同ID第一根手指抬起
                        if (upMenuStart != 0) {
                            upMenuStart = 0;
                        }
                        pressState[temp[i * 10 + 6]] = 0;
                    }
                } else if (temp[i * 10 + 5] == 3) {//相同ID第二根手指按下
                    // State 3 marks the ID pressed without toggling it. It can arm the gesture the
                    // same way, then checks how far the touch has moved.
                    pressState[temp[i * 10 + 6]] = 1;
                    if ((temp[i * 10 + 10] * 256 + temp[i * 10 + 9]) * REPORT_MAX_Y / T213_MAX_YC >= 1070) {
                        if (upMenuStart == 0) {
                            upMenuStart = (temp[i * 10 + 10] * 256 + temp[i * 10 + 9]) * REPORT_MAX_Y / T213_MAX_YC;//滑动
                        }
                    }
                    // Fires when the current scaled Y is more than 45 below the armed start.
                    // Example: start 1075, current 1020, difference 55, so the broadcast is sent.
                    // Setting -1 fails both the 1070 test and the arm test, so it fires only once
                    // per gesture.
                    if (upMenuStart >= 1070 && (upMenuStart - (temp[i * 10 + 10] * 256 + temp[i * 10 + 9]) * REPORT_MAX_Y / T213_MAX_YC) > 45) {
                        Intent navBar = new Intent("XBH_SHOW_NAVIGATION_BAR");
                        mContext.sendBroadcast(navBar);
                        upMenuStart = -1;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Registers cmdDataRecv at most once per process, because the flag is static. Call it only
     * after InitSerialPort has opened the TP-control port, since the receiver writes to
     * mTpCtrlOuputStream. No scheduler Handler is passed, so onReceive runs on the main thread.
     */
    public void registerTpCmdProcess() {
        if (!registerFlag) {
            registerFlag = true;
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.xbh.ops_key_ctrl_alt_del");
            filter.addAction("com.xbh.ops_key_alt_tab");
            filter.addAction("com.xbh.ops_key_space");
            filter.addAction("com.xbh.ops_key_alt_f4");
            filter.addAction("com.xbh.ops_key_win");
            filter.addAction("com.xbh.ops_key_rw");
            filter.addAction("com.xbh.ops_key_esc");
            filter.addAction("com.xbh.ops_key_pageup");
            filter.addAction("com.xbh.ops_key_pagedown");
            filter.addAction("com.xbh.ops_key_f1");
            filter.addAction("com.xbh.ops_key_f2");
            filter.addAction("com.xbh.ops_key_f3");
            filter.addAction("com.xbh.ops_key_f4");
            filter.addAction("com.xbh.ops_key_f5");
            filter.addAction("com.xbh.ops_key_f6");
            filter.addAction("com.xbh.ops_key_f7");
            filter.addAction("com.xbh.ops_key_f8");
            filter.addAction("com.xbh.ops_key_f9");
            filter.addAction("com.xbh.ops_key_f10");
            filter.addAction("com.xbh.ops_key_f11");
            filter.addAction("com.xbh.ops_key_f12");
            filter.addAction("com.xbh.ops_key_stop_usb");
            filter.addAction("com.xbh.ops_key_start_usb");
            filter.addAction("com.xbh.ops_key_left");
            filter.addAction("com.xbh.ops_key_right");
            filter.addAction("com.xbh.ops_key_up");
            filter.addAction("com.xbh.ops_key_down");
            filter.addAction("com.xbh.ops_key_enter");
            // only senders holding the signature permission reach the connected PC
            mContext.registerReceiver(cmdDataRecv, filter, "com.ralmeren.permission.OPS_KEY", null);
        }
    }

    /**
     * Unregisters only while the flag is set; unregisterReceiver throws IllegalArgumentException
     * for a receiver that is not registered.
     */
    public void unRegisterTpCmdProcess() {
        if (registerFlag) {
            registerFlag = false;
            Log.i(TAG, "unRegisterTpCmdProcess  ======  registerFlag = " + registerFlag);
            mContext.unregisterReceiver(cmdDataRecv);
        }
    }

    public class SerialCMD {
        public int flag;
        public int len;
        public int cmd;
        public int crc1;
        public int crc2;
        public int[] data;

    }

    /**
     * Drains the TP input one byte at a time and discards every byte. It stops at end of stream
     * (read below 0) or on interrupt. An IOException is logged and reading continues.
     */
    private class ReadTpThread extends Thread {

        @Override
        public void run() {

            while (!isInterrupted()) {
                try {

                    if (mTpInputStream.read() < 0) {
                        break;
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private class ReadTpCtrlThread extends Thread {

        @Override
        public void run() {

            // One buffer of frame length is reused for every frame; each posted message gets its
            // own copy.
            byte[] buf = new byte[recvNum];

            while (true) {
                try {
                    if (isInterrupted()) {
                        break;
                    }
                    if (mTpCtrlInputStream != null) {

                        // The 1 ms sleep before each read is also where interrupt() takes effect:
                        // the resulting InterruptedException ends the thread.
                        Thread.sleep(1);
                        int len = mTpCtrlInputStream.read(buf, 0, recvNum);
                        if (len > 0) {
                            int dataLen = 0;
                            int ptrDataLen = 0;
                            dataLen = len;
                            ptrDataLen = len;

                            // keep reading until a full frame has arrived
                            while (dataLen < recvNum) {
                                Thread.sleep(1);
                                // Each partial read fills the rest of buf at the current offset.
                                // Example: 40 bytes first, then a request for 27 at offset 40; if
                                // 27 arrive, the total is 67. A read of 0 or less stops
                                // accumulating, and the short frame is still posted, where
                                // execTpCtrl's size check drops it.
                                len = mTpCtrlInputStream.read(buf, ptrDataLen, recvNum - dataLen);
                                if (len > 0) {
                                    dataLen += len;
                                    ptrDataLen += len;
                                } else {
                                    break;
                                }
                            }
                            Message msg = new Message();
                            Bundle bundle = msg.getData();
                            bundle.putInt(KEY_SIZE, ptrDataLen);
                            // a copy, zero past the bytes read: the next read reuses buf
                            bundle.putByteArray(KEY_DATA, Arrays.copyOf(Arrays.copyOf(buf, ptrDataLen), buf.length));
                            msg.setData(bundle);
                            msg.what = 2;
                            // sendMessage only queues the frame, so this thread returns to reading
                            // while the handler thread processes it.
                            cmdHandler.sendMessage(msg);
                        }
                    } else {
                        // A null stream, for example after the port was closed, ends the thread
                        // instead of spinning.
                        Log.d(TAG, "InputSream is null");
                        break;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    break;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    break;
                }

            }
        }

    }

    private class ReadCmdThread extends Thread {

        @Override
        public void run() {

            // A single read is treated as one command; no frames are assembled here. execCmd
            // therefore only matches a command that arrives whole and first within one read, and a
            // read returns at most 1024 bytes.
            byte[] buffer = new byte[1024];
            while (true) {
                try {

                    if (isInterrupted()) {
                        break;
                    }
                    if (mCmdInputStream != null) {


                        Thread.sleep(1);
                        // The read blocks until data arrives. Only positive counts are posted to
                        // the handler.
                        int size = mCmdInputStream.read(buffer);
                        if (size > 0) {
                            Message msg = new Message();
                            Bundle bundle = msg.getData();
                            bundle.putInt(KEY_SIZE, size);
                            // a copy, zero past the bytes read: the next read reuses buffer
                            bundle.putByteArray(KEY_DATA, Arrays.copyOf(Arrays.copyOf(buffer, size), buffer.length));
                            msg.setData(bundle);
                            // what 1 routes the chunk to execCmd on the handler thread.
                            msg.what = 1;
                            cmdHandler.sendMessage(msg);
                        }
                    } else {
                        Log.d(TAG, "InputSream is null");
                        break;
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                    break;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    break;
                }
            }
        }
    }

    /**
     * Each action fills the 10-byte cmdData frame: four fixed header bytes, then the bytes
     * labelled keynum, model, freq and keyval, then two check bytes. The common loop at the end
     * writes the frame to the TP-control output. cmdData is a field kept between broadcasts, so an
     * action that sets nothing resends the previous frame. An action not listed here can only
     * arrive if added to the filter in registerTpCmdProcess.
     */
    public BroadcastReceiver cmdDataRecv = new BroadcastReceiver() {
        private int cmdData[] = new int[10];

        @Override
        public void onReceive(Context context, Intent intent) {
            String intentAction = intent.getAction();
            if (intentAction.equals("com.xbh.ops_key_ctrl_alt_del")) {
                // All frames start with the same four bytes: 0x1f 0xf7 0xfc 0xad.
                cmdData[0] = 0x1f;
                cmdData[1] = 0xf7;
                cmdData[2] = 0xfc;
                cmdData[3] = 0xad;

                cmdData[4] = 0x01;//keynum
                cmdData[5] = 0x02;//model
                cmdData[6] = 0x00;//freq
                cmdData[7] = 0x05;//keyval
                // The two check bytes are fixed literals for each action. Nothing here recomputes
                // them when bytes 4 to 7 change.
                cmdData[8] = 0x4c;//crc1
                cmdData[9] = 0x13;//crc2

            } else if (intentAction.equals("com.xbh.ops_key_alt_tab")) {
                // alt_tab sends three frames, separated by 200 ms pauses. The first two share
                // bytes 4 to 7 and differ only in the check bytes; the third sets keyval to 0. It
                // returns at the end so the common loop does not send the last frame again.
                cmdData[0] = 0x1f;
                cmdData[1] = 0xf7;
                cmdData[2] = 0xfc;
                cmdData[3] = 0xad;

                cmdData[4] = 0x02;//keynum
                cmdData[5] = 0x02;//model
                cmdData[6] = 0x00;//freq
                cmdData[7] = 0x04;//keyval
                cmdData[8] = 0x2b;//crc1
                cmdData[9] = 0xf2;//crc2

                for (int i = 0; i < cmdData.length; i++) {
                    try {
                        mTpCtrlOuputStream.write(cmdData[i]);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A write failure in the first or second frame stops only that frame; the
                        // next frame is still attempted after the pause.
                        break;
                    }
                }

                try {
                    // These pauses block the receiver's thread, the main thread, for about 400 ms
                    // on each alt_tab. An interrupt is logged and sending continues.
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                //再次发送一下按键抬起
                cmdData[0] = 0x1f;
                cmdData[1] = 0xf7;
                cmdData[2] = 0xfc;
                cmdData[3] = 0xad;

                cmdData[4] = 0x02;//keynum
                cmdData[5] = 0x02;//model
                cmdData[6] = 0x00;//freq
                cmdData[7] = 0x04;//keyval
                cmdData[8] = 0x00;//crc1
                cmdData[9] = 0xc8;//crc2

                for (int i = 0; i < cmdData.length; i++) {
                    try {
                        mTpCtrlOuputStream.write(cmdData[i]);
                    } catch (IOException e) {
                        e.printStackTrace();
                        break;
                    }
                }

                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                //再次发送一下下一位
                cmdData[0] = 0x1f;
                cmdData[1] = 0xf7;
                cmdData[2] = 0xfc;
                cmdData[3] = 0xad;

                cmdData[4] = 0x02;//keynum
                cmdData[5] = 0x02;//model
                cmdData[6] = 0x00;//freq
                cmdData[7] = 0x00;//keyval
                cmdData[8] = 0x2b;//crc1
                cmdData[9] = 0xf1;//crc2

                for (int i = 0; i < cmdData.length; i++) {
                    try {
                        mTpCtrlOuputStream.write(cmdData[i]);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A failure in the third frame returns at once, since nothing follows.
                        return;
                    }
                }
                return;
            } else if (intentAction.equals("com.xbh.ops_key_space")) {
                cmdData[0] = 0x1f;
                cmdData[1] = 0xf7;
                cmdData[2] = 0xfc;
                cmdData[3] = 0xad;

                cmdData[4] = 0x01;//keynum
                cmdData[5] = 0x02;//model
                cmdData[6] = 0x00;//freq
                cmdData[7] = 0x00;//keyval
                // Space, rw, esc, the page keys, F1 to F12, the arrows and enter all keep bytes 4
                // to 7 at 1, 2, 0, 0. Only the two check bytes tell these frames apart.
                cmdData[8] = 0x2c;
                cmdData[9] = 0xee;

            } else if (intentAction.equals("com.xbh.ops_key_alt_f4")) {
                cmdData[0] = 0x1f;
                cmdData[1] = 0xf7;
                cmdData[2] = 0xfc;
                cmdData[3] = 0xad;

                cmdData[4] = 0x01;//keynum
                cmdData[5] = 0x02;//model
                cmdData[6] = 0x00;//freq
                cmdData[7] = 0x04;//keyval
                // alt_f4 and ctrl_alt_del put 4 and 5 in byte 7, and win puts 8. These are the
                // only single-frame actions with a nonzero keyval.
                cmdData[8] = 0x3d;
                cmdData[9] = 0x03;

            } else if (intentAction.equals("com.xbh.ops_key_win")) {
                cmdData[0] = 0x1f;
                cmdData[1] = 0xf7;
                cmdData[2] = 0xfc;
                cmdData[3] = 0xad;

                cmdData[4] = 0x01;//keynum
                cmdData[5] = 0x02;//model
                cmdData[6] = 0x00;//freq
                cmdData[7] = 0x08;//keyval
                cmdData[8] = 0x00;
                cmdData[9] = 0xca;

            } else if (intentAction.equals("com.xbh.ops_key_rw")) {
                cmdData[0] = 0x1f;
                cmdData[1] = 0xf7;
                cmdData[2] = 0xfc;
                cmdData[3] = 0xad;

                cmdData[4] = 0x01;//keynum
                cmdData[5] = 0x02;//model
                cmdData[6] = 0x00;//freq
                cmdData[7] = 0x00;//keyval
                cmdData[8] = 0x65;
                cmdData[9] = 0x27;
            } else if (intentAction.equals("com.xbh.ops_key_esc")) {
                cmdData[0] = 0x1f;
                cmdData[1] = 0xf7;
                cmdData[2] = 0xfc;
                cmdData[3] = 0xad;

                cmdData[4] = 0x01;//keynum
                cmdData[5] = 0x02;//model
                cmdData[6] = 0x00;//freq
                cmdData[7] = 0x00;//keyval
                cmdData[8] = 0x29;
                cmdData[9] = 0xeb;
            } else if (intentAction.equals("com.xbh.ops_key_pageup")) {
                cmdData[0] = 0x1f;
                cmdData[1] = 0xf7;
                cmdData[2] = 0xfc;
                cmdData[3] = 0xad;

                cmdData[4] = 0x01;//keynum
                cmdData[5] = 0x02;//model
                cmdData[6] = 0x00;//freq
                cmdData[7] = 0x00;//keyval
                cmdData[8] = 0x4b;
                cmdData[9] = 0x0d;
            } else if (intentAction.equals("com.xbh.ops_key_pagedown")) {
                cmdData[0] = 0x1f;
                cmdData[1] = 0xf7;
                cmdData[2] = 0xfc;
                cmdData[3] = 0xad;

                cmdData[4] = 0x01;//keynum
                cmdData[5] = 0x02;//model
                cmdData[6] = 0x00;//freq
                cmdData[7] = 0x00;//keyval
                cmdData[8] = 0x4e;
                cmdData[9] = 0x10;
            } else if (intentAction.equals("com.xbh.ops_key_f1")) {
                // From F1 to F12, byte 8 rises by one per key from 0x3a to 0x45. Byte 9 also rises
                // by one, wrapping from 0xff to 0x00 between F4 and F5.
                cmdData[0] = 0x1f;
                cmdData[1] = 0xf7;
                cmdData[2] = 0xfc;
                cmdData[3] = 0xad;

                cmdData[4] = 0x01;//keynum
                cmdData[5] = 0x02;//model
                cmdData[6] = 0x00;//freq
                cmdData[7] = 0x00;//keyval
                cmdData[8] = 0x3a;
                cmdData[9] = 0xfc;
            } else if (intentAction.equals("com.xbh.ops_key_f2")) {
                cmdData[0] = 0x1f;
                cmdData[1] = 0xf7;
                cmdData[2] = 0xfc;
                cmdData[3] = 0xad;

                cmdData[4] = 0x01;//keynum
                cmdData[5] = 0x02;//model
                cmdData[6] = 0x00;//freq
                cmdData[7] = 0x00;//keyval
                cmdData[8] = 0x3b;
                cmdData[9] = 0xfd;
            } else if (intentAction.equals("com.xbh.ops_key_f3")) {
                cmdData[0] = 0x1f;
                cmdData[1] = 0xf7;
                cmdData[2] = 0xfc;
                cmdData[3] = 0xad;

                cmdData[4] = 0x01;//keynum
                cmdData[5] = 0x02;//model
                cmdData[6] = 0x00;//freq
                cmdData[7] = 0x00;//keyval
                cmdData[8] = 0x3c;
                cmdData[9] = 0xfe;
            } else if (intentAction.equals("com.xbh.ops_key_f4")) {
                cmdData[0] = 0x1f;
                cmdData[1] = 0xf7;
                cmdData[2] = 0xfc;
                cmdData[3] = 0xad;

                cmdData[4] = 0x01;//keynum
                cmdData[5] = 0x02;//model
                cmdData[6] = 0x00;//freq
                cmdData[7] = 0x00;//keyval
                cmdData[8] = 0x3d;
                cmdData[9] = 0xff;
            } else if (intentAction.equals("com.xbh.ops_key_f5")) {
                cmdData[0] = 0x1f;
                cmdData[1] = 0xf7;
                cmdData[2] = 0xfc;
                cmdData[3] = 0xad;

                cmdData[4] = 0x01;//keynum
                cmdData[5] = 0x02;//model
                cmdData[6] = 0x00;//freq
                cmdData[7] = 0x00;//keyval
                cmdData[8] = 0x3e;
                cmdData[9] = 0x00;
            } else if (intentAction.equals("com.xbh.ops_key_f6")) {
                cmdData[0] = 0x1f;
                cmdData[1] = 0xf7;
                cmdData[2] = 0xfc;
                cmdData[3] = 0xad;

                cmdData[4] = 0x01;//keynum
                cmdData[5] = 0x02;//model
                cmdData[6] = 0x00;//freq
                cmdData[7] = 0x00;//keyval
                cmdData[8] = 0x3f;
                cmdData[9] = 0x01;
            } else if (intentAction.equals("com.xbh.ops_key_f7")) {
                cmdData[0] = 0x1f;
                cmdData[1] = 0xf7;
                cmdData[2] = 0xfc;
                cmdData[3] = 0xad;

                cmdData[4] = 0x01;//keynum
                cmdData[5] = 0x02;//model
                cmdData[6] = 0x00;//freq
                cmdData[7] = 0x00;//keyval
                cmdData[8] = 0x40;
                cmdData[9] = 0x02;
            } else if (intentAction.equals("com.xbh.ops_key_f8")) {
                cmdData[0] = 0x1f;
                cmdData[1] = 0xf7;
                cmdData[2] = 0xfc;
                cmdData[3] = 0xad;

                cmdData[4] = 0x01;//keynum
                cmdData[5] = 0x02;//model
                cmdData[6] = 0x00;//freq
                cmdData[7] = 0x00;//keyval
                cmdData[8] = 0x41;
                cmdData[9] = 0x03;
            } else if (intentAction.equals("com.xbh.ops_key_f9")) {
                cmdData[0] = 0x1f;
                cmdData[1] = 0xf7;
                cmdData[2] = 0xfc;
                cmdData[3] = 0xad;

                cmdData[4] = 0x01;//keynum
                cmdData[5] = 0x02;//model
                cmdData[6] = 0x00;//freq
                cmdData[7] = 0x00;//keyval
                cmdData[8] = 0x42;
                cmdData[9] = 0x04;
            } else if (intentAction.equals("com.xbh.ops_key_f10")) {
                cmdData[0] = 0x1f;
                cmdData[1] = 0xf7;
                cmdData[2] = 0xfc;
                cmdData[3] = 0xad;

                cmdData[4] = 0x01;//keynum
                cmdData[5] = 0x02;//model
                cmdData[6] = 0x00;//freq
                cmdData[7] = 0x00;//keyval
                cmdData[8] = 0x43;
                cmdData[9] = 0x05;
            } else if (intentAction.equals("com.xbh.ops_key_f11")) {
                cmdData[0] = 0x1f;
                cmdData[1] = 0xf7;
                cmdData[2] = 0xfc;
                cmdData[3] = 0xad;

                cmdData[4] = 0x01;//keynum
                cmdData[5] = 0x02;//model
                cmdData[6] = 0x00;//freq
                cmdData[7] = 0x00;//keyval
                cmdData[8] = 0x44;
                cmdData[9] = 0x06;
            } else if (intentAction.equals("com.xbh.ops_key_f12")) {
                cmdData[0] = 0x1f;
                cmdData[1] = 0xf7;
                cmdData[2] = 0xfc;
                cmdData[3] = 0xad;

                cmdData[4] = 0x01;//keynum
                cmdData[5] = 0x02;//model
                cmdData[6] = 0x00;//freq
                cmdData[7] = 0x00;//keyval
                cmdData[8] = 0x45;
                cmdData[9] = 0x07;
            } else if (intentAction.equals("com.xbh.ops_key_stop_usb") || intentAction.equals("com.xbh.ops_key_start_usb")) {
                // no new frame; the previous one is sent again
            } else if (intentAction.equals("com.xbh.ops_key_left")) {
                // The four arrow frames use byte 8 values 0x4f to 0x52, each paired with its own
                // byte 9.
                cmdData[0] = 0x1f;
                cmdData[1] = 0xf7;
                cmdData[2] = 0xfc;
                cmdData[3] = 0xad;

                cmdData[4] = 0x01;//keynum
                cmdData[5] = 0x02;//model
                cmdData[6] = 0x00;//freq
                cmdData[7] = 0x00;//keyval
                cmdData[8] = 0x50;
                cmdData[9] = 0x12;
            } else if (intentAction.equals("com.xbh.ops_key_right")) {
                cmdData[0] = 0x1f;
                cmdData[1] = 0xf7;
                cmdData[2] = 0xfc;
                cmdData[3] = 0xad;

                cmdData[4] = 0x01;//keynum
                cmdData[5] = 0x02;//model
                cmdData[6] = 0x00;//freq
                cmdData[7] = 0x00;//keyval
                cmdData[8] = 0x4f;
                cmdData[9] = 0x11;
            } else if (intentAction.equals("com.xbh.ops_key_up")) {
                cmdData[0] = 0x1f;
                cmdData[1] = 0xf7;
                cmdData[2] = 0xfc;
                cmdData[3] = 0xad;

                cmdData[4] = 0x01;//keynum
                cmdData[5] = 0x02;//model
                cmdData[6] = 0x00;//freq
                cmdData[7] = 0x00;//keyval
                cmdData[8] = 0x52;
                cmdData[9] = 0x14;
            } else if (intentAction.equals("com.xbh.ops_key_down")) {
                cmdData[0] = 0x1f;
                cmdData[1] = 0xf7;
                cmdData[2] = 0xfc;
                cmdData[3] = 0xad;

                cmdData[4] = 0x01;//keynum
                cmdData[5] = 0x02;//model
                cmdData[6] = 0x00;//freq
                cmdData[7] = 0x00;//keyval
                cmdData[8] = 0x51;
                cmdData[9] = 0x13;
            } else if (intentAction.equals("com.xbh.ops_key_enter")) {
                cmdData[0] = 0x1f;
                cmdData[1] = 0xf7;
                cmdData[2] = 0xfc;
                cmdData[3] = 0xad;

                cmdData[4] = 0x01;//keynum
                cmdData[5] = 0x02;//model
                cmdData[6] = 0x00;//freq
                cmdData[7] = 0x00;//keyval
                cmdData[8] = 0x28;
                cmdData[9] = 0x1a;
            }

            // Common send for every action except alt_tab. write(int) sends the low 8 bits of each
            // value, and the first IOException abandons the rest of the frame. This requires
            // mTpCtrlOuputStream to have been opened, that is, persist.sys.singleUsbTouch and
            // persist.sys.uartToUpMenu both "true" when InitSerialPort ran.
            for (int i = 0; i < cmdData.length; i++) {
                try {
                    mTpCtrlOuputStream.write(cmdData[i]);
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
            }

        }
    };
}

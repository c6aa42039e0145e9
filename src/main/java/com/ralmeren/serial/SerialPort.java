/*
 * Opens the three ports on demand and hands out byte streams over them, all built on each port's
 * one file descriptor. Each openXxx must run before the matching stream getters, which otherwise
 * dereference a null field. close releases whatever was opened and resets the fields, so the ports
 * can be opened again.
 */
package com.ralmeren.serial;

import android.os.SystemProperties;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;

/**
 * The board's three UARTs: touch, touch control and command. Each opens read-write as a file
 * whose path comes from a system property (the device's tty by default), so any file or FIFO
 * can stand in for a port. The line settings are the kernel's.
 */
public class SerialPort {
    private static final String TAG = "SerialPort";

    private RandomAccessFile mTpPort;
    private RandomAccessFile mTpCtrlPort;
    private RandomAccessFile mCmdPort;

    /**
     * Resolves the path from the property, falling back to def when it is unset. A missing path
     * fails canRead, so the unchecked SecurityException is thrown before rw mode could create a
     * plain file there.
     */
    private static RandomAccessFile open(String property, String def) throws IOException {
        File device = new File(SystemProperties.get(property, def));
        if (!device.canRead() || !device.canWrite()) {
            throw new SecurityException("cannot open " + device);
        }
        Log.i(TAG, "open " + device);
        return new RandomAccessFile(device, "rw");
    }

    public void openTpPort() throws IOException {
        mTpPort = open("persist.sys.serialport.tp", "/dev/ttyS1");
    }

    public void openTpCtrlPort() throws IOException {
        mTpCtrlPort = open("persist.sys.serialport.tpctrl", "/dev/ttyS2");
    }

    public void openCMDPort() throws IOException {
        mCmdPort = open("persist.sys.serialport.cmd", "/dev/ttyS3");
    }

    public InputStream getTpInputStream() throws IOException {
        // Each call wraps the same descriptor in a new stream. No stream has a handle of its own,
        // so all of them depend on mTpPort staying open.
        return new FileInputStream(mTpPort.getFD());
    }

    public OutputStream getTpOutputStream() throws IOException {
        return new FileOutputStream(mTpPort.getFD());
    }

    public InputStream getTpCtrlInputStream() throws IOException {
        return new FileInputStream(mTpCtrlPort.getFD());
    }

    public OutputStream getTpCtrlOutputStream() throws IOException {
        return new FileOutputStream(mTpCtrlPort.getFD());
    }

    public InputStream getCmdInputStream() throws IOException {
        return new FileInputStream(mCmdPort.getFD());
    }

    public OutputStream getCmdOutputStream() throws IOException {
        return new FileOutputStream(mCmdPort.getFD());
    }

    public void close() {
        // Every port is closed on its own, so an IOException on one is printed and the rest still
        // close. Ports never opened are null and are skipped.
        for (RandomAccessFile port : new RandomAccessFile[] {mTpPort, mTpCtrlPort, mCmdPort}) {
            try {
                if (port != null) {
                    port.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        mTpPort = mTpCtrlPort = mCmdPort = null;
    }
}

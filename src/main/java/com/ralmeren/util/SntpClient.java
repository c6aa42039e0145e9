/*
 * Sends one client request to a time server, waits for the reply on the same socket, and turns the
 * server's receive and transmit timestamps into Unix time in ms. getNtpTime only means something
 * after a requestTime that returned true. A failed call returns false and leaves the previous
 * value.
 */
package com.ralmeren.util;

import android.util.Log;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/** Asks an NTP server for the time over UDP (SNTP, RFC 4330). */
public class SntpClient {
    private static final String TAG = "SntpClient";
    private static final int NTP_PORT = 123;
    private static final int NTP_PACKET_SIZE = 48;
    // LI 0, version 3, mode 3 (client)
    private static final byte NTP_CLIENT_REQUEST = 0x1b;
    private static final int RECEIVE_TIME_OFFSET = 32;
    private static final int TRANSMIT_TIME_OFFSET = 40;
    // seconds from 1900, NTP's epoch, to 1970
    private static final long OFFSET_1900_TO_1970 = (70L * 365 + 17) * 24 * 60 * 60;

    private long mNtpTime;

    public boolean requestTime(String host, int timeout) {
        return requestTime(host, NTP_PORT, timeout);
    }

    public boolean requestTime(String host, int port, int timeout) {
        try (DatagramSocket socket = new DatagramSocket()) {
            // A timeout raises SocketTimeoutException, which is an IOException, so a silent server
            // ends in false. A timeout of 0 waits forever.
            socket.setSoTimeout(timeout);
            byte[] buffer = new byte[NTP_PACKET_SIZE];
            buffer[0] = NTP_CLIENT_REQUEST;
            long sent = System.nanoTime();
            socket.send(new DatagramPacket(buffer, buffer.length, InetAddress.getByName(host), port));
            // The reply is read into the same 48-byte buffer, overwriting the request.
            socket.receive(new DatagramPacket(buffer, buffer.length));
            long roundTrip = (System.nanoTime() - sent) / 1000000;
            long receiveTime = readTimeStamp(buffer, RECEIVE_TIME_OFFSET);
            long transmitTime = readTimeStamp(buffer, TRANSMIT_TIME_OFFSET);
            // half of the trip, less the time the server held the request, is the way back
            mNtpTime = transmitTime + (roundTrip - (transmitTime - receiveTime)) / 2;
            return true;
        } catch (IOException e) {
            Log.d(TAG, "requestTime " + host + ":" + port + " failed: " + e);
            return false;
        }
    }

    /** The time the last successful request read, in ms since 1970. */
    public long getNtpTime() {
        return mNtpTime;
    }

    /**
     * An NTP timestamp is 32 bits of big-endian seconds followed by 32 bits of fraction. Masking
     * with 0xff keeps each byte unsigned, and a fraction of 0x80000000 becomes 500 ms.
     */
    private static long readTimeStamp(byte[] buffer, int offset) {
        long seconds = 0;
        long fraction = 0;
        for (int i = 0; i < 4; i++) {
            seconds = (seconds << 8) | (buffer[offset + i] & 0xff);
            fraction = (fraction << 8) | (buffer[offset + 4 + i] & 0xff);
        }
        return (seconds - OFFSET_1900_TO_1970) * 1000 + fraction * 1000 / 0x100000000L;
    }
}

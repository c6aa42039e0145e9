/*
 * Runs SntpClient against two loopback UDP sockets. One is answered by a thread that replies 400
 * ms after the request with a fixed server time; the other never answers, to check the timeout.
 */
package com.ralmeren.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SntpClientTest {

    // J11: the server's time comes back, plus half of a 400 ms trip; a server that stays silent gives false in time.
    @Test
    public void requestTimeReadsTheServersTime() throws Exception {
        // 2001-09-09 01:46:40 UTC, in seconds since 1900
        long serverSeconds = 1000000000L + 2208988800L;
        try (DatagramSocket server = new DatagramSocket(0, InetAddress.getLoopbackAddress());
                DatagramSocket silent = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
            Thread responder = new Thread(() -> {
                try {
                    byte[] packet = new byte[48];
                    DatagramPacket request = new DatagramPacket(packet, packet.length);
                    server.receive(request);
                    // The delay makes the round trip about 400 ms, while the reply's receive and
                    // transmit times are equal, so none of the trip counts as server time.
                    Thread.sleep(400);
                    packet[0] = 0x1c;
                    for (int i = 0; i < 4; i++) {
                        // Writes the low 32 bits of the seconds, most significant byte first, into
                        // the receive timestamp at offset 32 and the transmit timestamp at offset
                        // 40, as in NTP; their fraction bytes stay 0.
                        packet[32 + i] = packet[40 + i] = (byte) (serverSeconds >> (24 - 8 * i));
                    }
                    server.send(new DatagramPacket(packet, packet.length, request.getSocketAddress()));
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            });
            responder.start();
            SntpClient client = new SntpClient();
            assertTrue(client.requestTime("127.0.0.1", server.getLocalPort(), 3000));
            // getNtpTime is in milliseconds, and 1000000000000 is the server's 1000000000 seconds
            // since 1970 in ms. What remains is the added delay, expected near 200.
            long late = client.getNtpTime() - 1000000000000L;
            assertTrue("server time + " + late + " ms", late >= 200 && late < 400);

            long start = System.nanoTime();
            // The silent socket is bound but never read, so only the 500 ms timeout can end this
            // request, and it must do so well within 1.5 seconds.
            assertFalse(client.requestTime("127.0.0.1", silent.getLocalPort(), 500));
            assertTrue((System.nanoTime() - start) / 1000000 < 1500);
        }
    }
}

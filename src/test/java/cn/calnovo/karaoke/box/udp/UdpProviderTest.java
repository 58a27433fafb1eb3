package cn.calnovo.karaoke.box.udp;

import static org.junit.Assert.assertEquals;

import cn.calnovo.karaoke.box.model.event.EventUdpData;
import cn.calnovo.karaoke.box.utils.DeviceIdProvider;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

/**
 * A phone on the LAN looks for the box with "*#06#" on UDP port 40101 and is answered on its port 40102
 * with the device info; any other datagram goes on to the app as an EventUdpData.
 */
@RunWith(RobolectricTestRunner.class)
public class UdpProviderTest {
    /**
     * Completed by the first datagram that is not a discovery request.
     */
    private final CompletableFuture<String> other = new CompletableFuture<>();

    @Subscribe
    public void onUdpData(EventUdpData e) {
        other.complete(e.data);
    }

    private static void send(String text) throws Exception {
        // An unbound socket is used, since the answer goes to port 40102 whatever the source port.
        try (DatagramSocket socket = new DatagramSocket()) {
            byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
            socket.send(new DatagramPacket(bytes, bytes.length, InetAddress.getLoopbackAddress(), 40101));
        }
    }

    @Test
    public void discoveryIsAnsweredWithTheDeviceInfoAndOtherDataGoesToTheApp() throws Exception {
        DeviceIdProvider.getInstance().getDeviceInfo().deviceId = "box-udp";
        DeviceIdProvider.getInstance().getDeviceInfo().sn = "SN-UDP";
        EventBus.getDefault().register(this);
        UdpProvider.startProvider();
        // Port 40102 must be bound before the first probe, or the answer is lost.
        try (DatagramSocket phone = new DatagramSocket(40102, InetAddress.getLoopbackAddress())) {
            phone.setSoTimeout(200);
            byte[] buf = new byte[4096];
            DatagramPacket reply = new DatagramPacket(buf, buf.length);
            // The provider may not be listening yet, so the probe is resent every 200 ms, 51 times
            // in all, about 10 s, before the timeout fails the test.
            for (int i = 0; ; i++) {
                send("*#06#");
                try {
                    phone.receive(reply);
                    break;
                } catch (SocketTimeoutException e) {
                    if (i == 50) throw e;
                }
            }
            // Only the received length is decoded. The rest of the 4096-byte buffer is ignored.
            JSONObject info = JSON.parseObject(new String(reply.getData(), 0, reply.getLength(), StandardCharsets.UTF_8));
            assertEquals("box-udp", info.getString("deviceId"));
            assertEquals("SN-UDP", info.getString("sn"));

            // Sent percent-encoded and expected at the app decoded as "order=S0001".
            send("order%3DS0001");
            assertEquals("order=S0001", other.get(10, TimeUnit.SECONDS));
        } finally {
            // Stopping frees port 40101 for any later test.
            UdpProvider.stopProvider();
            EventBus.getDefault().unregister(this);
        }
    }
}

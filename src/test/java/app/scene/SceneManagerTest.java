package app.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** A scene focus request goes out on the local bus as a "scene.c.update" message. */
@RunWith(RobolectricTestRunner.class)
public class SceneManagerTest {

    /** A bus on 127.0.0.1 speaking BusClient's framing: answers each request, records requests and publishes. */
    private static class FakeBus extends Thread {
        /**
         * Port 0 lets the system pick a free port, which the test reads from getLocalPort. The
         * backlog is 1 and only loopback is bound.
         */
        final ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        final BlockingQueue<List<String>> received = new LinkedBlockingQueue<>();

        FakeBus() throws IOException {
            // A daemon thread, so the endless read loop cannot keep the JVM alive after the test.
            setDaemon(true);
        }

        @Override
        public void run() {
            // Only one client is accepted. Closing the server, or the client closing, ends a read
            // with an IOException and the thread then ends quietly.
            try (Socket socket = server.accept()) {
                InputStream in = socket.getInputStream();
                OutputStream out = socket.getOutputStream();
                // A packet is a run of fields: a decimal length line, that many bytes, then CRLF.
                // An empty line ends the packet. For example, "8\r\nresponse\r\n\r\n" is one
                // 8-byte field, "response".
                while (true) {
                    List<String> packet = new ArrayList<>();
                    String line;
                    while (!(line = readLine(in)).isEmpty()) {
                        byte[] data = new byte[Integer.parseInt(line)];
                        // read may return fewer bytes than asked, so it repeats until the field is
                        // full.
                        for (int n = 0; n < data.length; ) n += in.read(data, n, data.length - n);
                        readLine(in);
                        packet.add(new String(data));
                    }
                    received.add(packet);
                    // Only a request is answered. A publish is recorded with no reply.
                    if ("request".equals(packet.get(0))) {
                        out.write("8\r\nresponse\r\n\r\n".getBytes());
                        out.flush();
                    }
                }
            } catch (IOException ignored) {
            }
        }

        private static String readLine(InputStream in) throws IOException {
            ByteArrayOutputStream line = new ByteArrayOutputStream();
            int c;
            while ((c = in.read()) != '\n') {
                if (c < 0) throw new IOException("EOF");
                // CR is dropped, so a line may end in CRLF or bare LF.
                if (c != '\r') line.write(c);
            }
            return line.toString();
        }

        /**
         * Skips packets that do not match. It waits up to 10 s for each one and returns null after
         * 10 s with none. A match must have more than two fields, so the caller can read index 2.
         */
        List<String> next(String first, String second) throws InterruptedException {
            List<String> packet;
            while ((packet = received.poll(10, TimeUnit.SECONDS)) != null) {
                if (packet.size() > 2 && packet.get(0).equals(first) && packet.get(1).equals(second)) return packet;
            }
            return null;
        }
    }

    @Test
    public void requestFocusPublishesSceneOnTheBus() throws Exception {
        FakeBus bus = new FakeBus();
        bus.start();
        SceneManager manager = SceneManager.getInstance();
        manager.initWithScene("127.0.0.1:" + bus.server.getLocalPort());

        // The first subscribe request shows the client joined. Further ones may follow until one
        // names the topic.
        List<String> subscribe = bus.next("request", "/bus/subscribe");
        assertNotNull("joined and subscribed", subscribe);
        while (!subscribe.contains("scene.c.update")) subscribe = bus.next("request", "/bus/subscribe");

        manager.requestFocus("karaoke");
        List<String> publish = bus.next("publish", "scene.c.update");
        assertNotNull(publish);
        // The third field is the JSON payload.
        assertEquals("karaoke", new JSONObject(publish.get(2)).getString("scene"));
        // Ends the bus thread, since its pending read fails.
        bus.server.close();
    }
}

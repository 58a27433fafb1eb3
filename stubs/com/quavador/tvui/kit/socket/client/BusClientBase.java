/*
 * Replacement for the tvui kit's BusClientBase (outside code): a bus node on its own thread over the kit's
 * BusClient (in the tree). connect() joins the bus at getAddress() under getName(), calls onJoin(), then
 * hands published topics to onReceive and requests to onCall until the connection ends, then onDisconnect().
 * A failed join waits RETRY_DELAY_MS before onDisconnect(), so a node that reconnects there does not spin.
 */
package com.quavador.tvui.kit.socket.client;

import com.quavador.tvui.kit.log.Logs;

public abstract class BusClientBase {
    private static final String TAG = BusClientBase.class.getSimpleName();
    static final long RETRY_DELAY_MS = 3000;

    protected volatile BusClient client;

    public abstract BusClient.Reply onCall(String name, byte[]... param) throws Exception;

    public abstract void onReceive(String topic, byte[]... param) throws Exception;

    public abstract String getAddress();

    public abstract String getName();

    public abstract void onDisconnect();

    public void onJoin() {
    }

    public BusClient getClient() {
        return client;
    }

    public void connect() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    client = new BusClient(getName(), getAddress(), 0);
                } catch (RuntimeException e) {
                    Logs.warn(TAG, "join failed: " + e.getMessage());
                    try {
                        Thread.sleep(RETRY_DELAY_MS);
                    } catch (InterruptedException ignored) {
                    }
                    onDisconnect();
                    return;
                }
                try {
                    onJoin();
                    client.runLoop(new BusClient.MessageHandler() {
                        @Override
                        public void handleTopic(String topic, byte[]... packet) throws Exception {
                            onReceive(topic, packet);
                        }

                        @Override
                        public BusClient.Reply handleRequest(String url, byte[]... packet) throws Exception {
                            return onCall(url, packet);
                        }
                    });
                } catch (RuntimeException e) {
                    Logs.warn(TAG, "connection ended: " + e.getMessage());
                } finally {
                    client.close();
                    client = null;
                    onDisconnect();
                }
            }
        }, "bus-" + getClass().getSimpleName());
        thread.setDaemon(true);
        thread.start();
    }

    public void send(String topic, String... args) {
        BusClient c = client;
        if (c != null) {
            c.send(new BusClient.Packet().append("publish", topic).append(args));
        }
    }
}

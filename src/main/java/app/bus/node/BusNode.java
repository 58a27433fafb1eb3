package app.bus.node;

import app.bus.node.callback.CommandHandler;
import app.bus.node.callback.JoinListener;
import app.bus.node.callback.MessageHandler;
import app.bus.node.callback.NativeHandler;
import app.util.log.Logger2;

import com.quavador.tvui.kit.socket.client.BusClient;
import com.quavador.tvui.kit.socket.client.BusClientBase;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.UUID;

public class BusNode {

    /**
     * Topic lists are stored without their routing prefix so that onJoin can subscribe them again
     * after every connect or reconnect.
     */
    private ArrayList<String> nativeTopics = null;
    private ArrayList<String> commandTopics = null;
    private ArrayList<String> messageTopics = null;

    private NativeHandler nativeHandler = null;
    private CommandHandler commandHandler = null;
    private MessageHandler messageHandler = null;
    private JoinListener joinListener = null;

    private String name = "";
    private static final String TAG = "a";

    private boolean joined=false;

    private BusNodeClient busClient = null;

    public BusNode() {
        this("");
    }

    public BusNode(String name) {
        this(name,null);
    }

    /**
     * The connection starts before any handler or topic is set, which is why onJoin replays
     * subscriptions made later. A null or empty address makes getAddress fall back to the detected
     * local address.
     */
    public BusNode(String name,String address) {
        this.name = name;
        busClient = new BusNodeClient(name,address);
        busClient.connect();
    }

    /**
     * Skips interfaces whose names contain "docker" or "lo". Each later qualifying address
     * overwrites the earlier one, so the last non-loopback address containing none of "::", "0:0:"
     * or "fe80" is returned. Returns an empty string when no address qualifies.
     */
    private String localAddress() throws SocketException {
        Enumeration allNetInterfaces = NetworkInterface.getNetworkInterfaces();
        InetAddress ip = null;
        String result = "";
        while (allNetInterfaces.hasMoreElements()) {

            NetworkInterface netInterface = (NetworkInterface) allNetInterfaces.nextElement();
            String netName = netInterface.getName();
            if (netName.contains("docker") || netName.contains("lo")) {
                continue;
            }
            Enumeration addresses = netInterface.getInetAddresses();
            while (addresses.hasMoreElements()) {
                ip = (InetAddress) addresses.nextElement();

                if (!ip.isLoopbackAddress()) {
                    String addr = ip.getHostAddress();
                    if (!addr.contains("::") &&
                            !addr.contains("0:0:") &&
                            !addr.contains("fe80") &&
                            !"127.0.0.1".equals(result)) {
                        result = addr;
                    }
                }
            }
        }
        return result;
    }

    public void publish(String message) {
        // The underlying client is null until a connection exists; in that case the message is
        // logged and dropped.
        if (busClient != null && busClient.getClient() != null) {
            busClient.getClient().publish(message);
        } else {
            Logger2.error(TAG, "Publish failed due to null busclient");
        }
    }

    /**
     * Unlike publish, this forwards to the current inner client with no null check.
     */
    public void send(String topic, String...args){
        busClient.send(topic, args);
    }


    private class BusNodeClient extends BusClientBase {

        private String nodeName;
        private String address;

        public BusNodeClient(String name,String address) {
            this.nodeName = name;
            this.address=address;
        }

        @Override
        public BusClient.Reply onCall(String name, byte[]... param) throws Exception {
            return null;
        }

        @Override
        public void onReceive(String topic, byte[]... param) throws Exception {
            Logger2.verbose("OemNode", topic);

            // Command and native topics reach their handler only when both the topic list and the
            // handler are set. Otherwise they fall through to the message branch with their prefix
            // intact.
            if (commandTopics != null && commandHandler != null && topic.startsWith("command://")) {

                Logger2.verbose("OemNode", commandTopics.toString());
                topic = topic.replace("command://", "");
                // Only the first payload is used, decoded with the platform default charset; with
                // no payload, data is null.
                String data = param.length > 0 ? new String(param[0]) : null;
                commandHandler.onCommand(topic, data);

            } else if (nativeTopics != null && nativeHandler != null && topic.startsWith("native://")){

                Logger2.verbose("OemNode", nativeTopics.toString());
                topic = topic.replace("native://", "");
                String data = param.length > 0 ? new String(param[0]) : null;
                nativeHandler.onNative(topic, data);

            }else{
                if (messageTopics != null) {
                    Logger2.verbose("OemNode", messageTopics.toString());
                }
                String data = param.length > 0 ? new String(param[0]) : null;
                messageHandler.onMessage(topic, data);

            }

        }


        @Override
        public String getAddress() {
            if(null!=address&&!address.isEmpty()){
                return address;
            }
            try {
                return localAddress()+":50001";
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "127.0.0.1:50001";
        }

        @Override
        public String getName() {
            // A new random UUID is appended on each call, so each call returns a different name; a
            // node named "Scene" reports "Scene-" followed by the UUID.
            return nodeName + "-" + UUID.randomUUID().toString();
        }

        @Override
        public void onDisconnect() {
            // While joined is false, a disconnect replaces busClient with a newly connected client
            // of the same name and address. That client's onJoin replays the stored subscriptions.
            if(!joined){
                busClient = new BusNodeClient(nodeName,address);
                busClient.connect();
            }
        }


        @Override
        public void onJoin() {
            super.onJoin();
            if (nativeTopics != null) {
                Iterator iter = nativeTopics.iterator();
                while (iter.hasNext()) {
                    String topic = (String) iter.next();
                    client.subscribe("native://" + topic);
                }
            }

            if (commandTopics != null) {
                Iterator iter = commandTopics.iterator();
                while (iter.hasNext()) {
                    String topic = (String) iter.next();
                    client.subscribe("command://" + topic);
                }
            }

            if (messageTopics != null) {
                Iterator iter = messageTopics.iterator();
                while (iter.hasNext()) {
                    String topic = (String) iter.next();
                    client.subscribe(topic);
                }
            }

            // Fires after the stored topics are resubscribed, and on every join, not only the
            // first.
            if (joinListener != null) {
                joinListener.onJoin();
            }
        }
    }


    /**
     * With a connected client, the old command topics are unsubscribed (only if a handler was
     * already set) and the new ones are subscribed at once. Otherwise subscription waits for
     * onJoin. Either way, the caller's list object itself is stored, so later changes to it affect
     * the next replay. The topics argument must be non-null when a client is connected.
     */
    public void subscribeCommands(ArrayList<String> topics, CommandHandler commandHandler) {
        BusClient busClient = this.busClient.getClient();
        if (busClient != null) {
            if (this.commandHandler!=null&&commandTopics!=null){
                Iterator iter = commandTopics.iterator();
                while (iter.hasNext()) {
                    String topic = (String) iter.next();
                    busClient.unsubscribe("command://" + topic);
                }
            }

            Iterator iter = topics.iterator();
            while (iter.hasNext()) {
                String topic = (String) iter.next();
                busClient.subscribe("command://" + topic);
            }

        } else {
            Logger2.warn(TAG, "will auto subscribe commands at onJoin.");
        }
        this.commandTopics = topics;
        this.commandHandler = commandHandler;
    }

    /**
     * Same flow as subscribeCommands, but message topics are subscribed under their bare names
     * with no prefix.
     */
    public void subscribeMessages(ArrayList<String> topics, MessageHandler messageHandler) {
        BusClient busClient = this.busClient.getClient();
        if (busClient != null) {
            if (this.messageHandler!=null&&messageTopics!=null){
                Iterator iter = messageTopics.iterator();
                while (iter.hasNext()) {
                    String topic = (String) iter.next();
                    busClient.unsubscribe(topic);
                }
            }
            Iterator iter = topics.iterator();
            while (iter.hasNext()) {
                String topic = (String) iter.next();
                busClient.subscribe(topic);
            }
        } else {
            Logger2.warn(TAG, "will auto subscribe messages at onJoin.");
        }
        this.messageTopics = topics;
        this.messageHandler = messageHandler;
    }

    public void setJoinListener(JoinListener joinListener) {
        this.joinListener = joinListener;
    }

    @Override
    public String toString() {
        ArrayList<String> topics = null;
        String errMsg = busClient.getName() + "\n";
        topics = this.nativeTopics;
        if (topics != null) {
            return topics.toString();
        }
        errMsg = "Null NativeApi" + "\n";

        topics = commandTopics;
        if (topics != null) {
            return topics.toString();
        }
        errMsg = "Null Command" + "\n";

        topics = messageTopics;
        if (topics != null) {
            return topics.toString();
        }
        errMsg = "Null Message" + "\n";

        return errMsg;
    }
}

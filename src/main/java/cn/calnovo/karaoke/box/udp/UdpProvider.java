/*
 * Runs a background thread that listens for UDP datagrams and either answers a query with device
 * info or hands the text to the rest of the app through EventBus. The static instance holds the
 * current thread, and startProvider and stopProvider are its only entry points. startProvider
 * builds a fresh thread whenever the old one has ended or was told to stop, because a Thread
 * cannot be started twice. stopProvider closes the listening socket from the caller's thread,
 * which unblocks a pending receive and lets run finish.
 */
package cn.calnovo.karaoke.box.udp;

import com.orhanobut.logger.Logger;

import cn.calnovo.karaoke.box.model.event.EventUdpData;
import cn.calnovo.karaoke.box.utils.DeviceIdProvider;

import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.URLDecoder;
import java.net.UnknownHostException;

import org.greenrobot.eventbus.EventBus;

/**
 * UDP 监听线程：在 40101 端口接收数据，
 * 收到含 "*#06#" 的数据时向发送方的 40102 端口回复设备信息，
 * 其余数据以 EventUdpData 事件发出。
 */
public class UdpProvider extends Thread {

    /**
     * Listening socket, created inside run on the worker thread; closing it from another thread is
     * how terminate breaks out of a blocked receive.
     */
    private DatagramSocket socket = null;

    private UdpProvider() {
    }

    public static UdpProvider instance;

    private String karaokePrefix = "!karaoke-#Calnovo~";
    private String calnovoPrefix = "!calnovo-#Karaoke~";

    /**
     * Checked before each receive; startProvider also reads it to decide whether to replace the
     * thread.
     */
    private boolean stopped = false;

    private void closeSocket() {
        if (socket != null) {
            socket.close();
            socket = null;
        }
    }

    public static void stopProvider() {
        if (instance != null) {
            instance.terminate();
        }
    }

    /**
     * The socket is closed first so a blocked receive throws; clearing instance lets the next
     * startProvider create a new thread.
     */
    private void terminate() {
        closeSocket();
        stopped = true;
        interrupt();
        instance = null;
    }

    private String buildDeviceInfoJson() {
        return JSON.toJSONString(DeviceIdProvider.getInstance().getDeviceInfo(),true);
    }

    public static void startProvider() {
        // Covers no thread yet, a thread that already ended (for example when binding port 40101
        // failed), and one that was stopped.
        if(instance == null || !instance.isAlive() || instance.stopped) {
            instance = new UdpProvider();
            instance.stopped = false;
            instance.start();
        }
    }

    private void sendReply(String ip,String content) {
        DatagramSocket socket = null;
        try {
            InetAddress targetAddress = InetAddress.getByName(ip);
            // A separate short-lived socket on an ephemeral port; the reply goes to the sender's
            // address but always to port 40102, not the packet's source port.
            socket = new DatagramSocket();
            DatagramPacket responsePacket = new DatagramPacket(content.getBytes(), content.length(), targetAddress, 40102);
            socket.send(responsePacket);
        } catch (UnknownHostException e) {
            e.printStackTrace();
        } catch (SocketException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (socket != null) {
                socket.close();
            }
        }
    }

    @Override
    public void run() {
        super.run();

        Logger.i("UPD POST","UDPProvider Started.");

        try {
            socket = new DatagramSocket(40101);

            while (!stopped) {
                // A fresh 4096-byte buffer each pass; bytes of a longer datagram beyond 4096 are
                // discarded by the socket.
                byte[] buf = new byte[4096];
                DatagramPacket receivePacket = new DatagramPacket(buf, buf.length);
                socket.receive(receivePacket);
                String ipAddress = receivePacket.getAddress().getHostAddress();
                int port = receivePacket.getPort();

                int dataLength = receivePacket.getLength();

                String receiveData;
                try {
                    // Bytes are read with the platform default charset and then URL-decoded; a bad
                    // escape such as "%zz" throws IllegalArgumentException and only that packet is
                    // skipped.
                    receiveData = URLDecoder.decode(new String(receivePacket.getData(), 0, dataLength),"UTF-8");
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                    continue;
                }

                Logger.i("UPD POST","UDPProvider receive form ip:" + ipAddress + " port:" + port + " data:" + receiveData);

                if (receiveData.contains("*#06#")) {
                    sendReply(ipAddress,buildDeviceInfoJson());
                } else {
                    EventBus.getDefault().post(new EventUdpData(receiveData));
                }
            }
        } catch (Exception e) {
            // Reached on a bind failure or when terminate closes the socket during receive; either
            // way the loop ends.
            e.printStackTrace();
        } finally {
            closeSocket();
        }
        Logger.i("UPD POST","UDPProvider Finished.");
    }

}

/*
 * Carries framed bytes over an RFCOMM socket to a headset device. connect stores the headset and
 * schedules a TaskExecutor task that finds a matching device and opens the socket. read pulls one
 * frame per call and checks its header and marker bytes. write and disconnect pass straight to the
 * socket.
 */
package com.solvifen.swiss.sdk.module.bluetooth2;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;

import com.solvifen.swiss.sdk.async.task.TaskExecutor;
import com.solvifen.swiss.sdk.util.ByteUtils;
import com.solvifen.swiss.sdk.util.SdkUtils;

public class HeadsetSocketLink implements HeadsetLink {
    private BluetoothHeadset headset;
    private RfcommSocket socket;

    public HeadsetSocketLink() {
        socket = new RfcommSocket();
    }

    @Override
    public void disconnect() {
        if (socket != null) {
            socket.disconnect();
        }
    }

    @Override
    public void connect(BluetoothHeadset bh, long delay) {
        // A null headset keeps the one stored by an earlier call, so a later reconnect may pass
        // null.
        if (bh != null) {
            headset = bh;
        }
        if (socket == null) {
            return;
        }
        TaskExecutor.getInstance().schedule(new Runnable() {
            @Override
            public void run() {
                BluetoothDevice device = socket.getConnectedDevice(headset);
                // When no matching device is found, nothing is connected and the listener hears
                // nothing.
                if (device != null) {
                    SdkUtils.broadcastConnect();
                    socket.connect(device);
                }
            }
        }, delay);
    }

    @Override
    public void setListener(ConnectCallback connectBack) {
        if (socket != null) {
            socket.setListener(connectBack);
        }
    }

    @Override
    public void write(byte[] data) {
        if (socket != null) {
            socket.write(data);
        }
    }

    @Override
    public byte[] read() {
        if (socket == null) {
            return null;
        }

        // 首先同步读取FRAME头部，以便获取数据包长度
        byte[] headerBuffer = new byte[4];

        int count = socket.readFully(headerBuffer, 0);

        // A frame starts with bytes 0xFF and 0x5A, and ByteUtils.readInt over bytes 2 and 3 gives
        // the whole frame length, including this 4-byte header.
        if (count == 4 && (headerBuffer[0] & 0xFF) == 0xFF && (headerBuffer[1] & 0xFF) == 0x5A) {
            int length = ByteUtils.readInt(headerBuffer, 2, 3);
            if (length >= 4) {
                byte[] temp = new byte[length];
                System.arraycopy(headerBuffer, 0, temp, 0, 4);
                count = socket.readFully(temp, 4);

                // Frames shorter than 13 bytes are dropped, and so are frames whose bytes 11 and
                // 12 are not both 0x53. A length of exactly 4 also fails, because readFully
                // returns 0 when nothing is left to read.
                if (count > 0 && length >= 13) {
                    if ((temp[11] & 0xFF) == 0x53 && (temp[12] & 0xFF) == 0x53) {
                        return temp;
                    }
                }
            }
        }
        return null;
    }
}

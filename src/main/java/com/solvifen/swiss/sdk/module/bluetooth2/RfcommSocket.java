/*
 * Manages one Bluetooth RFCOMM client connection to a bonded device whose address starts with one
 * of CodecDefaults.devicePrefixes, and exposes its streams to subclasses for raw reads and writes.
 * connect opens a socket to CodecDefaults.serviceUuid through blocking steps and reports the
 * outcome through setConnectResult, which clears the connecting flag and notifies the listener.
 * disconnect reports false first, then closes and nulls the socket and both streams. readFully
 * loops only while connected is true, so it relies on a successful connect.
 */
package com.solvifen.swiss.sdk.module.bluetooth2;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothSocket;
import android.util.Log;

import com.solvifen.swiss.provide.utils.SWLog;
import com.solvifen.swiss.sdk.common.config.CodecDefaults;
import com.solvifen.swiss.sdk.util.IoUtils;
import com.solvifen.swiss.sdk.util.SdkUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Set;

/**
 * Bluetooth internal
 */
public class RfcommSocket {

    protected InputStream input;
    protected OutputStream output;
    private final String tag = RfcommSocket.class.getSimpleName();
    private BluetoothSocket socket;
    private ConnectCallback listener;
    private boolean connecting;
    private boolean connected;

    public RfcommSocket() {
        connecting = false;
        connected = false;
    }

    protected void setListener(ConnectCallback listener) {
        this.listener = listener;
    }

    protected void write(byte[] data) {
        IoUtils.write(output, data);
    }

    /**
     * Every path through connect that opens a socket ends here, so connecting is cleared whether
     * the attempt succeeds or fails.
     */
    private void setConnectResult(boolean back) {
        this.connected = back;
        this.connecting = false;
        if (listener != null) {
            Log.e("SocketConnect", "setConnectBack: " + connected);
            listener.onConnectResult(connected);
        }
    }

    /**
     * 找已经连接的设备
     */
    private BluetoothDevice findConnectedDevice() {
        BluetoothDevice device;
        try {
            //先看看这个手机与其他设备有没有连接
            Method get = BluetoothAdapter.class.getDeclaredMethod("getConnectionState", new Class[]{});
            get.setAccessible(true);
            int state = (int) get.invoke(BluetoothAdapter.getDefaultAdapter(), new Object[]{});
            if (state == BluetoothAdapter.STATE_CONNECTED) {
                Set<BluetoothDevice> devices = BluetoothAdapter.getDefaultAdapter().getBondedDevices();
                for (BluetoothDevice d : devices) {
                    Method isConnected = BluetoothDevice.class.getDeclaredMethod("isConnected", new Class[]{});
                    get.setAccessible(true);
                    //判断该设备是否已经与自己建立了连接
                    boolean flag = (boolean) isConnected.invoke(d, new Object[]{});
                    if (flag) {
                        device = d;
                    } else {
                        continue;
                    }
                    //判断该连接的设备是否为 Swiss
                    if (SdkUtils.startsWithAny(device.getAddress().substring(0, 11), CodecDefaults.devicePrefixes)) {
                        return device;
                    }
                }
            }

        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return null;
    }

    // 同步读取,直到读满数据或者socket断开为止
    protected final int readFully(byte[] buffer, int offset) {
        try {
            if (input != null && (offset > 0 || input.available() > 0)) {
                int size = buffer.length;
                int bufferSize = size - offset;
                if (offset >= size) {
                    return 0;
                }
                do {
                    int readSize = input.read(buffer, offset, size - offset);
                    if (readSize < 0) return -1;
                    if (readSize > 0) offset += readSize;
                } while (connected && offset < size);
                // Returns the count requested at entry, not a running total: a 10-byte buffer read
                // from offset 4 returns 6.
                return bufferSize;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return -1;
    }

    protected final BluetoothDevice getConnectedDevice(BluetoothHeadset headset) {
        if (headset == null) {
            return null;
        }

        List<BluetoothDevice> devices = headset.getConnectedDevices();
        // Only an empty or null headset list falls back to the reflection lookup; a non-empty list
        // with no matching address returns null.
        if (devices == null || devices.isEmpty()) {
            SWLog.i(tag, "getConnectDevice");
            return findConnectedDevice();
        }
        BluetoothDevice device = null;
        for (BluetoothDevice it : devices) {
            //判断该连接的设备是否为 Swiss
            if (SdkUtils.startsWithAny(it.getAddress().substring(0, 11), CodecDefaults.devicePrefixes)) {
                device = it;
                break;
            }
        }
        return device;
    }

    protected void disconnect() {
        Log.e("SocketConnect", "disconnect: ");
        // Reporting false before closing sets connected to false, which ends any readFully loop
        // still running.
        setConnectResult(false);
        IoUtils.closeQuietly(socket);
        IoUtils.closeQuietly(input);
        IoUtils.closeQuietly(output);
        socket = null;
        input = null;
        output = null;
    }

    // 连接蓝牙socket
    protected final void connect(BluetoothDevice device) {
        // These early returns skip setConnectResult, so the listener hears nothing when a
        // connection exists or an attempt is already running.
        if (device == null) {
            return;
        }
        if (socket != null && socket.isConnected()) {
            return;
        }
        if (connecting) {
            return;
        }
        connecting = true;

        try {
            socket = device.createRfcommSocketToServiceRecord(CodecDefaults.serviceUuid);
            SWLog.i(tag, "create socket");
        } catch (Exception exception) {
            exception.printStackTrace();
            IoUtils.closeQuietly(socket);
            socket = null;
            setConnectResult(false);
            return;
        }

        try {
            // Blocks until the RFCOMM link is up or fails, so callers should not run this on the
            // UI thread.
            socket.connect();
            SWLog.i(tag, "socket connect");
        } catch (Exception exception) {
            exception.printStackTrace();
            IoUtils.closeQuietly(socket);
            socket = null;
            setConnectResult(false);
            return;
        }

        try {
            input = socket.getInputStream();
            output = socket.getOutputStream();
        } catch (IOException e) {
            e.printStackTrace();
            // Here the socket is already open, so disconnect is used to close it along with any
            // stream that was obtained.
            disconnect();
            return;
        }

        setConnectResult(true);
    }
}

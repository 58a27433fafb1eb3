/*
 * Abstract base that finds a configured USB dongle among the attached devices and sends control
 * transfers to it. init must run first to supply the context and UsbManager. detectDongle and
 * controlTransfer each refresh the device list and match vendor and product ids against the loaded
 * dongle config. When permission is missing they request it and report failure. The state field
 * blocks a second request while one is pending, and resetState clears it.
 */
package cn.calnovo.karaoke.box.utils.device;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;
import android.util.Log;

import com.orhanobut.logger.Logger;

import cn.calnovo.karaoke.box.model.dongle.BeanDongleInfo;
import cn.calnovo.karaoke.box.utils.dongleinfo.DongleConfigLoader;
import cn.calnovo.karaoke.box.utils.dongle.protocol.base.DongleProtocol;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public abstract class UsbDongleHelper {


    protected Context context;
    /**
     * Volatile, so a list replaced by refreshDeviceList on one thread is seen by reads on others.
     */
    protected volatile HashMap<String, UsbDevice> devices;
    protected DongleProtocol protocol;
    protected int state;
    protected UsbManager usbManager;

    /**
     * Returns true only when no request is pending and permission is already held. While state is
     * 1 it returns false, even if the user has since granted access, until resetState is called.
     */
    private boolean ensurePermission(UsbDevice usbDevice) {
        if (this.state == 1) {
            return false;
        }
        PendingIntent broadcast = PendingIntent.getBroadcast(this.context, 0, new Intent("com.android.example.USB_PERMISSION"), 0);
        if (this.usbManager.hasPermission(usbDevice)) {
            return true;
        }
        // state 1 marks a permission request in progress
        this.state = 1;
        this.usbManager.requestPermission(usbDevice, broadcast);
        return false;
    }

    /**
     * Loops over config entries first, so the earliest matching config entry decides which device
     * is chosen. Returns null when there are no devices or no config entries.
     */
    private UsbDevice findMatchingDevice() {
        List<BeanDongleInfo> loadDongleInfos = DongleConfigLoader.getInstance().loadDongleInfos(this.context);
        if (this.devices.isEmpty() || loadDongleInfos == null || loadDongleInfos.size() <= 0) {
            return null;
        }
        for (BeanDongleInfo beanDongleInfo : loadDongleInfos) {
            Iterator<UsbDevice> it = this.devices.values().iterator();
            while (it.hasNext()) {
                UsbDevice next = it.next();
                if (next.getVendorId() == beanDongleInfo.getVendorId() && next.getProductId() == beanDongleInfo.getProductId()) {
                    return next;
                }
            }
        }
        return null;
    }

    private HashMap<String, UsbDevice> refreshDeviceList() {
        this.devices = this.usbManager.getDeviceList();
        return this.devices;
    }

    /**
     * Returns true only for a matched device that already has permission. On first contact it
     * fires a permission request and returns false.
     */
    public boolean detectDongle() {
        refreshDeviceList();
        UsbDevice findMatchingDevice = findMatchingDevice();
        if (findMatchingDevice == null) {
            return false;
        }
        return ensurePermission(findMatchingDevice);
    }

    public void resetState() {
        this.state = 0;
    }

    /**
     * A failure here is logged and leaves usbManager unset, so later calls depend on it having
     * succeeded.
     */
    public void init(Context context) {
        try {
            this.context = context;
            this.usbManager = (UsbManager) context.getSystemService("usb");
        } catch (Exception e) {
            Logger.e(e.toString());
        }
    }

    public void clearProtocol() {
        this.protocol = null;
    }

    /**
     * Opens a new connection for each call, with a 1000 ms timeout, and closes it in finally.
     * Returns the caller's own buffer, filled by the device for an IN request. The buffer comes
     * back unchanged when no device matches, permission is missing or the open fails.
     */
    protected byte[] controlTransfer(int requestType, int request, int value, int index, byte[] buffer, int length) {
        refreshDeviceList();
        UsbDevice findMatchingDevice = findMatchingDevice();
        if (findMatchingDevice != null && ensurePermission(findMatchingDevice)) {
            UsbDeviceConnection openDevice = null;
            try {
                openDevice = this.usbManager.openDevice(findMatchingDevice);
                if (openDevice != null) {
                    openDevice.controlTransfer(requestType, request, value, index, buffer, length, 1000);
                    Log.d("Acme ------- ", "connection.controlTransfer , requestType = " + requestType + " , request = " + request + " , value = " + value + " , index = " + index + " , buffer = " + ((int) buffer[0]) + " , length = " + length);

                }
            } catch (Exception e) {
                Logger.e(e.toString());
            } finally {
                if (openDevice != null) {
                    openDevice.close();
                }
            }
        }
        return buffer;
    }
}

/*
 * Fills the shared DeviceInfo from a version reply and then notifies the Handler. A packet is read
 * only when its code is 60 and a DeviceInfo was given. Each field is a two-byte big-endian value
 * at a fixed offset, six bytes apart, starting with the device id at 21. The device id is passed
 * to DeviceModel.select and used to look up the name, and the other six values become x.y.z
 * strings. Message 30000 is sent only after every field is set.
 */
package com.solvifen.swiss.sdk.b.battery;

import android.os.Handler;

import com.solvifen.swiss.provide.domain.DeviceInfo;
import com.solvifen.swiss.sdk.core.model.DeviceModel;
import com.solvifen.swiss.sdk.util.ByteUtils;
import com.solvifen.swiss.sdk.protocol.PacketHandler;
import com.solvifen.swiss.sdk.protocol.PacketInfo;

/**
 * <P>
 * 设备信息相应
 */
public class DeviceInfoHandler implements PacketHandler{
    private DeviceInfo deviceInfo;
    private Handler handler;

    public DeviceInfoHandler(DeviceInfo deviceInfo,Handler handler) {
        this.deviceInfo = deviceInfo;
        this.handler = handler;
    }

    @Override
    public byte[] handle(byte[] data, PacketInfo packetInfo) {

        // 获取版本信息
        if (null != deviceInfo && (60 == packetInfo.code)) {
            //设备名称
            int deviceId = ByteUtils.readInt(data,21,22);
            DeviceModel.select(deviceId);
            deviceInfo.setDeviceName(DeviceModel.nameOf(deviceId));
            //协议版本
            int protocolVersion = ByteUtils.readInt(data,27,28);
            // The cast keeps the low 16 bits. For example, 0x1203 formats as 1.2.3.
            deviceInfo.setProtocolVersion(ByteUtils.formatVersion((short)(protocolVersion & 0xFFFF)));
            //固件版本
            int firmwareVersion = ByteUtils.readInt(data,33,34);
            deviceInfo.setFirmwareVersion(ByteUtils.formatVersion((short)(firmwareVersion & 0xFFFF)));
            //硬件版本
            int hardwareVersion = ByteUtils.readInt(data,39,40);
            deviceInfo.setHardwareVersion(ByteUtils.formatVersion((short)(hardwareVersion & 0xFFFF)));
            //编解码器版本
            int codecVersion = ByteUtils.readInt(data,45,46);
            deviceInfo.setCodecVersion(ByteUtils.formatVersion((short)(codecVersion & 0xFFFF)));
            //生产
            int manufacture = ByteUtils.readInt(data,51,52);
            deviceInfo.setManufacture(ByteUtils.formatVersion((short)(manufacture & 0xFFFF)));
            //License
            int licenseFor = ByteUtils.readInt(data,57,58);
            deviceInfo.setLicensedFor(ByteUtils.formatVersion((short)(licenseFor & 0xFFFF)));
            handler.sendEmptyMessage(30000);
        }
        return null;
    }
}

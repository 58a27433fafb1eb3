/*
 * Assembles one outgoing frame around a payload chosen by the subclass: encode sizes the frame,
 * fills the message header and then the frame header, copies all three parts into one buffer and
 * ends it with a sum over the message part. The frame header takes its sequence number and source
 * ID from static fields of PacketFactory, so every encoder shares one counter.
 */
package com.solvifen.swiss.sdk.packet;

import com.solvifen.swiss.sdk.util.ByteUtils;
import com.solvifen.swiss.sdk.module.packet.Message2;

/**
 * 数据包抽象基类 - 实现数据包构建的通用逻辑
 * <p>
 * 该类定义了设备通信协议的数据包结构和构建流程，
 * 包括帧头、命令头、负载和校验和的构建。子类需要实现具体的负载构建逻辑。
 * 数据包结构：
 * 9字节帧头(FRAME_HEADER，第3字节为帧长度，第5字节为序列号，第6字节为源设备ID，第8字节为前8字节的累加校验和)
 * 8字节消息头(COMMAND_HEADER，第5字节为长度字段，第7字节为命令类型)
 * 负载数据
 * 1字节校验和(消息头与负载的累加和)
 */
public abstract class FramePacket implements FrameEncoder {
    private int frameLength = -1;     // 帧总长度
    private int payloadLength = -1;   // 消息头中的长度字段
    private byte payload[];           // 负载数据
    private byte header[];            // 数据包头
    private byte bodyHeader[];        // 消息头

    /**
     * 构建数据包头部 - 包含帧长度、序列号、设备ID和校验和
     */
    private void buildHeader() {
        header = new byte[9];
        System.arraycopy(FRAME_HEADER, 0, header, 0, FRAME_HEADER.length);
        if (frameLength > 0)
            header[3] = (byte) frameLength;
        // 设置序列号
        if (PacketFactory.sequence > 255)
            PacketFactory.sequence = 0;
        // The sequence runs 0 to 255 and resets once it has passed 255, so 255 is followed by 0;
        // each built header uses one number.
        header[5] = (byte) (PacketFactory.sequence++ & 0XFF);
        // 设置源设备ID
        header[6] = (byte) (PacketFactory.sourceId & 0XFF);

        // 计算头部校验和
        header[8] = ByteUtils.checksum(header, 8);
    }

    /**
     * 构建命令头部 - 包含协议标识、长度和命令类型
     *
     * @param type 命令类型
     */
    private void buildBodyHeader(int type) {
        bodyHeader = new byte[8];
        System.arraycopy(COMMAND_HEADER, 0, bodyHeader, 0, COMMAND_HEADER.length);
        if (payloadLength > 0)
            bodyHeader[5] = (byte) (payloadLength & 0XFF);
        bodyHeader[7] = (byte) (type & 0XFF);
    }

    /**
     * 编码完整数据包 - 包含帧头、命名头、负载和校验和
     *
     * @param msg 消息对象，包含命令类型和参数
     * @return 完整的数据包字节数组
     */
    @Override
    public byte[] encode(Message2 msg) {
        payload = selectPayload(msg);
        if (null == payload)
            return null;

        // 计算帧长度
        frameLength = (payloadLength = payload.length + 8 - 2) + 11 + 1;
        // 构建数据包各部份
        buildBodyHeader(msg.getType());
        // Both lengths are set before these builders read them: a 20-byte payload gives a length
        // field of 20 + 6 = 26 and a frame of 26 + 12 = 38 bytes, that is 9 header, 8 message
        // header, 20 payload and 1 checksum. A null payload returns earlier, before a sequence
        // number is used.
        buildHeader();

        if (null == header || null == bodyHeader)
            return null;
        byte buffer[] = new byte[frameLength];
        // 组装完整数据包
        System.arraycopy(header, 0, buffer, 0, header.length);
        System.arraycopy(bodyHeader, 0, buffer, 9, bodyHeader.length);
        // The message header sits at offset 9 and the payload at 17; the final byte sums only
        // these two parts, leaving the frame header out.
        System.arraycopy(payload, 0, buffer, 8 + 9, payload.length);
        // 计算并添加整体校验和
        buffer[frameLength - 1] = ByteUtils.checksumRange(buffer, 9, frameLength - 1);

        return buffer;
    }

    /**
     * 选择消息负载 - 由子类实现
     * 根据不同类型的消息构建相应的负载数据
     *
     * @param msg 原始消息对象
     * @return 负载字节数组
     */
    public abstract byte[] selectPayload(Message2 msg);
}

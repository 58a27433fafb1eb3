/*
 * Turns a command number and its value into a Message2 through MessageBuilder, then asks the
 * PacketFactory singleton for a FrameEncoder matching the message type and returns its encoded
 * bytes, or null when no encoder exists for that type.
 */
package com.solvifen.swiss.sdk.module.packet;

import com.solvifen.swiss.sdk.packet.FrameEncoder;
import com.solvifen.swiss.sdk.packet.PacketFactory;

/**
 * Describe:默认消息发送器
 */
public class DefaultMessageSender implements MessageSender {

    private MessageBuilder builder;

    public DefaultMessageSender() {
        builder = new MessageBuilder();
    }

    @Override
    public <T> byte[] send(int command, T value) {

        if (null == builder) {
            return null;
        }
        Message2 message = builder.buildMessage(command, value);

        FrameEncoder frameEncoder = PacketFactory.getInstance().createPacket(message.getType());
        if (frameEncoder == null) {
            return null;
        }
        return frameEncoder.encode(message);
    }
}

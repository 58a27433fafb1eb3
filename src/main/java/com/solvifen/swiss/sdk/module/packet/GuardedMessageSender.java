/*
 * Null-checked MessageSender that hands every send to a DefaultMessageSender built in its
 * constructor, returning null if that delegate is absent.
 */
package com.solvifen.swiss.sdk.module.packet;

import com.solvifen.swiss.sdk.util.Validator;

/**
 * Describe:安全的消息发送器
 */
public class GuardedMessageSender implements MessageSender {
    private MessageSender sender;

    public GuardedMessageSender() {
        sender = new DefaultMessageSender();
    }

    @Override
    public <T> byte[] send(int command, T param) {
        if (Validator.isNonNull(sender)) {
            return sender.send(command, param);
        }
        return null;
    }
}

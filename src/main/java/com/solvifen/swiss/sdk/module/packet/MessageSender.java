package com.solvifen.swiss.sdk.module.packet;

/**
 * Describe:发送消息的接口
 */
public interface MessageSender {
    <T> byte[] send(int command, T param);
}

/* Stand-in for MPush's client (com.mpush.client.MPush), an outside push service: no connection is made, acks go nowhere. */
package com.mpush.client;

public enum MPush {
    I;

    public void ack(int messageId) {
    }
}

/*
 * Converts a status packet's battery reading into a 0 to 100 percentage. When the level changes,
 * it posts the level to the supplied Handler as message 30001 with the value in arg1. The last
 * level is kept in the shared static PacketHandlerFactory.counter, so repeated equal readings post
 * nothing.
 */
package com.solvifen.swiss.sdk.b.battery;

import android.os.Handler;
import android.os.Message;

import com.solvifen.swiss.sdk.util.ByteUtils;
import com.solvifen.swiss.sdk.protocol.PacketHandler;
import com.solvifen.swiss.sdk.protocol.PacketHandlerFactory;
import com.solvifen.swiss.sdk.protocol.PacketInfo;

public class BatteryHandler implements PacketHandler {

    private Handler handler;

    public BatteryHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    public byte[] handle(byte[] buffer, PacketInfo packetInfo) {
        // Packets with a length below 18 are ignored, and null is still returned.
        if (packetInfo.length >= 18) {
            int data = ByteUtils.readInt(buffer, 27, 28);
            int battery;
            // Maps the raw reading linearly onto 0..100 between 3400 and 4250.
            if( data <= 3400){
                battery = 0;
            }else if (data < 4250) {
                // Integer division truncates; for example a reading of 3825 gives 425 * 100 / 850
                // = 50.
                battery = (data - 3400) * 100 / (4250 - 3400);
            } else {
                battery = 100;
            }
            // A level of 0 is never posted, but it is still stored below, so the next nonzero
            // reading always differs from the stored value and gets posted.
            if( battery > 0 ) {
                if (PacketHandlerFactory.counter != battery) {
                    Message msg = Message.obtain();
                    msg.arg1 = battery;
                    msg.what = 30001;
                    handler.sendMessage(msg);
                }
            }
            PacketHandlerFactory.counter = battery;
        }
        return null;
    }

}

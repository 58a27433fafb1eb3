/*
 * Wraps network info from MainService. dynamicUrl defaults to false and the constructor does not
 * set it.
 */
package cn.calnovo.karaoke.box.model.event;

import cn.calnovo.karaoke.box.service.MainService;

public class EventNetwork {
    public MainService.NetworkInfoExt info;
    public boolean dynamicUrl = false;

    public EventNetwork(MainService.NetworkInfoExt info) {
        this.info = info;
    }

    /**
     * Leaves dynamicUrl out of the printed text.
     */
    @Override
    public String toString() {
        return "EventNetwork{" +
                "info=" + info +
                '}';
    }
}

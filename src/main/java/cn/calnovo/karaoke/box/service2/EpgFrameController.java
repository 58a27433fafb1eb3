/*
 * A single shared EpgFrameBase: the private constructor blocks outside creation, and getInstance
 * uses double-checked locking on the volatile field so threads get one instance.
 */
package cn.calnovo.karaoke.box.service2;

import com.danikula.videocache.strategy.Strategy;

public class EpgFrameController extends EpgFrameBase {

    private static volatile EpgFrameController instance;

    private EpgFrameController() {
    }

    public static EpgFrameController getInstance() {
        if (instance == null) {
            synchronized (EpgFrameController.class) {
                if (instance == null) {
                    instance = new EpgFrameController();
                }
            }
        }

        return instance;
    }

    @Override
    public Strategy getCacheStrategy() {
        return Strategy.With;
    }

}

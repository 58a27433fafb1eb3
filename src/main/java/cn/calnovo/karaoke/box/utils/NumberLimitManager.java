/*
 * Enforces a song-request limit from ConfigBean.NumberLimit. The limit is restored from
 * PreferenceStore when the singleton is built, and setLimit replaces it and stores it again; count
 * and the serial set live only in memory. canAdd answers whether a song may be requested,
 * recordSerial applies the same rule and, when it passes, counts the song and reports it through
 * ApiManager, and getRemaining reports what is left. Type 1 counts every request; type 2 counts
 * distinct serial numbers.
 */
package cn.calnovo.karaoke.box.utils;

import cn.calnovo.karaoke.box.api.ApiManager;
import cn.calnovo.karaoke.box.config.PreferenceStore;
import cn.calnovo.karaoke.box.consts.Preference;
import cn.calnovo.karaoke.box.model.net.ConfigBean;

import com.alibaba.fastjson.JSON;
import com.calnovo.sdk.util.StringUtil;

import java.util.Arrays;
import java.util.HashSet;

/**
 * 点歌限制管理类
 */

public class NumberLimitManager {
    /**
     * Requests recorded since the last setLimit, added to limit.current for type 1.
     */
    private int count;
    private ConfigBean.NumberLimit limit;
    /**
     * Serials taken from limit.currentSerialNo plus those recorded here; for type 2 its size is
     * the amount used.
     */
    private HashSet<String> serials;

    private static NumberLimitManager instance;

    public static synchronized NumberLimitManager getInstance(){
        if(instance == null){
            synchronized (UserManager.class){
                if(instance == null){
                    instance = new NumberLimitManager();
                }
            }
        }

        return instance;
    }

    private NumberLimitManager(){
        serials = new HashSet<>();
        String data = PreferenceStore.getInstance().getString(Preference.NUMBER_LIMIT_DATA, "");
        if(StringUtil.isNotEmpty(data)){
            limit = JSON.parseObject(data, ConfigBean.NumberLimit.class);
        }
    }

    public void recordSerial(String serial){
        if(isEnabled()){
            // Type 1 example: with total 10 and current 7, requests pass while 3 > count, so count
            // goes 0, 1, 2, 3 and the fourth is refused. Type 2 example: with total 5 and 5
            // serials held, a new serial is refused, but one already in the set passes and is
            // reported again.
            switch (limit.type){
                case 1:
                    if(limit.total - limit.current > count){
                        count++;
                        serials.add(serial);
                        ApiManager.getInstance().reportRecord(serial);
                    }
                    break;
                case 2:
                    if(limit.total > serials.size() || serials.contains(serial)){
                        count++;
                        serials.add(serial);
                        ApiManager.getInstance().reportRecord(serial);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    public int getRemaining(){
        // VIP users and a disabled limit both get Integer.MAX_VALUE, meaning no limit.
        if(!UserManager.getInstance().isVip() && isEnabled()){
            // Clamps to 0 when the server's used amount already exceeds the total.
            if(limit.current > limit.total){
                return 0;
            }

            int remaining;
            switch (limit.type){
                case 1:
                    // For total 10, current 7 and count 2 this gives 1.
                    remaining = limit.total - limit.current - count;
                    break;
                case 2:
                    remaining = limit.total - serials.size();
                    break;
                default:
                    remaining = Integer.MAX_VALUE;
                    break;
            }

            return remaining;
        }
        return Integer.MAX_VALUE;
    }

    public int getTotal(){
        return limit == null ? 0 : limit.total;
    }

    public boolean containsSerial(String serial){
        return serials.contains(serial);
    }

    public boolean canAdd(String serial){
        boolean canAdd = false;
        // When the limit is disabled or absent canAdd stays false; unknown types allow the
        // request.
        if(isEnabled()){
            switch (limit.type){
                case 1:
                    if(limit.total - limit.current > count){
                        canAdd = true;
                    }
                    break;
                case 2:
                    if(limit.total > serials.size() || serials.contains(serial)){
                        canAdd = true;
                    }
                    break;
                default:
                    canAdd = true;
                    break;
            }
        }

        return canAdd;
    }

    public boolean isEnabled(){
        return limit != null && limit.isOpen;
    }

    public void setLimit(ConfigBean.NumberLimit limit) {
        this.limit = limit;
        if(limit != null){
            // count restarts at 0 because the new limit.current is taken as the amount used;
            // serials are merged with the comma-split currentSerialNo, not replaced. A null limit
            // only clears the in-memory value.
            count = 0;
            PreferenceStore.getInstance().put(Preference.NUMBER_LIMIT_DATA, JSON.toJSONString(limit));
            if(limit.type == 2 && StringUtil.isNotEmpty(limit.currentSerialNo)){
                serials.addAll(Arrays.asList(limit.currentSerialNo.split(",")));
            }
        }
    }
}

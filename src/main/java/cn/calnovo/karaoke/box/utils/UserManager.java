/*
 * Keeps the current user in a lazily created singleton, loading it once from preferences as JSON
 * through fastjson and writing it back on every set. Logged-in means a user exists with a
 * non-empty uuid. Logout keeps the profile but stores a copy with the uuid cleared. setCurrentUser
 * posts EventUserInfo(21) on EventBus whenever user presence or uuid changes.
 */
package cn.calnovo.karaoke.box.utils;

import android.text.TextUtils;

import cn.calnovo.karaoke.box.config.PreferenceStore;
import cn.calnovo.karaoke.box.consts.Preference;
import cn.calnovo.karaoke.box.model.event.EventUserInfo;
import cn.calnovo.karaoke.box.model.net.UserBean;

import com.alibaba.fastjson.JSON;

import org.greenrobot.eventbus.EventBus;

public class UserManager {

    private static UserManager instance;
    private UserBean currentUser;

    public static UserManager getInstance() {
        synchronized (UserManager.class) {
            if (instance == null) {
                synchronized (UserManager.class) {
                    if (instance == null) {
                        instance = new UserManager();
                    }
                }
            }
        }
        return instance;
    }


    /**
     * Parses the stored JSON only while nothing is cached. If nothing is stored it returns null
     * and tries again on the next call.
     */
    public UserBean getCurrentUser() {
        if (null == currentUser) {
            String userJson = PreferenceStore.getInstance().getString(Preference.USER_INFO, null);
            if (null != userJson) {
                currentUser = JSON.parseObject(userJson, UserBean.class);
            }
        }

        return currentUser;
    }

    public boolean isLoggedIn() {
        if (null == currentUser) {
            currentUser = getCurrentUser();
        }

        return null != currentUser && !TextUtils.isEmpty(currentUser.uuid);
    }

    public boolean isVip() {

        try {
            if (null == currentUser) {
                currentUser = getCurrentUser();
            }

            // Only a vipStatus of exactly 1 counts; parse failures are logged and reported as not
            // VIP.
            if (null != currentUser && currentUser.vipStatus == 1) {
                return true;
            }
        } catch (Exception e) {
            com.orhanobut.logger.Logger.e(e.toString());
        }
        return false;
    }

    public void logout() {
        if (null == currentUser) {
            currentUser = getCurrentUser();
        }

        if (null != currentUser && !TextUtils.isEmpty(currentUser.uuid)) {
            // A JSON round trip gives a separate object, so clearing its uuid leaves currentUser
            // untouched until setCurrentUser compares them. Mutating currentUser directly would
            // make both uuids null, and no change event would be posted.
            UserBean loggedOutUser = JSON.parseObject(JSON.toJSONString(currentUser), UserBean.class);
            loggedOutUser.uuid = null;
            setCurrentUser(loggedOutUser);
        }
    }

    public void setCurrentUser(UserBean userBean) {

        // Unchanged only when both are null, or both exist with equal uuids, compared null-safely.
        // Example: old uuid "a" and new uuid null counts as changed and posts the event; the same
        // uuid with other fields edited does not.
        boolean isChanged = !((userBean == null && currentUser == null) || (userBean != null && currentUser != null
                && (currentUser.uuid == null ? userBean.uuid == null : currentUser.uuid.equals(userBean.uuid))));
        currentUser = userBean;

        if (isChanged) {
            EventBus.getDefault().post(new EventUserInfo(21));
        }
        // The store is updated on every call, even when no event was posted, so edits to other
        // fields still persist.
        if (currentUser == null) {
            PreferenceStore.getInstance().remove(Preference.USER_INFO);
        } else {
            PreferenceStore.getInstance().put(Preference.USER_INFO, JSON.toJSONString(currentUser));
        }
    }
}

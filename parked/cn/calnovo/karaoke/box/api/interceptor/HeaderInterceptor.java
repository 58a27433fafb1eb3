package cn.calnovo.karaoke.box.api.interceptor;

import androidx.annotation.NonNull;

import cn.calnovo.karaoke.box.model.net.UserBean;
import cn.calnovo.karaoke.box.utils.DeviceIdProvider;
import cn.calnovo.karaoke.box.utils.UserManager;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 每个请求带上设备与用户信息.
 */
public class HeaderInterceptor implements Interceptor {

    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        DeviceIdProvider device = DeviceIdProvider.getInstance();
        Request.Builder builder = chain.request().newBuilder();
        header(builder, "deviceId", device.getDeviceId());
        header(builder, "sn", device.getSn());
        header(builder, "mac", device.getMac());
        header(builder, "model", device.getModel());
        header(builder, "channel", device.getChannel());
        header(builder, "appVersion", device.getAppVersion());
        header(builder, "appVersionCode", device.getAppVersionCode());
        header(builder, "romVersion", device.getRomVersion());
        header(builder, "language", device.getLanguage());
        header(builder, "platformType", String.valueOf(device.getPlatformType()));
        UserBean user = UserManager.getInstance().getCurrentUser();
        if (user != null) {
            header(builder, "userUuid", user.uuid);
        }
        return chain.proceed(builder.build());
    }

    private static void header(Request.Builder builder, String name, String value) {
        if (value != null && !value.isEmpty()) {
            builder.header(name, value);
        }
    }
}

package cn.calnovo.karaoke.box.api;

/**
 * 后台地址与缓存配置.
 * The backend address is the setting {@code karaoke.api.url} (a system property, else the
 * environment variable {@code KARAOKE_API_URL}); without it, this machine.
 */
public class ApiConfig {
    public static final String BASE_URL = setting("karaoke.api.url", "KARAOKE_API_URL", "http://127.0.0.1:8080/");
    /** 当前使用的地址，dns/point 返回的 main 会改写它 */
    public static String baseUrl = BASE_URL;
    /** dns/point 服务 */
    public static final String PROD_DNS_URL = BASE_URL;
    public static final String TEST_DNS_URL = BASE_URL;
    public static final String IMAGE_URL_PREFIX = BASE_URL + "image/";
    public static final String CACHE_KEY_PREFIX = "api:";

    private static String setting(String property, String env, String fallback) {
        String value = System.getProperty(property);
        if (value == null || value.isEmpty()) value = System.getenv(env);
        if (value == null || value.isEmpty()) return fallback;
        return value.endsWith("/") ? value : value + "/";
    }
}

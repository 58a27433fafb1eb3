/*
 * Cache converter that stores each object as UTF-8 JSON text through fastjson and parses it back
 * into the requested type. Both directions swallow any exception: load then returns null and
 * writer returns false, so a corrupt or unreadable entry surfaces as a missing value rather than
 * an error.
 */
package cn.calnovo.karaoke.box.api.cache;

import com.alibaba.fastjson.JSON;
import com.zhouyou.http.cache.converter.IDiskConverter;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;

/**
 * 请求缓存的磁盘转换器：以 JSON 文本保存.
 */
public class DiskCacheConverter implements IDiskConverter {

    @Override
    public <T> T load(InputStream source, Type type) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            // The whole stream is gathered in 8 KB chunks first, because parseObject needs the
            // complete text.
            while ((n = source.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return JSON.parseObject(new String(out.toByteArray(), StandardCharsets.UTF_8), type);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public boolean writer(OutputStream sink, Object data) {
        try {
            sink.write(JSON.toJSONString(data).getBytes(StandardCharsets.UTF_8));
            sink.flush();
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}

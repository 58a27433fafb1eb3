/*
 * Annotation for types carrying a host and a port as strings, kept at run time so reflection can
 * read it.
 */
package cn.calnovo.karaoke.box.endpoint;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标注在可选的 Proxy 类上，给出代理的主机与端口
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ServerEndpoint {
    String host();

    String port();
}

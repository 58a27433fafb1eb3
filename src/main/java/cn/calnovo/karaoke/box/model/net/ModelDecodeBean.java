/*
 * Two integer settings per device model, read as public fields.
 */
package cn.calnovo.karaoke.box.model.net;

/**
 * 机型默认的解码与渲染方式.
 */
public class ModelDecodeBean {
    public int decode;
    public int surfaceMode;
}

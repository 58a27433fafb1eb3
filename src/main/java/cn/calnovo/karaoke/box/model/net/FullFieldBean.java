/*
 * Generic response holder with two typed payloads, a message and an int status.
 */
package cn.calnovo.karaoke.box.model.net;

public class FullFieldBean<T, T1> {
    public T data;
    public T1 data1;
    public String msg;
    public int status;

    @Override
    public String toString() {
        return "FullFieldBean{" +
                "data=" + data +
                ", data1=" + data1 +
                ", msg='" + msg + '\'' +
                ", status=" + status +
                '}';
    }
}

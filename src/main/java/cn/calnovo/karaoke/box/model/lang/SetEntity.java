/*
 * Plain holder of two resource ids and three text fields.
 */
package cn.calnovo.karaoke.box.model.lang;

public class SetEntity {
    public int resId;
    public int bgId;
    public String title;
    public String subtitle;
    public String desc;
}

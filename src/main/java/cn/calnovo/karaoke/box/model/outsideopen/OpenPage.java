/*
 * Extends the base page with three strings, a module ns, a sub-page type and an id, stored as
 * given with plain getters and setters.
 */
package cn.calnovo.karaoke.box.model.outsideopen;

public class OpenPage extends BaseOpenPage{
    /**
     * 当前模块
     */
    private String ns;
    /**
     * 当前子页面
     */
    private String type;
    /**
     * id参数
     */
    private String id;

    public String getId() {
        return id;
    }

    public String getNs() {
        return ns;
    }

    public String getType() {
        return type;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNs(String ns) {
        this.ns = ns;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Prints all five fields, including the inherited title and pageCode read directly from
        // the base class.
        return "OpenPage{" +
                "ns='" + ns + '\'' +
                ", type='" + type + '\'' +
                ", id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", pageCode='" + pageCode + '\'' +
                '}';
    }
}

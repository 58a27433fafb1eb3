/*
 * Names the two kinds of object a play report can refer to, each carrying its string as typeName.
 */
package cn.calnovo.karaoke.box.utils;

/**
 * 播放信息上报的对象类型
 */
public class ReportObjTool {

    public enum Type {
        /** 播放列表（已点） */
        LIST("list"),
        /** 播放历史（已唱） */
        HISTORY("history");

        public final String typeName;

        Type(String typeName) {
            this.typeName = typeName;
        }
    }
}

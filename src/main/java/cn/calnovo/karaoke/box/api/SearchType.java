/*
 * Each search-type constant carries the string sent for the type parameter, read through getType;
 * ACTOR_WRITE, for example, yields "actorWrite".
 */
package cn.calnovo.karaoke.box.api;

/**
 * 搜索类型，music/search 的 type 参数.
 */
public enum SearchType {
    MEDIA("media"),
    ACTOR_WRITE("actorWrite"),
    ACTOR_AND_MEDIA_WRITE("actorAndMediaWrite"),
    ACTOR_AND_MEDIAS("actorAndMedias");

    private final String type;

    SearchType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}

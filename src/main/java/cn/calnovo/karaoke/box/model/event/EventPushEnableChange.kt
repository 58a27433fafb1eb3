/*
 * A data class holding a single mutable enable flag, so its equals, hashCode and toString all come
 * from that flag.
 */
package cn.calnovo.karaoke.box.model.event

data class EventPushEnableChange(
    var enable: Boolean
)

/*
 * Holds a web dialog request as a show flag, priority, optional show time, tag and url, compared
 * by identity because it is not a data class.
 */
package cn.calnovo.karaoke.box.model.event

class EventWebDialog(
    var priority: Int = 1, //优先级，默认 1
    var show: Boolean = false,
    var showTime: Long? = null,
    var tag: String = "webDialog",
    var url: String? = null
)

/*
 * Describes an action as notice and title text plus a targetType string, next to three target
 * objects that are each built eagerly. As a result, urlOpen, pageOpen and webOpen are never null,
 * even when only one of them is used.
 */
package cn.calnovo.karaoke.box.model.net

import com.calnovo.epg.model.target.TargetPageOpen
import com.calnovo.epg.model.target.TargetUrlOpen
import com.calnovo.epg.model.target.TargetWebOpen

class ActionActive {
    var notice: String = ""
    var targetType: String = ""
    var title: String = ""
    var urlOpen = TargetUrlOpen()
    var pageOpen = TargetPageOpen()
    var webOpen = TargetWebOpen()
}

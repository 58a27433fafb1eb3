/*
 * Free-VIP settings where status defaults to -1, unlike FreeVipBean's 0, and vipTime and bgUrl
 * default to empty strings.
 */
package cn.calnovo.karaoke.box.model.net

class FreeGetVipConfigBean {
    var status =-1
    var vipTime =""
    var bgUrl =""
}

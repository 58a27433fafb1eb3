/*
 * Tracks shown dialog fragments by tag under one lock and decides whether a dialog of a given
 * level may appear, dismissing lower-priority ones to make room.
 */
package com.calnovo.ui.dialog

import androidx.annotation.NonNull
import com.calnovo.ui.dialog.base.BaseDialogFragment

object DialogManager {

    private var priorityInfo: BaseDialogFragment.KeyEventListener? = null

    private var priority: Int = 0

    private val dialogs = mutableMapOf<String, BaseDialogFragment>()

    @Synchronized
    fun register(tag: String, dialog: BaseDialogFragment){
        dialogs[tag] = dialog
    }

    @Synchronized
    fun canShow(@NonNull tag: String, level: Int): Boolean{
        if (dialogs.containsKey(tag)){
            return false
        }
        // Entries are scanned in insertion order. A higher level blocks, an equal level decides at
        // once, and each lower level met before that is dismissed and removed. For example, with
        // levels 1 then 5 registered, a request at level 3 dismisses 1 and then returns false at
        // 5.
        for (d in dialogs.entries.toList()){
            if (d.value.getConfig().priority() > level){
                return false
            }else if (d.value.getConfig().priority() == level) {
                // An equal level allows the new dialog unless that level is Int.MAX_VALUE, which
                // blocks it.
                return level != Int.MAX_VALUE
            }
            d.value.dismiss()
            dialogs.remove(d.key)
        }
        return true
    }

    @Synchronized
    fun dismissAll() {
        for (d in dialogs.entries.toList()) {
            d.value.dismiss()
            dialogs.remove(d.key)
        }
    }


    @Synchronized
    fun dismissExceptPriority(exceptPriority: Int){
        dialogs.filter{ it.value.getConfig().priority() !=  exceptPriority}.let {
            it.forEach { item ->
                item.value.dismiss()
                dialogs.remove(item.key)
            }
        }
    }

    fun getPriorityInfo(): BaseDialogFragment.KeyEventListener? {
        return priorityInfo
    }

    fun getPriority() : Int {
        return priority
    }


    @Synchronized
    fun onDismiss(tag: String) {
        if (dialogs.containsKey(tag)) {
            dialogs.remove(tag)
        }
    }

    fun setPriority(p: Int) {
        priority = p
    }
}

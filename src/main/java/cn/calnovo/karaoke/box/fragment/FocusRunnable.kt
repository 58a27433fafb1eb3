/*
 * Moves focus to the view held in the shared reference when run.
 */
package cn.calnovo.karaoke.box.fragment

import android.view.View

import kotlin.jvm.internal.Ref

internal class FocusRunnable(private val ref: Ref.ObjectRef<View?>) : Runnable {
    override fun run() {
        ref.element!!.requestFocus()
    }
}

/*
 * Base for dialog wrappers that also handle key events: subclasses configure the dialog and build
 * its content view.
 */
package com.calnovo.ui.dialog

import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup

abstract class BaseDialog<T> : DialogInterface.OnKeyListener{
    lateinit var dialog: UniversalDialog

    abstract fun setupDialog()
    abstract fun createView(context: Context,container: ViewGroup): View

}

/*
 * Reuses HeaderView unchanged under a separate class name.
 */
package cn.calnovo.karaoke.box.widget

import android.content.Context
import android.util.AttributeSet

class MainHeader @JvmOverloads constructor(context: Context, attrs: AttributeSet?, defStyle: Int = 0) : HeaderView(context, attrs, defStyle)

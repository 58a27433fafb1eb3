/*
 * Null-safe emptiness check in which null counts as empty.
 */
package cn.calnovo.karaoke.box.utils

/**
 * List 工具
 */
class ListUtil {

  companion object {
    fun isNullOrEmpty(list: List<*>?): Boolean {
      return list?.isEmpty() ?: true
    }
  }
}

/*
 * Holds the resource ID constant for the app name string.
 */
package cn.calnovo.umeng;

public final class R$string {
  public static final int app_name = 0x7f11006c;

  private R$string() {
  }
}

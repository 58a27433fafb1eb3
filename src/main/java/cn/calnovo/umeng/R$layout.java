/*
 * Holds resource ID constants for the banner and shade push notification layouts.
 */
package cn.calnovo.umeng;

public final class R$layout {
  public static final int upush_notification_banner_layout = 0x7f0c012d;

  public static final int upush_notification_shade_layout = 0x7f0c012e;

  private R$layout() {
  }
}

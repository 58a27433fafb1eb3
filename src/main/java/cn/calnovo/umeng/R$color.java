/*
 * Holds resource ID constants for the push notification title and content colors.
 */
package cn.calnovo.umeng;

public final class R$color {
  public static final int upush_notification_content_color = 0x7f060139;

  public static final int upush_notification_title_color = 0x7f06013a;

  private R$color() {
  }
}

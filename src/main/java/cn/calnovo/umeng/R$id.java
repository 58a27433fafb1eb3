/*
 * Holds resource ID constants for the views used by push notifications, such as the title,
 * content, date, icons, layouts and app name.
 */
package cn.calnovo.umeng;

public final class R$id {
  public static final int upush_notification_app_name = 0x7f090469;

  public static final int upush_notification_banner = 0x7f09046a;

  public static final int upush_notification_content = 0x7f09046b;

  public static final int upush_notification_content_layout = 0x7f09046c;

  public static final int upush_notification_date = 0x7f09046d;

  public static final int upush_notification_large_iv = 0x7f09046e;

  public static final int upush_notification_shade_iv = 0x7f09046f;

  public static final int upush_notification_small_icon = 0x7f090470;

  public static final int upush_notification_title = 0x7f090471;

  public static final int upush_notification_top_layout = 0x7f090472;

  /**
   * The private constructor keeps this constant holder from being instantiated.
   */
  private R$id() {
  }
}

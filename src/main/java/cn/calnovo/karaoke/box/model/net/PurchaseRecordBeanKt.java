/*
 * Declares an empty final class with no fields or methods.
 */
package cn.calnovo.karaoke.box.model.net;

public final class PurchaseRecordBeanKt {}

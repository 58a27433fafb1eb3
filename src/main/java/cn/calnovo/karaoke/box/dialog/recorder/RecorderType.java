/*
 * Enum with exactly two constants, DONGLE and BLE, carrying no fields.
 */
package cn.calnovo.karaoke.box.dialog.recorder;

public enum RecorderType {
    DONGLE,
    BLE
}

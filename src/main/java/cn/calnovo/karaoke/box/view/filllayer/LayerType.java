/*
 * Selects which built-in layout UniformFillLayer.showLayerWithQr inflates.
 */
package cn.calnovo.karaoke.box.view.filllayer;

public enum LayerType {
    NO_DATA, NO_DATA_QR, NO_NET
}

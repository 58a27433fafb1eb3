/*
 * Supplies a new BannerItemCreator each time a banner page is built.
 */
package cn.calnovo.karaoke.box.view.mzbanner;

/**
 * 为轮播的每一页创建一个 BannerItemCreator
 */
public interface ViewFactory<VH extends BannerItemCreator> {

    VH create();
}

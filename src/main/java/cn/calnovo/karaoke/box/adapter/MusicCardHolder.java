/*
 * A carousel card holder that behaves exactly as OperaListHolder, adding a typed listener whose
 * setter forwards to setListener.
 */
package cn.calnovo.karaoke.box.adapter;

/**
 * 歌曲卡片轮播项：即 OperaListHolder(opera_list_item 布局，点歌/演唱两个按钮)
 */
public class MusicCardHolder extends OperaListHolder {

    public interface OnItemClickListener extends OperaListHolder.ItemClickListener {
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        setListener(listener);
    }
}

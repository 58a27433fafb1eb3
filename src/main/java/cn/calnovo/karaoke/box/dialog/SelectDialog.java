/*
 * Plain Dialog created through its Builder that lists items in an adapter and toggles an item's
 * selection on each click. Selection lives in the adapter's map keyed by item id; the items
 * themselves change only on OK, when each gets setSelected from that map and the whole list, not
 * just the chosen items, goes to the listener after dismissing. show sizes the window either full
 * screen or to its content, depending on standalone.
 */
package cn.calnovo.karaoke.box.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import java.util.ArrayList;
import java.util.List;

import cn.calnovo.karaoke.box.adapter.ItemCommonSelectAdapter;
import cn.calnovo.karaoke.box.databinding.DialogItemSelectBinding;
import cn.calnovo.karaoke.box.dialog.select.SelectableItem;
import cn.calnovo.karaoke.opera.R;

/**
 * 多选对话框：点一项切换选中，确定后把各项(已更新选中状态)交给 SelectListener
 */
public class SelectDialog<T extends SelectableItem> extends Dialog {

    public interface SelectListener<T> {
        void onSelected(List<T> selected);
    }

    private final Builder<T> builder;
    private ItemCommonSelectAdapter<T> adapter;

    private SelectDialog(Builder<T> builder) {
        super(builder.context, R.style.dialog_universal);
        // The builder is kept so show can read standalone later.
        this.builder = builder;
        DialogItemSelectBinding binding = DialogItemSelectBinding.inflate(LayoutInflater.from(builder.context));
        setContentView(binding.getRoot());
        binding.title.setText(builder.title);
        binding.subTitle.setText(builder.subTitle);
        // Only a null subtitle hides the view; an empty string still leaves an empty line visible.
        binding.subTitle.setVisibility(builder.subTitle == null ? View.GONE : View.VISIBLE);
        adapter = new ItemCommonSelectAdapter<>(builder.context, builder.data, R.layout.item_choose_base);
        binding.contentView.setAdapter(adapter);
        binding.contentView.setOnItemClickListener((parent, view, position, id) -> {
            T item = builder.data.get(position);
            Boolean selected = adapter.getSelectedItems().get(item.getItemId());
            // An item with no map entry counts as unselected, so the first click selects it.
            adapter.setItemSelected(position, item.getItemId(), selected == null || !selected);
        });
        binding.okButton.setOnClickListener(v -> {
            // result keeps builder.data order and contains every item, with selected ones flagged.
            List<T> result = new ArrayList<>();
            for (T item : builder.data) {
                Boolean selected = adapter.getSelectedItems().get(item.getItemId());
                item.setSelected(selected != null && selected);
                result.add(item);
            }
            dismiss();
            // The listener runs after dismiss, with the same item objects that were passed to
            // setData.
            if (builder.selectListener != null) builder.selectListener.onSelected(result);
        });
        binding.contentView.requestFocus();
    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        if (window != null) {
            // 独立页面时铺满屏幕，嵌在其他页面里时按内容大小居中
            int size = builder.standalone ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
            // The same size applies to width and height.
            window.setLayout(size, size);
        }
    }

    public static class Builder<T extends SelectableItem> {
        private final Context context;
        /**
         * Defaults to an empty list, so without setData the dialog has no rows and OK delivers an
         * empty list.
         */
        private List<T> data = new ArrayList<>();
        private String title;
        private String subTitle;
        /**
         * Full-screen unless setStandalone(false) is called.
         */
        private boolean standalone = true;
        private SelectListener<T> selectListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder<T> setData(List<T> data) {
            // The list is stored by reference; OK later mutates these same item objects.
            this.data = data;
            return this;
        }

        public Builder<T> setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder<T> setSubTitle(String subTitle) {
            this.subTitle = subTitle;
            return this;
        }

        public Builder<T> setStandalone(boolean standalone) {
            this.standalone = standalone;
            return this;
        }

        public Builder<T> setSelectListener(SelectListener<T> listener) {
            this.selectListener = listener;
            return this;
        }

        public SelectDialog<T> build() {
            return new SelectDialog<>(this);
        }
    }
}

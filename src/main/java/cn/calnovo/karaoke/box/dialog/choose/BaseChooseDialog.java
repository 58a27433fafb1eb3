/*
 * Builds a titled choice dialog whose list rows come from a subclass. createView inflates the
 * layout, takes the list and title views, creates an empty backing list and adapter, sets the
 * title, then appends whatever loadItems returns. addItems can append more later, and the adapter
 * refreshes over the same shared list.
 */
package cn.calnovo.karaoke.box.dialog.choose;

import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.calnovo.karaoke.box.adapter.ItemChooseAdapter;
import cn.calnovo.karaoke.box.databinding.DialogChooseBinding;
import cn.calnovo.karaoke.box.model.lang.ItemChooseBean;
import cn.calnovo.karaoke.opera.R;

import com.calnovo.sdk.view.multiview.FocusStateMultiColumnView;
import com.calnovo.ui.dialog.BaseDialog;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseChooseDialog<T extends ItemChooseBean> extends BaseDialog {
    private ItemChooseAdapter adapter;
    private DialogChooseBinding binding;
    private List items;
    FocusStateMultiColumnView listView;
    TextView titleView;
    private String title;

    public BaseChooseDialog(String title) {
        this.title = title;
    }

    private void initList() {
        this.items = new ArrayList();
        // The adapter is handed the same list object that addItems fills, so rows added there
        // appear after notifyDataSetChanged.
        this.adapter = new ItemChooseAdapter<>(this.dialog.getContext(), this.items, R.layout.item_choose_base);
        this.listView.setAdapter(this.adapter);
    }

    protected abstract List<T> loadItems();

    private void bindTitle() {
        this.titleView.setText(this.title);
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void setupDialog() {
    }

    @Override
    public View createView(Context context, ViewGroup viewGroup) {
        this.binding = DialogChooseBinding.inflate(LayoutInflater.from(context), viewGroup, false);
        this.listView = this.binding.listView;
        this.titleView = this.binding.tipsText;
        // initList must run before addItems, which uses both items and adapter; calling addItems
        // before createView reaches null fields.
        initList();
        bindTitle();
        addItems(loadItems());
        return this.binding.getRoot();
    }

    /**
     * A null list makes addAll throw; an empty one only triggers a refresh.
     */
    protected void addItems(List<T> newItems) {
        this.items.addAll(newItems);
        this.adapter.notifyDataSetChanged();
    }

    protected ItemChooseAdapter getAdapter() {
        return this.adapter;
    }
}

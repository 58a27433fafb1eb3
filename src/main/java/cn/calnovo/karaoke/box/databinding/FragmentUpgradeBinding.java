/*
 * Binds the fragment_upgrade layout, whose LinearLayout root holds upgrade text, a download bar
 * with size and progress texts, status and action texts, a title and a ProgressBar. bind resolves
 * all twelve child views by id in a fixed order and passes them to the private constructor.
 * inflate builds the tree from the layout resource and delegates to bind. Any missing view stops
 * the lookups and raises a NullPointerException that names the absent id, so a returned binding
 * always has every field set.
 */
package cn.calnovo.karaoke.box.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.calnovo.karaoke.opera.R;

public final class FragmentUpgradeBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView upgradeContent;

    /**
     * Looked up from the root by id like the other children, not taken from the root itself, so it
     * is a separate LinearLayout.
     */
    @NonNull
    public final LinearLayout downloadFunctionBar;

    @NonNull
    public final TextView downloadSizeText;

    @NonNull
    public final TextView downloadProgress;

    @NonNull
    public final TextView latestVersion;

    @NonNull
    public final TextView statusChangeText;

    @NonNull
    public final TextView statusUpdateOk;

    @NonNull
    public final TextView updateCancel;

    @NonNull
    public final TextView updateNextTime;

    @NonNull
    public final TextView updatingNoticeText;

    @NonNull
    public final TextView setTitle;

    @NonNull
    public final ProgressBar tipProgress;

    /**
     * The constructor stays private, so a binding can only come from bind, after every lookup has
     * passed.
     */
    private FragmentUpgradeBinding(@NonNull LinearLayout rootView, @NonNull TextView upgradeContent,
            @NonNull LinearLayout downloadFunctionBar, @NonNull TextView downloadSizeText,
            @NonNull TextView downloadProgress, @NonNull TextView latestVersion,
            @NonNull TextView statusChangeText, @NonNull TextView statusUpdateOk,
            @NonNull TextView updateCancel, @NonNull TextView updateNextTime,
            @NonNull TextView updatingNoticeText, @NonNull TextView setTitle,
            @NonNull ProgressBar tipProgress) {
        this.rootView = rootView;
        this.upgradeContent = upgradeContent;
        this.downloadFunctionBar = downloadFunctionBar;
        this.downloadSizeText = downloadSizeText;
        this.downloadProgress = downloadProgress;
        this.latestVersion = latestVersion;
        this.statusChangeText = statusChangeText;
        this.statusUpdateOk = statusUpdateOk;
        this.updateCancel = updateCancel;
        this.updateNextTime = updateNextTime;
        this.updatingNoticeText = updatingNoticeText;
        this.setTitle = setTitle;
        this.tipProgress = tipProgress;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * When attachToParent is true, parent must not be null, because addView is called on it.
     */
    @NonNull
    public static FragmentUpgradeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The false flag returns the layout's own root instead of the parent, which is the view
        // bind expects to search and cast.
        View root = inflater.inflate(R.layout.fragment_upgrade, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentUpgradeBinding bind(@NonNull View rootView) {
        int id;
        // The labelled block lets any failed lookup jump straight to the error path, with id left
        // at the failing resource.
        missingId: {
            id = R.id.act_upgrade_content;
            TextView upgradeContent = rootView.findViewById(id);
            if (upgradeContent == null) {
                break missingId;
            }

            id = R.id.act_upgrade_download_functionbar;
            LinearLayout downloadFunctionBar = rootView.findViewById(id);
            if (downloadFunctionBar == null) {
                break missingId;
            }

            // If this view is missing, the block exits with id equal to
            // R.id.act_upgrade_download_nowfilesize_totalsize, and the nine later lookups never
            // run.
            id = R.id.act_upgrade_download_nowfilesize_totalsize;
            TextView downloadSizeText = rootView.findViewById(id);
            if (downloadSizeText == null) {
                break missingId;
            }

            id = R.id.act_upgrade_download_progress;
            TextView downloadProgress = rootView.findViewById(id);
            if (downloadProgress == null) {
                break missingId;
            }

            id = R.id.act_upgrade_net_latest_version;
            TextView latestVersion = rootView.findViewById(id);
            if (latestVersion == null) {
                break missingId;
            }

            id = R.id.act_upgrade_status_change_tv;
            TextView statusChangeText = rootView.findViewById(id);
            if (statusChangeText == null) {
                break missingId;
            }

            id = R.id.act_upgrade_status_update_ok;
            TextView statusUpdateOk = rootView.findViewById(id);
            if (statusUpdateOk == null) {
                break missingId;
            }

            id = R.id.act_upgrade_update_cancle;
            TextView updateCancel = rootView.findViewById(id);
            if (updateCancel == null) {
                break missingId;
            }

            id = R.id.act_upgrade_update_nexttime;
            TextView updateNextTime = rootView.findViewById(id);
            if (updateNextTime == null) {
                break missingId;
            }

            id = R.id.act_upgrade_updating_notice_text;
            TextView updatingNoticeText = rootView.findViewById(id);
            if (updatingNoticeText == null) {
                break missingId;
            }

            id = R.id.fragment_set_title;
            TextView setTitle = rootView.findViewById(id);
            if (setTitle == null) {
                break missingId;
            }

            id = R.id.tip_progress;
            ProgressBar tipProgress = rootView.findViewById(id);
            if (tipProgress == null) {
                break missingId;
            }

            // Casting to LinearLayout fails with ClassCastException if the supplied root has
            // another type.
            return new FragmentUpgradeBinding((LinearLayout) rootView, upgradeContent,
                    downloadFunctionBar, downloadSizeText, downloadProgress, latestVersion,
                    statusChangeText, statusUpdateOk, updateCancel, updateNextTime,
                    updatingNoticeText, setTitle, tipProgress);
        }
        // Converts the numeric id into its full resource name, so the exception message identifies
        // which view is missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

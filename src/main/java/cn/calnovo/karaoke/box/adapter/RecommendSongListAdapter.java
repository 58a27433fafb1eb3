/*
 * Shows recommended song lists in a RecyclerView, each row with a rounded poster loaded by Glide,
 * an optional mark tag, the list name and a selected background. A click passes the bound position
 * to the OnSongListClickListener. The adapter keeps no selection state of its own and reads it
 * from each SongListInfo.
 */
package cn.calnovo.karaoke.box.adapter;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.calnovo.karaoke.box.model.net.SongListInfo;
import cn.calnovo.karaoke.opera.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.calnovo.sdk.util.image.ImageOptions;

import java.util.List;

public class RecommendSongListAdapter extends RecyclerView.Adapter<RecommendSongListAdapter.SongListViewHolder> {

    private final List<SongListInfo> songs;
    private final OnSongListClickListener listener;

    public RecommendSongListAdapter(List<SongListInfo> songs, OnSongListClickListener listener) {
        this.songs = songs;
        this.listener = listener;
    }

    @Override
    @NonNull
    public SongListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recommend_list_layout, parent, false);
        return new SongListViewHolder(view);
    }

    /**
     * SuppressLint silences the lint warning about capturing the position parameter; the click
     * handler reports the position as of this bind.
     */
    @Override
    public void onBindViewHolder(@NonNull SongListViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        SongListInfo songListInfo = songs.get(position);
        holder.loadPoster(R.id.posterImage, songListInfo.getOttPic());
        // The tag is hidden for an empty or null mark.
        holder.setVisibility3(R.id.recommendTag, TextUtils.isEmpty(songListInfo.getMark()) ? View.GONE : View.VISIBLE);
        holder.setText3(R.id.recommendTag, songListInfo.getMark());

        holder.setText3(R.id.songListName, songListInfo.getName());

        holder.setSelectedState(songListInfo.isSelected());
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(view, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return songs == null ? 0 : songs.size();
    }

    public interface OnSongListClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Keeps the root view and finds child views by id on each call.
     */
    static class SongListViewHolder extends RecyclerView.ViewHolder {
        private final View rootView;
        /**
         * Built once per holder from the shared ImageOptions defaults, adding a placeholder and
         * 15-pixel rounded corners.
         */
        private RequestOptions roundQuickOptions;

        public SongListViewHolder(@NonNull View itemView) {
            super(itemView);
            rootView = itemView;
            roundQuickOptions = ImageOptions.getInstance().getRequestOptions().placeholder(R.drawable.placeholder).transform(new RoundedCorners(15));
        }

        public void setVisibility3(int resid, int visibility) {
            rootView.findViewById(resid).setVisibility(visibility);
        }

        public void setText3(int resid, String text) {
            ((TextView) rootView.findViewById(resid)).setText(text);
        }

        /**
         * Glide ties the request to the ImageView, so loading a new URL into a recycled holder
         * replaces the earlier request.
         */
        public void loadPoster(int resid, String url) {
            ImageView imageView = rootView.findViewById(resid);
            Glide.with(imageView.getContext()).load(url).apply(roundQuickOptions).into(imageView);
        }

        /**
         * Swaps between recommend_music_bg_f and recommend_music_bg_n; no child view changes with
         * selection.
         */
        public void setSelectedState(boolean isSelected) {
            rootView.setBackgroundResource(isSelected ? R.drawable.recommend_music_bg_f : R.drawable.recommend_music_bg_n);
        }
    }
}

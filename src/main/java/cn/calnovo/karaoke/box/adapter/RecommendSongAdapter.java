/*
 * Shows recommended songs in a RecyclerView, each row with an optional mark tag, the song name,
 * joined actor names, a selected look and an already-added indicator. The added indicator is read
 * from the NormalPlayList singleton by serial number. A click is passed to the OnItemClickListener
 * with the row position, and then the indicator is forced visible.
 */
package cn.calnovo.karaoke.box.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.calnovo.karaoke.box.model.response.MusicListInfoBean.MusicInfo;
import cn.calnovo.karaoke.box.player.core.NormalPlayList;
import cn.calnovo.karaoke.box.utils.ListUtil;
import cn.calnovo.karaoke.opera.R;

import java.util.List;

public class RecommendSongAdapter extends RecyclerView.Adapter<RecommendSongAdapter.RecommendSongViewHolder> {

    private final List<MusicInfo> songs;
    private final RecommendSongAdapter.OnItemClickListener listener;

    public RecommendSongAdapter(List<MusicInfo> songs, OnItemClickListener listener) {
        this.songs = songs;
        this.listener = listener;
    }

    @Override
    @NonNull
    public RecommendSongViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recommend_music_layout, parent, false);
        return new RecommendSongViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecommendSongViewHolder holder, final int position) {
        MusicInfo song = songs.get(position);
        // The tag is hidden for an empty or null mark, so a recycled row doesn't show an earlier
        // one.
        holder.setVisibility2(R.id.recommendTag, TextUtils.isEmpty(song.getMark()) ? View.GONE : View.VISIBLE);
        holder.setText2(R.id.recommendTag, song.getMark());

        holder.setText2(R.id.songName, song.getNameNorm());

        String actorNames = joinActorNames(song.getActor(), song.getActorsName());
        holder.setText2(R.id.actorName, actorNames);

        holder.setSelectedState(R.id.addBtn, song.isSelected);
        holder.setHasAddedState(R.id.hasAdd, song.getSerialNo());


        // The listener receives the position captured at bind time; the hasAdd view is then shown
        // at once, without waiting for a rebind.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(view, position);
                view.findViewById(R.id.hasAdd).setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Joins actor display names with "/": actors A and B give "A/B", because the trailing
     * separator is removed after the loop. With a null or empty actor list it falls back to
     * actorsName, or to an empty string when that is null.
     */
    private String joinActorNames(List<MusicInfo.ActorInfo> actor, String actorsName) {
        StringBuilder actorNames = new StringBuilder();
        if (ListUtil.Companion.isNullOrEmpty(actor)) {
            return actorsName != null ? actorsName : "";
        } else {
            for (MusicInfo.ActorInfo actorInfo : actor) {
                actorNames.append(actorInfo.getNameNorm()).append("/");
            }
            actorNames.deleteCharAt(actorNames.length() - 1);
            return actorNames.toString();
        }
    }

    @Override
    public int getItemCount() {
        return songs == null ? 0 : songs.size();
    }


    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Keeps the row's root view and looks up child views by id on each call.
     */
    static class RecommendSongViewHolder extends RecyclerView.ViewHolder {
        private final View rootView;

        public RecommendSongViewHolder(@NonNull View itemView) {
            super(itemView);
            this.rootView = itemView;
        }

        public void setVisibility2(int resid, int visibility) {
            rootView.findViewById(resid).setVisibility(visibility);
        }

        public void setText2(int resid, String text) {
            ((TextView) rootView.findViewById(resid)).setText(text);
        }

        /**
         * Selection switches the root's background drawable and shows the given child only when
         * the row is selected.
         */
        public void setSelectedState(int resid, boolean isSelected) {
            rootView.setBackgroundResource(isSelected ? R.drawable.recommend_music_bg_f : R.drawable.recommend_music_bg_n);
            rootView.findViewById(resid).setVisibility(isSelected ? View.VISIBLE : View.GONE);
        }

        /**
         * INVISIBLE rather than GONE keeps the indicator's space, so the row layout doesn't shift
         * when a song becomes added.
         */
        public void setHasAddedState(int resid, String serialNo) {
            rootView.findViewById(resid).setVisibility(NormalPlayList.getInstance().containsSerialNo(serialNo) ? View.VISIBLE : View.INVISIBLE);
        }

    }
}

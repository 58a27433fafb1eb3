/*
 * Builds and binds one page of a banner carousel for an opera item: a circular actor photo, a
 * rounded poster as the background, the item name, slash-joined actor names, and two tappable
 * areas. createView must run before onBind, because it inflates the layout, stores the child views
 * and builds the Glide options that onBind uses. Taps go to the registered ItemClickListener with
 * a source code of 0 for the add area and 1 for the sing area.
 */
package cn.calnovo.karaoke.box.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import cn.calnovo.karaoke.box.model.response.MusicListInfoBean;
import cn.calnovo.karaoke.box.utils.ListUtil;
import cn.calnovo.karaoke.box.view.mzbanner.BannerItemCreator;
import cn.calnovo.karaoke.opera.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.calnovo.sdk.util.image.ImageOptions;

import java.util.List;

import me.jessyan.autosize.utils.AutoSizeUtils;

/**
 * 戏曲列表轮播项
 */
public class OperaListHolder implements BannerItemCreator<MusicListInfoBean.MusicInfo> {
    /**
     * Child views from the latest createView call, which onBind writes into.
     */
    private ImageView imgView;
    private ImageView bgView;
    private ConstraintLayout addLayout;
    private ConstraintLayout singLayout;
    private TextView nameView;
    private TextView subNameView;

    /**
     * Built once per holder in initOptions: a circle crop for the actor photo, and 10 mm rounded
     * corners for the poster.
     */
    private RequestOptions circleOptions;
    private RequestOptions roundOptions;
    private Context context;

    /**
     * from tells which area was tapped: 0 means item_add_layout and 1 means item_sing_layout.
     */
    public interface ItemClickListener {
        void onItemClick(int from, View view, MusicListInfoBean.MusicInfo musicInfo);
    }

    /**
     * Receives taps from both areas. The click handlers call it directly, so it is set through
     * setListener before a tap arrives.
     */
    private OperaListHolder.ItemClickListener listener;


    /**
     * Joins the actor names with "/" and removes the trailing separator. For example, A and B give
     * "A/B". A null or empty list gives "".
     */
    private String joinActorNames(List<MusicListInfoBean.MusicInfo.ActorInfo> actors) {
        StringBuilder builder = new StringBuilder();
        if (ListUtil.Companion.isNullOrEmpty(actors)) {
            return "";
        }
        for (MusicListInfoBean.MusicInfo.ActorInfo actor : actors) {
            builder.append(actor.getNameNorm()).append("/");
        }
        builder.deleteCharAt(builder.length() - 1);
        return builder.toString();
    }

    /**
     * Each option set is built only while its field is null, so later calls keep the radius
     * computed from the first context.
     */
    private void initOptions(Context context) {
        if (circleOptions == null) {
            circleOptions = ImageOptions.getInstance().getRequestOptions()
                    .transform(new CircleCrop())
                    .placeholder(R.drawable.placeholder_circle)
                    .error(R.drawable.placeholder_circle)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
        }
        if (roundOptions == null) {
            roundOptions = ImageOptions.getInstance().getRequestOptions()
                    .transform(new RoundedCorners(AutoSizeUtils.mm2px(context, 10)))
                    .placeholder(R.drawable.op_default_bg)
                    .error(R.drawable.op_default_bg)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
        }
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public View createView(Context context) {
        this.context = context;
        initOptions(context);
        // Inflated with no parent, so the root's layout parameters from the XML are not applied
        // here.
        View view = LayoutInflater.from(context).inflate(R.layout.opera_list_item, null, false);
        addLayout = (ConstraintLayout) view.findViewById(R.id.item_add_layout);
        nameView = (TextView) view.findViewById(R.id.item_name);
        singLayout = view.findViewById(R.id.item_sing_layout);
        imgView = (ImageView) view.findViewById(R.id.item_img);
        subNameView = view.findViewById(R.id.item_sub_name);
        bgView = view.findViewById(R.id.bg_img);
        return view;
    }

    /**
     * An empty OTT actor picture falls back to the default header drawable, which is still cropped
     * to a circle.
     */
    @Override
    public void onBind(Context context, int position, MusicListInfoBean.MusicInfo musicInfo) {

        (!TextUtils.isEmpty(musicInfo.getOttActorPic()) ? Glide.with(context).load(musicInfo.getOttActorPic()) : Glide.with(context).load(R.drawable.epg_header_default))
                .apply(circleOptions).into(imgView);

        // The poster is loaded into a CustomTarget and set as the view background. When Glide
        // clears the request, the placeholder replaces it so the view lets go of the released
        // drawable.
        final String url = musicInfo.getPosterImg();
        if (!TextUtils.isEmpty(url)) {
            Glide.with(context).load(url)
                    .apply(roundOptions)
                    .into(new CustomTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            bgView.setBackground(resource);
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                            bgView.setBackground(placeholder);
                        }
                    });
        } else {
            // Without a poster URL, the default opera background is set directly.
            bgView.setBackground(context.getResources().getDrawable(R.drawable.op_default_bg));
        }


        nameView.setText(musicInfo.getNameNorm());
        subNameView.setText(joinActorNames(musicInfo.getActor()));

        // The add area carries the item id as its tag.
        addLayout.setTag(musicInfo.getId());
        // Fresh listeners are set on every bind, so a tap reports the most recently bound item.
        addLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(0, view, musicInfo);
            }
        });
        singLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(1, v, musicInfo);
            }
        });
    }
}

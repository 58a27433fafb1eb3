/*
 * Supplies rows for a list of songs. Each row shows a name, slash-joined actor names, a rounded
 * cover picture, and a background image that depends on whether the row is the tracked focused
 * row. getView builds rows through createItemView, using a height from the style params, and
 * MusicItemHolder binds the text and picture. Callers track focus through setFocusedView,
 * changeFocus and refreshFocus. These repaint rows via updateItemImages, using either an image URL
 * or a flat or gradient drawable built from the params and kept per key in drawableCache. The
 * Glide request options live in static fields, so every instance shares them once they are built.
 */
package cn.calnovo.karaoke.box.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.calnovo.karaoke.box.model.response.MusicListInfoBean;
import cn.calnovo.karaoke.box.utils.ListUtil;
import cn.calnovo.karaoke.opera.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.calnovo.epg.model.BackColorStyle;
import com.calnovo.epg.model.EpgMusicListStyle;
import com.calnovo.epg.utils.ImageRequestUtil;
import com.calnovo.sdk.util.image.ImageOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import me.jessyan.autosize.utils.AutoSizeUtils;

/**
 * 专辑歌曲列表
 */
public class MusicListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Shared by all instances and built once by initOptions. It gives each row's cover rounded
     * corners, a default header placeholder and error image, and full disk caching.
     */
    private static RequestOptions placeholderOptions;
    /**
     * The adapter's own copy of the constructor's list, filled with addAll, so later adds or
     * removes on the caller's list do not reach the adapter.
     */
    private List<MusicListInfoBean.MusicInfo> musicList = new ArrayList<>();
    /**
     * Shared options for background image URLs, also handed out by getDiskCacheOptions.
     */
    private static RequestOptions diskCacheOptions;
    /**
     * Style values for row height, the focus and default backgrounds, and the focus outline
     * colour. createItemView replaces a null value with the defaults.
     */
    private EpgMusicListStyle.EpgMusicListParams params;
    /**
     * Background drawables built from the style colours, stored under the keys ItemFocusBgColor
     * and ItemDefaultBgColor so each is reused by later repaints of this adapter.
     */
    private Map<String, Drawable> drawableCache = new HashMap<>();
    /**
     * The row currently drawn in the focused style, or null before the caller sets one.
     */
    private View currentFocusView = null;


    /**
     * Keeps a row's child views in the row's tag, so a recycled row skips the findViewById
     * lookups.
     */
    private class MusicItemHolder {
        View itemView;
        TextView nameView;
        TextView singerView;
        ImageView picView;
        ImageView bgView;

        public MusicItemHolder(View convertView) {
            this.itemView = convertView;
            nameView = convertView.findViewById(R.id.music_name);
            singerView = convertView.findViewById(R.id.music_singer_name);
            picView = convertView.findViewById(R.id.music_pic);
            bgView = convertView.findViewById(R.id.music_bg);
        }

        public void setName(String name) {
            this.nameView.setText(name);
        }

        /**
         * A null or empty url loads the default header drawable instead. Both paths apply
         * placeholderOptions, which the constructor builds first.
         */
        public void setPic(String url) {

            (!TextUtils.isEmpty(url) ? Glide.with(context).load(url) : Glide.with(context).load(R.drawable.epg_header_default))
                    .apply(placeholderOptions).into(picView);
        }

        public void setSinger(String singer) {
            this.singerView.setText(singer);
        }
    }

    /**
     * The list must be non-null because all of its items are copied. initOptions runs here so the
     * holders can use the static options.
     */
    public MusicListAdapter(List<MusicListInfoBean.MusicInfo> list, EpgMusicListStyle.EpgMusicListParams params, Context context) {
        musicList.addAll(list);
        this.params = params;
        this.context = context;
        initOptions(context);
    }

    /**
     * Lets other code reuse the disk cache options without creating an adapter. On first use it
     * builds both option sets.
     */
    public static RequestOptions getDiskCacheOptions(Context context) {
        if (diskCacheOptions == null) {
            initOptions(context);
        }
        return diskCacheOptions;
    }

    /**
     * Builds a rectangle outline 5 mm wide (converted to pixels by AutoSizeUtils) in the given
     * colour string. If Color.parseColor throws, for example on an unknown colour name, the method
     * returns null, and setting null as the view background clears it.
     */
    private Drawable createStrokeDrawable(String color) {
        ShapeDrawable shapeDrawable = null;
        try {
            shapeDrawable = new ShapeDrawable(new RectShape());
            shapeDrawable.getPaint().setColor(Color.parseColor(color));
            shapeDrawable.getPaint().setStyle(Paint.Style.STROKE);
            shapeDrawable.getPaint().setStrokeWidth(AutoSizeUtils.mm2px(context, 5));
        } catch (Exception e) {
            e.printStackTrace();
            shapeDrawable = null;
        }
        return shapeDrawable;
    }

    /**
     * No gradient colours gives null, one colour gives a flat ColorDrawable, and two or more give
     * a GradientDrawable using the style's orientation and gradient type. For example, two colours
     * with a left-to-right orientation draw a horizontal fade.
     */
    private Drawable createBackground(BackColorStyle backColorStyle) {
        if (backColorStyle.getGradualColor() == null || backColorStyle.getGradualColor().length == 0) {
            return null;
        }

        if (backColorStyle.getGradualColor().length == 1) {
            return new ColorDrawable(backColorStyle.getGradualColor()[0]);
        } else {
            GradientDrawable drawable = new GradientDrawable(backColorStyle.getGradientOrientation(), backColorStyle.getGradualColor());
            drawable.setGradientType(backColorStyle.getStyle());
            return drawable;
        }
    }

    private View createItemView(ViewGroup parent) {
        // A null params is replaced with the defaults here, before updateItemImages reads it
        // below.
        if (params == null) {
            params = EpgMusicListStyle.getDefaultParams();
        }
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_epg_music_list, parent, false);
        // The row height comes from the params in auto-size millimetres, converted to pixels. The
        // width fills the list.
        itemView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AutoSizeUtils.mm2px(context, params.getItemHeight())));
        // The row copies its drawable state from the list parent.
        itemView.setDuplicateParentStateEnabled(true);
        // Paints a new row in default or focus style according to its current selected state.
        updateItemImages(itemView, itemView.isSelected());
        return itemView;
    }

    /**
     * Joins the actor display names with "/", so actors A and B give "A/B". A null or empty list
     * returns "" before the loop, so the trailing separator is only deleted when at least one name
     * was appended.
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
     * Each option set is built only while its static field is null, so the first context passed
     * fixes the corner radius in pixels for every later adapter.
     */
    private static void initOptions(Context context) {
        if (placeholderOptions == null) {
            placeholderOptions = ImageRequestUtil.roundedCornerOptions(context, AutoSizeUtils.mm2px(context, 5), RoundedCornersTransformation.CornerType.ALL)
                    .placeholder(R.drawable.epg_header_default)
                    .error(R.drawable.epg_header_default)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
        }
        if (diskCacheOptions == null) {
            diskCacheOptions = ImageOptions.getInstance().getRequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
        }
    }

    /**
     * An image URL takes priority over a colour: the focus or default image is used when set,
     * otherwise the matching cached or newly built colour drawable. In the focused case, an
     * outline in ItemFocusColor is also drawn as the background of the music_fg view.
     */
    private void updateItemImages(View itemView, boolean focus) {
        ImageView bgImageView = (ImageView) itemView.findViewById(R.id.music_bg);
        ImageView backgroundView = (ImageView) itemView.findViewById(R.id.music_fg);
        //清除默认的背景颜色
        if (backgroundView.getBackground() != null)
            backgroundView.setBackground(null);
        // Both url and bgDrawable stay null when the params give neither an image nor a colour,
        // and that case clears the image below.
        String url = null;
        Drawable bgDrawable = null;
        if (focus) {
            if (!TextUtils.isEmpty(params.getItemFocusImage())) {
                url = params.getItemFocusImage();
            } else if (params.getItemFocusBgColor() != null) {
                bgDrawable = drawableCache.get("ItemFocusBgColor");
                if (bgDrawable == null) {
                    bgDrawable = createBackground(params.getItemFocusBgColor());
                    drawableCache.put("ItemFocusBgColor", bgDrawable);
                }
            }
            // The outline is only set for focus. In the default case the background cleared above
            // stays empty.
            if (!TextUtils.isEmpty(params.getItemFocusColor())) {
                Drawable focusDrawable = drawableCache.get("ItemFocusColor");
                if (focusDrawable == null) {
                    backgroundView.setBackground(createStrokeDrawable(params.getItemFocusColor()));
                } else {
                    backgroundView.setBackground(focusDrawable);
                }
            }
        } else {
            if (!TextUtils.isEmpty(params.getItemDefaultBgImage())) {
                url = params.getItemDefaultBgImage();
            } else if (params.getItemDefaultBgColor() != null) {
                bgDrawable = drawableCache.get("ItemDefaultBgColor");
                if (bgDrawable == null) {
                    bgDrawable = createBackground(params.getItemDefaultBgColor());
                    drawableCache.put("ItemDefaultBgColor", bgDrawable);
                }
            }
        }

        if (url != null) {
            Glide.with(context).load(url)
                    .apply(diskCacheOptions)
                    .into(bgImageView);
        } else if (bgDrawable != null) {
            // The bounds come from the image view's current size, which is zero if the view has
            // not been laid out yet.
            bgDrawable.setBounds(0, 0, bgImageView.getWidth(), bgImageView.getHeight());
            Glide.with(context).load(bgDrawable).into(bgImageView);
        } else {
            // With neither an image nor a colour, the image is cleared so a reused row drops its
            // previous style.
            bgImageView.setImageDrawable(null);
        }
    }

    @Override
    public int getCount() {
        return musicList.size();
    }

    @Override
    public Object getItem(int position) {
        return musicList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        MusicItemHolder holder = null;
        if (convertView == null) {
            view = createItemView(parent);
            holder = new MusicItemHolder(view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (MusicItemHolder) view.getTag();
        }
        MusicListInfoBean.MusicInfo musicInfo = musicList.get(position);
        holder.setName(musicInfo.getNameNorm());
        holder.setSinger(joinActorNames(musicInfo.getActor()));
        // Prefers the OTT picture and falls back to the generic image. If both are empty, setPic
        // shows the default header.
        String url = musicInfo.getOttPic();
        if (TextUtils.isEmpty(url)) {
            url = musicInfo.getImage();
        }
        holder.setPic(url);
        return view;
    }

    public boolean hasNoFocusedView() {
        return this.currentFocusView == null;
    }

    /**
     * Records the row as focused and repaints it in focus style straight away.
     */
    public void setFocusedView(View focusedView) {
        this.currentFocusView = focusedView;
        refreshFocus(true);
    }


    /**
     * If no row is tracked yet, the view is only recorded, not repainted. Otherwise a different
     * view repaints the old row in default style and the new one in focus style. A null view
     * un-styles the old row and clears tracking. Passing the same view again does nothing.
     */
    public void changeFocus(View view) {
        if (hasNoFocusedView()) {
            currentFocusView = view;
        } else {
            if (currentFocusView != view) {
                updateItemImages(currentFocusView, false);
                if (view != null) {
                    updateItemImages(view, true);
                }
                currentFocusView = view;
            }
        }
    }

    /**
     * Repaints the tracked row in focus or default style. Does nothing when no row is tracked.
     */
    public void refreshFocus(Boolean focus) {
        if (currentFocusView != null) {
            updateItemImages(currentFocusView, focus);
        }
    }

}

/*
 * Feeds a RecyclerView with a sort header row followed by one square cell per local artist, sized
 * so that three fit across the screen width. setArtists fills or refills the list. Position 0 is
 * the header, and position p shows artist p-1. The header's sort label opens a popup that is
 * created once and kept. Its items route to onClick, which posts a sort event code and closes the
 * popup. Tapping an artist opens LocalArtistsDetailActivity with that artist's id and name.
 */
package com.welvelio.music.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welvelio.music.bean.LocalArtistsBean;
import com.welvelio.music.event.EventBus;
import com.welvelio.music.event.EventMessage;
import com.welvelio.music.ui.activity.LocalArtistsDetailActivity;
import com.welvelio.music.ui.view.LatoTextView;
import com.welvelio.music.ui.view.popup.AnchorPopup;
import com.welvelio.music.ui.view.popup.BasePopup;
import com.welvelio.music.util.CollectionUtils;
import com.welvelio.music.util.DensityUtils;
import com.welvelio.music.util.PreferenceUtils;
import com.welvelio.music.util.StatisticsUtil;
import com.bumptech.glide.Glide;
import com.musicplayer.enjoy.music.R;

import java.util.List;

public class LocalArtistsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements AnchorPopup.PopupListener, View.OnClickListener {
    private static final int SORT_ITEM = 1;
    private static final int ARTIST_ITEM = 2;
    private Context context;
    private List<LocalArtistsBean> artists;
    private AnchorPopup sortPopup;
    private RecyclerView recyclerView;
    private int itemSize;


    public LocalArtistsAdapter(Context context) {
        this.context = context;
        // Three covers share the width minus 20dp. At 1080px wide with 20dp as 60px, each is (1080
        // - 60) / 3 = 340px.
        itemSize = (DensityUtils.getScreenWidth(context) - DensityUtils.dp2px(context, 20.0F))/3;
    }


    @Override
    public int getItemCount() {
        // isEmpty covers both null and empty, so the branch below only adds the header row: 4
        // artists give 5 items.
        if (CollectionUtils.isEmpty(artists)){
            return 0;
        }else {
            return artists.size()>0?artists.size()+1:0;
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (CollectionUtils.isEmpty(artists)) {
            return;
        }
        if (getItemViewType(position) == SORT_ITEM) {
            bindSortHolder((SortHolder) holder);
        } else {
            bindDefaultHolder((DefaultHolder) holder, position);
        }
    }

    @Override
    public void onClick(View v) {
        // The name, album-count and track-count items post distinct event codes. Any other clicked
        // view only dismisses the popup.
        switch (v.getId()){
            case R.id.tv_name:
                EventBus.getInstance().post(new EventMessage(3008));
                break;
            case R.id.tv_album:
                EventBus.getInstance().post(new EventMessage(3010));
                break;
            case R.id.tv_tracks:
                EventBus.getInstance().post(new EventMessage(3009));
                break;
            default:
                break;
        }
        if (sortPopup != null){
            sortPopup.dismiss();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == SORT_ITEM) {
            return new SortHolder(LayoutInflater.from(context).inflate(R.layout.item_local_song_sort, parent, false));
        }
        return new DefaultHolder(LayoutInflater.from(context).inflate(R.layout.local_artists_grid, parent, false));
    }

    private void bindDefaultHolder(DefaultHolder holder, int position) {
        // The header occupies position 0, so position 1 binds artist index 0.
        LocalArtistsBean bean = artists.get(position -1);
        holder.songTitle.setText(bean.artistName);
        // The album and track counts are each plural-formatted for their own number and joined by
        // a space, a tab and a space.
        holder.songArtists.setText(context.getResources().getQuantityString(R.plurals.albums_num, bean.numberOfAlbums, bean.numberOfAlbums)+" \t "+context.getResources().getQuantityString(R.plurals.songs_num, bean.numberOfTracks, bean.numberOfTracks));
        ViewGroup.LayoutParams params = holder.ivImg.getLayoutParams();
        // A square cover of itemSize on both sides overrides the layout file's size.
        params.height = params.width = itemSize;
        holder.ivImg.setLayoutParams(params);
        // The artist name tagged under artistId skips resetting the image when a recycled cell
        // shows the same artist again.
        if (!bean.artistName.equals(holder.ivImg.getTag(R.id.artistId))) {
            holder.ivImg.setTag(R.id.artistId, bean.artistName);
            // For a named artist the default cover is set directly; for the literal name
            // <unknown>, the same drawable is loaded through Glide.
            if (!"<unknown>".equals(bean.artistName)) {
                holder.ivImg.setImageResource(R.drawable.song_default_cover);
            } else {
                Glide.with(context).load(Integer.valueOf(R.drawable.song_default_cover)).into(holder.ivImg);
            }
        }
        // The listener is replaced on each bind, so a recycled cell opens its current artist. The
        // id goes under data and the name under name.
        holder.itemView.setOnClickListener(v -> {
            StatisticsUtil.logEvent("歌手页面_进入歌手详情页");
            Intent intent=new Intent(context, LocalArtistsDetailActivity.class);
            intent.putExtra("data", bean.artistId);
            intent.putExtra("name", bean.artistName);
            context.startActivity(intent);
        });
    }

    private void bindSortHolder(SortHolder holder) {
        holder.tvAllArtists.setText(context.getResources().getQuantityString(R.plurals.artists_num, artists.size(), artists.size()));
        // The default title ASC, and any value other than the two DESC orders, shows the by-name
        // label.
        String currentSortOrder = PreferenceUtils.getString(context, "artists_sortorder", "title ASC");
        int sortId;
        switch (currentSortOrder){
            case "number_of_albums DESC":
                sortId = R.string.sort_by_album;
                break;
            case "number_of_tracks DESC":
                sortId = R.string.sort_by_tracks;
                break;
            default:
                sortId = R.string.sort_by_name;
                break;
        }
        holder.tvSort.setText(sortId);
        // The popup is built on the first tap of a non-empty list and reused afterwards.
        holder.tvSort.setOnClickListener(v -> {
            if (!CollectionUtils.isEmpty(artists)) {
                if (sortPopup == null) {
                    sortPopup = createSortPopup();
                }
                sortPopup.showAtAnchorView(v, AnchorPopup.ALIGN_TOP, AnchorPopup.CENTER);
            }
        });
    }

    private AnchorPopup createSortPopup() {
        BasePopup bp = AnchorPopup.create();
        bp.setContentView(context, R.layout.pop_sort_artists);
        AnchorPopup popup = (AnchorPopup) bp;
        popup.setPopupListener(this);
        popup.setFocusAndOutsideEnable(true);
        bp.apply();
        return popup;
    }

    public void setArtists(List<LocalArtistsBean> artists) {
        // An existing list is emptied and refilled in place, so the adapter keeps the same list
        // object. Only the first call adopts the caller's list itself.
        if (this.artists != null){
            this.artists.clear();
            this.artists.addAll(artists);
        }else {
            this.artists = artists;
        }
        notifyDataSetChanged();
    }

    @Override
    public void onPopupCreated(View contentView, AnchorPopup popup) {
        // Every child of rl_items is made visible and clickable through this adapter's onClick.
        RelativeLayout allItems = contentView.findViewById(R.id.rl_items);
        for (int i = 0; i < allItems.getChildCount(); i++) {
            allItems.getChildAt(i).setOnClickListener(LocalArtistsAdapter.this);
            allItems.getChildAt(i).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return SORT_ITEM;
        }
        return ARTIST_ITEM;
    }

    /**
     * Artist grid cell; ButterKnife.bind fills its three views in the constructor.
     */
    public class DefaultHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_img)
        ImageView ivImg;
        @BindView(R.id.song_title)
        LatoTextView songTitle;
        @BindView(R.id.song_artists)
        LatoTextView songArtists;

        public DefaultHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Header row with the artist total and the current sort label.
     */
    class SortHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_all_num)
        LatoTextView tvAllArtists;
        @BindView(R.id.tv_sort)
        LatoTextView tvSort;

        SortHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}

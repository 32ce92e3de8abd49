/*
 * Feeds a RecyclerView with a sort header row followed by one square grid cell per local album.
 * setAlbums supplies the list and refreshes. Position 0 is always the header, and each later
 * position p shows album p-1. Tapping the header's sort label opens a popup that is built once and
 * kept. Its items route to onClick, which posts a sort event code on the app's EventBus and closes
 * the popup. Tapping an album opens LocalAlbumDetailActivity with that album's id and name.
 * release strips the RecyclerView's child views and empties and drops the list.
 */
package com.welvelio.music.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welvelio.music.MusicApplication;
import com.welvelio.music.bean.LocalAlbumBean;
import com.welvelio.music.event.EventBus;
import com.welvelio.music.event.EventMessage;
import com.welvelio.music.ui.activity.LocalAlbumDetailActivity;
import com.welvelio.music.ui.view.LatoTextView;
import com.welvelio.music.ui.view.popup.AnchorPopup;
import com.welvelio.music.ui.view.popup.BasePopup;
import com.welvelio.music.util.CollectionUtils;
import com.welvelio.music.util.DensityUtils;
import com.welvelio.music.util.PreferenceUtils;
import com.welvelio.music.util.StatisticsUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.musicplayer.enjoy.music.R;

import java.util.List;

public class LocalAlbumAdapter extends BaseRecyclerAdapter<RecyclerView.ViewHolder> implements AnchorPopup.PopupListener, View.OnClickListener {
    private static final int SORT_ITEM = 1;
    private static final int ALBUM_ITEM = 2;
    private Context context;
    private List<LocalAlbumBean> albums;
    private RecyclerView recyclerView;
    private AnchorPopup sortPopup;
    /**
     * Side length in pixels of every album cover, fixed once at construction from the screen
     * width.
     */
    private int itemSize;

    public LocalAlbumAdapter(Context context) {
        this.context = context;
        // Two covers share the screen width minus 15dp. For example, at 1080px wide with 15dp as
        // 45px, each cover is (1080 - 45) / 2 = 517px.
        itemSize = (DensityUtils.getScreenWidth(context) - DensityUtils.dp2px(context, 15.0F)) / 2;
    }

    @Override
    public int getItemCount() {
        if (albums == null) {
            return 0;
        }
        return albums.size() > 0 ? albums.size() + 1 : 0;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Kept so that release can remove the list's child views.
        this.recyclerView = recyclerView;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Skips binding once the list is null or empty, as it is after release.
        if (CollectionUtils.isEmpty(albums)) {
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
        // Each popup item id posts its own event code; any other view only closes the popup.
        switch (v.getId()){
            case R.id.tv_name:
                EventBus.getInstance().post(new EventMessage(3011));
                break;
            case R.id.tv_date:
                EventBus.getInstance().post(new EventMessage(3012));
                break;
            case R.id.tv_tracks:
                EventBus.getInstance().post(new EventMessage(3013));
                break;
            case R.id.tv_artist:
                EventBus.getInstance().post(new EventMessage(3014));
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
        // Header rows and album cells inflate different layouts. Passing parent with attachToRoot
        // false supplies layout params without attaching the view here.
        if (viewType == SORT_ITEM) {
            return new SortHolder(LayoutInflater.from(context).inflate(R.layout.item_local_song_sort, parent, false));
        }
        return new DefaultHolder(LayoutInflater.from(context).inflate(R.layout.local_album_grid, parent, false));
    }

    private void bindDefaultHolder(DefaultHolder holder, int position) {
        // Offset by one because position 0 is the header, so position 1 shows album index 0.
        LocalAlbumBean bean = albums.get(position -1);
        holder.songTitle.setText(bean.albumName);
        holder.songArtists.setText(bean.artist);
        holder.songSize.setText(context.getResources().getQuantityString(R.plurals.songs_num, bean.songCount, bean.songCount));
        ViewGroup.LayoutParams params = holder.ivImg.getLayoutParams();
        // Forces a square cover of itemSize on both sides, whatever size the layout file sets.
        params.height = params.width = itemSize;
        holder.ivImg.setLayoutParams(params);
        // Album name and artist together form the key that the tag check below compares.
        String coverKey = bean.albumName + "@" + bean.artist;
        // The tag avoids reloading the cover when the view is rebound to the same album
        if (!coverKey.equals(holder.ivImg.getTag(R.id.albumId))) {
            holder.ivImg.setTag(R.id.albumId, coverKey);
            RequestBuilder request = Glide.with(MusicApplication.getInstance())
                    .load(Uri.parse(albums.get(position -1).coverUri))
                    .placeholder(R.drawable.song_default_cover);
            request.listener(new AlbumCoverListener(this, bean, holder));
            ((RequestBuilder) request.centerCrop()).into(holder.ivImg);
        }

        // The listener is replaced on each bind, so a recycled cell opens the album it currently
        // shows. The album id goes under data_id and its name under name.
        holder.itemView.setOnClickListener(v -> {
            StatisticsUtil.logEvent("专辑页面_进入专辑详情页");
            Intent intent=new Intent(context, LocalAlbumDetailActivity.class);
            intent.putExtra("data_id", bean.albumId);
            intent.putExtra("name", bean.albumName);
            context.startActivity(intent);
        });

    }

    private void bindSortHolder(SortHolder holder) {
        holder.tvAllAlbums.setText(context.getResources().getQuantityString(R.plurals.albums_num, albums.size(), albums.size()));
        // Stored sort order string. The default album_key, and any value not listed below, shows
        // the by-name label.
        String currentSortOrder = PreferenceUtils.getString(context, "albun_sortorder", "album_key");
        int sortId;
        switch (currentSortOrder){
            case "artist":
                sortId = R.string.sort_by_artists;
                break;
            case "minyear DESC":
                sortId = R.string.sort_by_date;
                break;
            case "numsongs DESC":
                sortId = R.string.sort_by_tracks;
                break;
            default:
                sortId = R.string.sort_by_name;
                break;
        }
        holder.tvSort.setText(sortId);
        // The popup is created on the first tap and reused afterwards. The empty check keeps it
        // from opening for an empty list.
        holder.tvSort.setOnClickListener(v -> {
            if (!CollectionUtils.isEmpty(albums)) {
                if (sortPopup == null) {
                    sortPopup = createSortPopup();
                }
                sortPopup.showAtAnchorView(v, AnchorPopup.ALIGN_TOP, AnchorPopup.CENTER);
            }
        });
    }

    private AnchorPopup createSortPopup() {
        BasePopup bp = AnchorPopup.create();
        bp.setContentView(context, R.layout.pop_sort_albums);
        AnchorPopup popup = (AnchorPopup) bp;
        // This adapter becomes the popup's listener through its onPopupCreated method.
        popup.setPopupListener(this);
        popup.setFocusAndOutsideEnable(true);
        bp.apply();
        return popup;
    }

    public void setAlbums(List<LocalAlbumBean> albums) {
        // The list is kept by reference, not copied, so a later release also clears the caller's
        // list.
        this.albums = albums;
        notifyDataSetChanged();
    }

    @Override
    public void onPopupCreated(View contentView, AnchorPopup popup) {
        // Every child of rl_items gets this adapter as its click handler and is made visible, so
        // all sort choices show in the popup.
        RelativeLayout allItems = contentView.findViewById(R.id.rl_items);
        for (int i = 0; i < allItems.getChildCount(); i++) {
            allItems.getChildAt(i).setOnClickListener(LocalAlbumAdapter.this);
            allItems.getChildAt(i).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return SORT_ITEM;
        }
        return ALBUM_ITEM;
    }

    public void release() {
        if(recyclerView != null){
            // removeAllViews is wrapped so that an exception from it is only printed and the list
            // is still cleared below.
            try{
                recyclerView.removeAllViews();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        if (albums != null){
            // Clearing and then nulling makes getItemCount return 0 and onBindViewHolder return
            // early afterwards.
            albums.clear();
            albums = null;
        }
    }

    /**
     * Album grid cell; ButterKnife.bind fills its four views in the constructor.
     */
    public class DefaultHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_img)
        ImageView ivImg;
        @BindView(R.id.song_title)
        LatoTextView songTitle;
        @BindView(R.id.song_artists)
        LatoTextView songArtists;
        @BindView(R.id.song_size)
        LatoTextView songSize;

        public DefaultHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Header row holding the album total and the current sort label.
     */
    class SortHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_all_num)
        LatoTextView tvAllAlbums;
        @BindView(R.id.tv_sort)
        LatoTextView tvSort;

        SortHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}

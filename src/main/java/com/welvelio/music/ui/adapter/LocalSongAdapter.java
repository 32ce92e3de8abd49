/*
 * Maps adapter positions onto a song list held by reference: position 0 is the sort header,
 * positions 1 to data.size() are songs at index position minus one, and one spacer position may
 * follow when the footer is on. getItemCount, getItemViewType and onBindViewHolder all read the
 * same data field, so a caller that edits the list without calling setData sees the change only on
 * the next layout. The header labels itself from the stored sort order and builds the sort popup
 * on its first tap. The adapter itself sets up the popup's rows and handles their clicks.
 */
package com.welvelio.music.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvelio.music.bean.LocalSongBean;
import com.welvelio.music.event.EventBus;
import com.welvelio.music.event.EventMessage;
import com.welvelio.music.player.PlayerManager;
import com.welvelio.music.playlist.convert.LocalSongConverter;
import com.welvelio.music.ui.dialog.LocalMusicMenuDialog;
import com.welvelio.music.ui.view.popup.AnchorPopup;
import com.welvelio.music.ui.view.popup.BasePopup;
import com.welvelio.music.util.CollectionUtils;
import com.welvelio.music.util.DensityUtils;
import com.welvelio.music.util.PreferenceUtils;
import com.bumptech.glide.Glide;
import com.musicplayer.enjoy.music.R;

import java.util.List;

/**
 * Shows one sort header row followed by the songs. A row tap plays the list from that row, the
 * row's "more" button opens the song menu, and the header's sort popup posts its choice on the
 * bus for the songs page (arg 0).
 */
public class LocalSongAdapter extends BaseRecyclerAdapter<RecyclerView.ViewHolder> implements AnchorPopup.PopupListener, View.OnClickListener {
    /**
     * View types returned by getItemViewType; onCreateViewHolder and onBindViewHolder branch on
     * the same values.
     */
    private static final int SORT_ITEM = 1;
    private static final int SONG_ITEM = 2;
    private static final int FOOTER_ITEM = 3;
    protected Context context;
    protected FragmentManager fragmentManager;
    /**
     * Shared with the caller by reference through setData and getData; every position calculation
     * reads its current size.
     */
    private List<LocalSongBean> data;
    private OnHeaderClickListener headerClickListener;
    /**
     * Null until the first tap on the sort label, then kept and reused for the adapter's life.
     */
    private AnchorPopup sortPopup;
    /**
     * Read by getItemCount, which decides whether the position past the last song exists for
     * getItemViewType to report as the footer.
     */
    private boolean showFooter;
    private boolean playlistMode;
    /**
     * Stays -1 until setPlaylistId is called.
     */
    private long playlistId = -1;
    private String playlistType;

    public LocalSongAdapter(Context context, FragmentManager fragmentManager) {
        this.context = context;
        this.fragmentManager = fragmentManager;
    }

    /**
     * Keeps the caller's list by reference; null empties the adapter.
     */
    public void setData(List<LocalSongBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    /**
     * Returns the same list object the adapter reads, not a copy.
     */
    public List<LocalSongBean> getData() {
        return data;
    }

    public void setOnHeaderClickListener(OnHeaderClickListener listener) {
        this.headerClickListener = listener;
    }

    /**
     * With the footer on, an empty spacer row follows the last song.
     */
    public void setShowFooter(boolean showFooter) {
        this.showFooter = showFooter;
        notifyDataSetChanged();
    }

    /**
     * Playlist screens (LocalSongsActivity) record which list they show.
     */
    public void setPlaylistMode(boolean playlistMode) {
        this.playlistMode = playlistMode;
    }

    public void setPlaylistId(long playlistId) {
        this.playlistId = playlistId;
    }

    public void setPlaylistType(String playlistType) {
        this.playlistType = playlistType;
    }

    @Override
    public int getItemCount() {
        // One extra row for the sort header, and none at all when there are no songs.
        if (CollectionUtils.isEmpty(data)) {
            return 0;
        }
        // With 10 songs and the footer on, this gives 10 + 1 + 1 = 12: header at 0, songs at 1 to
        // 10, footer at 11.
        return data.size() + 1 + (showFooter ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return SORT_ITEM;
        }
        // Only reachable when showFooter adds the extra position; with 10 songs, position 10 is
        // still the last song and 11 is the footer.
        if (position > data.size()) {
            return FOOTER_ITEM;
        }
        return SONG_ITEM;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == SORT_ITEM) {
            return new SortHolder(LayoutInflater.from(context).inflate(R.layout.item_local_song_sort, parent, false));
        }
        if (viewType == FOOTER_ITEM) {
            View footer = new View(context);
            // A bare view 60dp tall, converted to pixels for the screen density; nothing is ever
            // bound to it.
            footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context, 60.0F)));
            return new FooterHolder(footer);
        }
        return new SongHolder(LayoutInflater.from(context).inflate(R.layout.item_local_song, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Covers a list that became empty after the rows were laid out. Footer rows match neither
        // branch below and get no binding.
        if (CollectionUtils.isEmpty(data)) {
            return;
        }
        int viewType = getItemViewType(position);
        if (viewType == SORT_ITEM) {
            bindSortHolder((SortHolder) holder);
        } else if (viewType == SONG_ITEM) {
            // Position 0 is the header, so songs are offset by one.
            bindSongHolder((SongHolder) holder, position - 1);
        }
    }

    private void bindSortHolder(SortHolder holder) {
        // The plural form is chosen by the song count, and the same count fills the format
        // argument, so 1 and 12 can read differently.
        holder.tvAllNum.setText(context.getResources().getQuantityString(R.plurals.songs_num, data.size(), data.size()));
        // The stored string is compared exactly. The default "title ASC" and any unrecognised
        // value fall to the default case and are labelled as sort by name.
        String currentSortOrder = PreferenceUtils.getString(context, "song_sortorder", "title ASC");
        int sortId;
        switch (currentSortOrder) {
            case "date_added DESC":
                sortId = R.string.sort_by_date;
                break;
            case "album":
                sortId = R.string.sort_by_album;
                break;
            case "artist":
                sortId = R.string.sort_by_artists;
                break;
            default:
                sortId = R.string.sort_by_name;
                break;
        }
        holder.tvSort.setVisibility(View.VISIBLE);
        holder.tvSort.setText(sortId);
        holder.tvSort.setOnClickListener(v -> {
            // Checked again at tap time because the list may have been emptied since this row was
            // bound.
            if (!CollectionUtils.isEmpty(data)) {
                // Built once, on the first tap, and reused afterwards.
                if (sortPopup == null) {
                    sortPopup = createSortPopup();
                }
                sortPopup.showAtAnchorView(v, AnchorPopup.ALIGN_TOP, AnchorPopup.CENTER);
            }
        });
        // A tap elsewhere on the header goes to the listener, if one has been set.
        holder.itemView.setOnClickListener(v -> {
            if (headerClickListener != null) {
                headerClickListener.onHeaderClick();
            }
        });
    }

    private void bindSongHolder(SongHolder holder, int index) {
        LocalSongBean song = data.get(index);
        holder.bind(context, song);
        // Reassigned on every bind so that a recycled row plays and opens the song it now shows.
        holder.itemView.setOnClickListener(v -> PlayerManager.getInstance().postPlayNowLocal(LocalSongConverter.toMusicModels(data), index));
        // The song is captured at bind time, so the menu opens for the song this row shows now.
        holder.ivMore.setOnClickListener(v -> showSongMenu(fragmentManager, song));
    }

    /**
     * Opens the song menu with every action offered.
     */
    static void showSongMenu(FragmentManager fragmentManager, LocalSongBean song) {
        // Static and package-visible, so it needs only a FragmentManager and the song, not an
        // adapter instance.
        LocalMusicMenuDialog.Builder builder = new LocalMusicMenuDialog.Builder(fragmentManager);
        builder.setShowPlayNext(true);
        builder.setShowAddToQueue(true);
        builder.setShowAddToPlaylist(true);
        builder.setShowShare(true);
        builder.setShowDelete(true);
        builder.setShowRingtone(true);
        builder.setShowAlbum(true);
        builder.setShowArtist(true);
        builder.setShowDetails(true);
        builder.setSong(song);
        builder.build().show();
    }

    /**
     * The listener is set before apply(), so this adapter's onPopupCreated is the one that wires
     * the popup's content.
     */
    private AnchorPopup createSortPopup() {
        BasePopup bp = AnchorPopup.create();
        bp.setContentView(context, R.layout.pop_sort_songs);
        AnchorPopup popup = (AnchorPopup) bp;
        popup.setPopupListener(this);
        popup.setFocusAndOutsideEnable(true);
        bp.apply();
        return popup;
    }

    @Override
    public void onPopupCreated(View contentView, AnchorPopup popup) {
        // Every child of rl_items, not only the four sort rows, gets this adapter as its click
        // handler and is made visible.
        RelativeLayout allItems = contentView.findViewById(R.id.rl_items);
        for (int i = 0; i < allItems.getChildCount(); i++) {
            allItems.getChildAt(i).setOnClickListener(LocalSongAdapter.this);
            allItems.getChildAt(i).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Each popup row maps to its own event code; arg 0 addresses the songs page. Any other id
        // posts nothing but still closes the popup.
        switch (v.getId()) {
            case R.id.tv_name:
                EventBus.getInstance().post(new EventMessage(3004, null, 0));
                break;
            case R.id.tv_date:
                EventBus.getInstance().post(new EventMessage(3003, null, 0));
                break;
            case R.id.tv_album:
                EventBus.getInstance().post(new EventMessage(3005, null, 0));
                break;
            case R.id.tv_artist:
                EventBus.getInstance().post(new EventMessage(3006, null, 0));
                break;
            default:
                break;
        }
        // Guarded because the field is only assigned after the first tap on the sort label.
        if (sortPopup != null) {
            sortPopup.dismiss();
        }
    }

    /**
     * Invoked when the header row is tapped outside the sort label.
     */
    public interface OnHeaderClickListener {
        void onHeaderClick();
    }

    /**
     * Header row (item_local_song_sort): the count and the sort label.
     */
    static class SortHolder extends RecyclerView.ViewHolder {
        TextView tvAllNum;
        TextView tvSort;

        SortHolder(View view) {
            super(view);
            tvAllNum = view.findViewById(R.id.tv_all_num);
            tvSort = view.findViewById(R.id.tv_sort);
        }
    }

    /**
     * Song row (item_local_song): cover, title, artist and the "more" button.
     */
    static class SongHolder extends RecyclerView.ViewHolder {
        ImageView ivCover;
        TextView tvTitle;
        TextView tvArtist;
        ImageView ivMore;

        SongHolder(View view) {
            super(view);
            ivCover = view.findViewById(R.id.iv_cover);
            tvTitle = view.findViewById(R.id.tv_title);
            tvArtist = view.findViewById(R.id.tv_artist);
            ivMore = view.findViewById(R.id.iv_more);
        }

        /**
         * Also used by LocalFavoriteAdapter, which creates this holder directly. Glide shows the
         * default cover while loading and when the load fails, and a new request into the same
         * ImageView replaces the one left by a recycled row.
         */
        void bind(Context context, LocalSongBean song) {
            tvTitle.setText(song.title);
            tvArtist.setText(song.artist);
            Glide.with(context).load(song.cover).placeholder(R.drawable.song_default_cover)
                    .error(R.drawable.song_default_cover).into(ivCover);
        }
    }

    /**
     * Holds the footer spacer; onBindViewHolder has no branch for it.
     */
    static class FooterHolder extends RecyclerView.ViewHolder {
        FooterHolder(View view) {
            super(view);
        }
    }
}

/*
 * Copies song data field by field between LocalSongBean and LocalMusicModel, in both directions,
 * for single items and for lists. Each list method runs every element through the matching
 * single-item method and drops any element that converts to null, so null entries are left out of
 * the result.
 */
package com.welvelio.music.playlist.convert;

import com.welvelio.music.bean.LocalSongBean;
import com.welvelio.music.bean.music.LocalMusicModel;

import java.util.ArrayList;
import java.util.List;

public class LocalSongConverter {
    public static List<LocalMusicModel> toMusicModels(List<LocalSongBean> songs) {
        // Null or empty input returns null, not an empty list, so callers must check for null. A
        // non-empty list whose entries are all null returns an empty list instead.
        if (songs == null || songs.size() == 0) return null;

        List<LocalMusicModel> musicModels = new ArrayList<>();
        for (int i = 0; i < songs.size(); i++) {
            LocalMusicModel model = toMusicModel(songs.get(i));
            if (model != null) musicModels.add(model);
        }
        return musicModels;
    }

    public static List<LocalSongBean> toSongBeans(List<LocalMusicModel> models, boolean downEnable) {
        // Same contract as toMusicModels: null for null or empty input, with null elements
        // skipped.
        if (models == null || models.size() == 0) return null;
        List<LocalSongBean> beans = new ArrayList<>();
        for (int i = 0; i < models.size(); i++) {
            LocalSongBean bean = toSongBean(models.get(i));
            if (bean != null) {
                beans.add(bean);
            }
        }
        return beans;
    }

    public static LocalMusicModel toMusicModel(LocalSongBean bean) {
        if (bean == null) return null;
        LocalMusicModel localMusicModel = new LocalMusicModel();
        localMusicModel.setTitle(bean.getTitle());
        localMusicModel.setArtist(bean.getArtist());
        localMusicModel.setAlbum(bean.getAlbum());
        localMusicModel.setDuration(bean.getDuration());
        localMusicModel.setPath(bean.getPath());
        localMusicModel.setFileName(bean.getFileName());
        localMusicModel.setAlbumId(bean.getAlbumId());
        localMusicModel.setArtistId(bean.getArtistId());
        // The bean's cover is stored in the model's album data field, and toSongBean maps it back
        // to cover.
        localMusicModel.setAlbumData(bean.getCover());
        localMusicModel.setFavorite(bean.getFavorite());
        localMusicModel.setId(bean.getId());
        localMusicModel.setSize(bean.getSize());
        localMusicModel.setDateAdded(bean.getDateAdded());
        return localMusicModel;
    }

    public static LocalSongBean toSongBean(LocalMusicModel model) {
        if (model == null) return null;
        LocalSongBean songBean = new LocalSongBean();
        songBean.setTitle(model.getTitle());
        songBean.setArtist(model.getArtist());
        songBean.setAlbum(model.getAlbum());
        songBean.setDuration(model.getDuration());
        songBean.setPath(model.getPath());
        songBean.setFileName(model.getFileName());
        songBean.setAlbumId(model.getAlbumId());
        songBean.setArtistId(model.getArtistId());
        songBean.setCover(model.getAlbumData());
        // The model exposes favorite through isFavorite, while the bean side uses getFavorite in
        // toMusicModel.
        songBean.setFavorite(model.isFavorite());
        songBean.setId(model.getId());
        songBean.setSize(model.getSize());
        songBean.setDateAdded(model.getDateAdded());
        return songBean;
    }
}

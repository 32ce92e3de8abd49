/*
 * Holds one DAO per entity for a unit of work, built from the configs the master registered. The
 * constructor clones each shared DaoConfig and gives the clone its own identity scope, so this
 * session's entity cache stays separate from other sessions. It then builds each DAO on its clone
 * and registers it under its entity class, which lets the base session's generic entity calls find
 * the right DAO. The getters return those same DAO instances for the whole life of the session.
 */
package com.welvelio.music.db.greendao.gen;

import com.welvelio.music.bean.AlbumCoverModel;
import com.welvelio.music.bean.ArtistsCoverModel;
import com.welvelio.music.bean.CollectionModel;
import com.welvelio.music.bean.FavBean;
import com.welvelio.music.bean.LocalRecentlyModel;
import com.welvelio.music.bean.LocalSongBean;
import com.welvelio.music.bean.PlayListModel;
import com.welvelio.music.bean.RecentlyWatchBean;
import com.welvelio.music.bean.SongAlbumBean;
import com.welvelio.music.bean.music.LocalMusicModel;
import com.welvelio.music.bean.music.PlayMusicModel;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class MusicDaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the master's configs; each one carries this session's identity scope.
     */
    private final DaoConfig localMusicConfig;
    private final DaoConfig playMusicConfig;
    private final DaoConfig artistsCoverConfig;
    private final DaoConfig favBeanConfig;
    private final DaoConfig localRecentlyConfig;
    private final DaoConfig albumCoverConfig;
    private final DaoConfig collectionConfig;
    private final DaoConfig songAlbumConfig;
    private final DaoConfig playListConfig;
    private final DaoConfig recentlyWatchConfig;
    private final DaoConfig localSongConfig;

    /**
     * One DAO per entity, each built on the matching config above and bound to this session.
     */
    private final LocalMusicModelDao localMusicModelDao;
    private final PlayMusicModelDao playMusicModelDao;
    private final ArtistsCoverModelDao artistsCoverModelDao;
    private final FavBeanDao favBeanDao;
    private final LocalRecentlyModelDao localRecentlyModelDao;
    private final AlbumCoverModelDao albumCoverModelDao;
    private final CollectionModelDao collectionModelDao;
    private final SongAlbumBeanDao songAlbumBeanDao;
    private final PlayListModelDao playListModelDao;
    private final RecentlyWatchBeanDao recentlyWatchBeanDao;
    private final LocalSongBeanDao localSongBeanDao;

    /**
     * daoConfigMap must contain an entry for every one of the eleven DAO classes; a missing one
     * fails at get(...).clone() with a NullPointerException.
     */
    public MusicDaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning first keeps the identity scope set up on the next line private to this session
        // instead of writing it into the config that the master shares with every session.
        localMusicConfig = daoConfigMap.get(LocalMusicModelDao.class).clone();
        // With IdentityScopeType.Session this creates a key-to-entity cache for this DAO; with
        // None no cache is kept and every load builds a new object.
        localMusicConfig.initIdentityScope(type);

        playMusicConfig = daoConfigMap.get(PlayMusicModelDao.class).clone();
        playMusicConfig.initIdentityScope(type);

        artistsCoverConfig = daoConfigMap.get(ArtistsCoverModelDao.class).clone();
        artistsCoverConfig.initIdentityScope(type);

        favBeanConfig = daoConfigMap.get(FavBeanDao.class).clone();
        favBeanConfig.initIdentityScope(type);

        localRecentlyConfig = daoConfigMap.get(LocalRecentlyModelDao.class).clone();
        localRecentlyConfig.initIdentityScope(type);

        albumCoverConfig = daoConfigMap.get(AlbumCoverModelDao.class).clone();
        albumCoverConfig.initIdentityScope(type);

        collectionConfig = daoConfigMap.get(CollectionModelDao.class).clone();
        collectionConfig.initIdentityScope(type);

        songAlbumConfig = daoConfigMap.get(SongAlbumBeanDao.class).clone();
        songAlbumConfig.initIdentityScope(type);

        playListConfig = daoConfigMap.get(PlayListModelDao.class).clone();
        playListConfig.initIdentityScope(type);

        recentlyWatchConfig = daoConfigMap.get(RecentlyWatchBeanDao.class).clone();
        recentlyWatchConfig.initIdentityScope(type);

        localSongConfig = daoConfigMap.get(LocalSongBeanDao.class).clone();
        localSongConfig.initIdentityScope(type);

        // DAOs are created only after every config has its identity scope, because each DAO reads
        // its scope from the config at construction; passing this links each DAO back to the
        // session that owns it.
        localMusicModelDao = new LocalMusicModelDao(localMusicConfig, this);
        playMusicModelDao = new PlayMusicModelDao(playMusicConfig, this);
        artistsCoverModelDao = new ArtistsCoverModelDao(artistsCoverConfig, this);
        favBeanDao = new FavBeanDao(favBeanConfig, this);
        localRecentlyModelDao = new LocalRecentlyModelDao(localRecentlyConfig, this);
        albumCoverModelDao = new AlbumCoverModelDao(albumCoverConfig, this);
        collectionModelDao = new CollectionModelDao(collectionConfig, this);
        songAlbumBeanDao = new SongAlbumBeanDao(songAlbumConfig, this);
        playListModelDao = new PlayListModelDao(playListConfig, this);
        recentlyWatchBeanDao = new RecentlyWatchBeanDao(recentlyWatchConfig, this);
        localSongBeanDao = new LocalSongBeanDao(localSongConfig, this);

        // Maps each entity class to its DAO so the base session's generic insert, load and delete
        // calls can dispatch on the entity's class; an entity class with no registration cannot be
        // handled through those calls.
        registerDao(LocalMusicModel.class, localMusicModelDao);
        registerDao(PlayMusicModel.class, playMusicModelDao);
        registerDao(ArtistsCoverModel.class, artistsCoverModelDao);
        registerDao(FavBean.class, favBeanDao);
        registerDao(LocalRecentlyModel.class, localRecentlyModelDao);
        registerDao(AlbumCoverModel.class, albumCoverModelDao);
        registerDao(CollectionModel.class, collectionModelDao);
        registerDao(SongAlbumBean.class, songAlbumBeanDao);
        registerDao(PlayListModel.class, playListModelDao);
        registerDao(RecentlyWatchBean.class, recentlyWatchBeanDao);
        registerDao(LocalSongBean.class, localSongBeanDao);
    }

    /**
     * These getters return the instances built in the constructor, so every caller of one session
     * shares the same DAO and entity cache.
     */
    public LocalMusicModelDao getLocalMusicModelDao() {
        return localMusicModelDao;
    }

    public PlayMusicModelDao getPlayMusicModelDao() {
        return playMusicModelDao;
    }

    public ArtistsCoverModelDao getArtistsCoverModelDao() {
        return artistsCoverModelDao;
    }

    public FavBeanDao getFavBeanDao() {
        return favBeanDao;
    }

    public LocalRecentlyModelDao getLocalRecentlyModelDao() {
        return localRecentlyModelDao;
    }

    public AlbumCoverModelDao getAlbumCoverModelDao() {
        return albumCoverModelDao;
    }

    public CollectionModelDao getCollectionModelDao() {
        return collectionModelDao;
    }

    public SongAlbumBeanDao getSongAlbumBeanDao() {
        return songAlbumBeanDao;
    }

    public PlayListModelDao getPlayListModelDao() {
        return playListModelDao;
    }

    public RecentlyWatchBeanDao getRecentlyWatchBeanDao() {
        return recentlyWatchBeanDao;
    }

    public LocalSongBeanDao getLocalSongBeanDao() {
        return localSongBeanDao;
    }

}

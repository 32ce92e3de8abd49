/*
 * Song record shared between the player service (IPlayerService passes lists of it), the
 * LOCAL_MUSIC_MODEL table and Gson serialization. It keeps media, album, artist and file metadata,
 * plus an optional playlistId that ties a row to a user playlist. Every field is public and also
 * has a getter and setter. The 16-argument constructor sets every field except fileName, favorite
 * and dateAdded, which keep their defaults of null, false and 0 until set.
 */
package com.welvelio.music.bean.music;

/**
 * One song, stored in LOCAL_MUSIC_MODEL and saved with Gson. In app code id is the MediaStore id;
 * in the table the row key is id and the media id is songId (the repository translates).
 */
public class LocalMusicModel {
    /**
     * Boxed, so it can be null, and which id it holds depends on the side of the repository, as
     * the class comment explains.
     */
    public Long id;
    /**
     * Primitive, so an unset value reads as 0, not null.
     */
    public long songId;
    public int albumId;
    /**
     * A primitive long here, whereas LocalSongBean uses a nullable Long.
     */
    public long artistId;
    public int duration;
    public String title;
    public String album;
    public String artist;
    public String albumData;
    public String path;
    public String folder;
    public String lrc;
    /**
     * Its accessors are isIslocal and setIslocal, derived directly from this field name.
     */
    public boolean islocal;
    public String sort;
    public int size;
    /**
     * PlaylistDao.countSongs counts only the rows whose value equals the given id, so rows with a
     * null playlistId are never counted for any playlist.
     */
    public Long playlistId;
    /**
     * This field and the two below are not set by the full constructor; they are filled only
     * through their setters or direct assignment.
     */
    public String fileName;
    public boolean favorite;
    public long dateAdded;

    public LocalMusicModel() {
    }

    /**
     * Copies each argument into the field of the same name; the order is id, songId, albumId,
     * artistId, duration, title, album, artist, albumData, path, folder, lrc, islocal, sort, size,
     * playlistId.
     */
    public LocalMusicModel(Long id, long songId, int albumId, long artistId, int duration, String title,
                           String album, String artist, String albumData, String path, String folder, String lrc,
                           boolean islocal, String sort, int size, Long playlistId) {
        this.id = id;
        this.songId = songId;
        this.albumId = albumId;
        this.artistId = artistId;
        this.duration = duration;
        this.title = title;
        this.album = album;
        this.artist = artist;
        this.albumData = albumData;
        this.path = path;
        this.folder = folder;
        this.lrc = lrc;
        this.islocal = islocal;
        this.sort = sort;
        this.size = size;
        this.playlistId = playlistId;
    }

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public long getSongId() { return songId; }
    public void setSongId(long songId) { this.songId = songId; }
    public int getAlbumId() { return albumId; }
    public void setAlbumId(int albumId) { this.albumId = albumId; }
    public long getArtistId() { return artistId; }
    public void setArtistId(long artistId) { this.artistId = artistId; }
    public int getDuration() { return duration; }
    public void setDuration(int duration) { this.duration = duration; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getAlbum() { return album; }
    public void setAlbum(String album) { this.album = album; }
    public String getArtist() { return artist; }
    public void setArtist(String artist) { this.artist = artist; }
    public String getAlbumData() { return albumData; }
    public void setAlbumData(String albumData) { this.albumData = albumData; }
    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    public String getFolder() { return folder; }
    public void setFolder(String folder) { this.folder = folder; }
    public String getLrc() { return lrc; }
    public void setLrc(String lrc) { this.lrc = lrc; }
    public boolean isIslocal() { return islocal; }
    public void setIslocal(boolean islocal) { this.islocal = islocal; }
    public String getSort() { return sort; }
    public void setSort(String sort) { this.sort = sort; }
    public int getSize() { return size; }
    public void setSize(int size) { this.size = size; }
    public Long getPlaylistId() { return playlistId; }
    public void setPlaylistId(Long playlistId) { this.playlistId = playlistId; }
    public String getFileName() { return fileName; }
    public void setFileName(String fileName) { this.fileName = fileName; }
    public boolean isFavorite() { return favorite; }
    public void setFavorite(boolean favorite) { this.favorite = favorite; }
    public long getDateAdded() { return dateAdded; }
    public void setDateAdded(long dateAdded) { this.dateAdded = dateAdded; }
}

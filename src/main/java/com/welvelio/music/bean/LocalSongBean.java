/*
 * Mutable holder for one song's metadata. It exposes public fields and also matching getters and
 * setters, so callers may use either. Compared with LocalMusicModel it carries a cover and a
 * folderPath rather than albumData and folder, and it types artistId as a boxed Long.
 */
package com.welvelio.music.bean;

/**
 * One song as read from MediaStore. id is the MediaStore _ID; cover is the album art URI.
 */
public class LocalSongBean {
    /**
     * Boxed, so it can be null when no id was set.
     */
    public Long id;
    public String title;
    public String artist;
    public String album;
    public int duration;
    public String path;
    public String fileName;
    public String folderPath;
    /**
     * The album id is a primitive int, so it defaults to 0, while artistId below is a Long that
     * defaults to null.
     */
    public int albumId;
    public Long artistId;
    public String cover;
    /**
     * Read through getFavorite rather than isFavorite, unlike LocalMusicModel.isFavorite.
     */
    public boolean favorite;
    /**
     * Stored as an int; this class does not state the unit.
     */
    public int size;
    public long dateAdded;

    public LocalSongBean() {
    }

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getArtist() { return artist; }
    public void setArtist(String artist) { this.artist = artist; }
    public String getAlbum() { return album; }
    public void setAlbum(String album) { this.album = album; }
    public int getDuration() { return duration; }
    public void setDuration(int duration) { this.duration = duration; }
    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    public String getFileName() { return fileName; }
    public void setFileName(String fileName) { this.fileName = fileName; }
    public String getFolderPath() { return folderPath; }
    public void setFolderPath(String folderPath) { this.folderPath = folderPath; }
    public int getAlbumId() { return albumId; }
    public void setAlbumId(int albumId) { this.albumId = albumId; }
    public Long getArtistId() { return artistId; }
    public void setArtistId(Long artistId) { this.artistId = artistId; }
    public String getCover() { return cover; }
    public void setCover(String cover) { this.cover = cover; }
    public boolean getFavorite() { return favorite; }
    public void setFavorite(boolean favorite) { this.favorite = favorite; }
    public int getSize() { return size; }
    public void setSize(int size) { this.size = size; }
    public long getDateAdded() { return dateAdded; }
    public void setDateAdded(long dateAdded) { this.dateAdded = dateAdded; }
}

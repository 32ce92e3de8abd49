package com.welvelio.music.bean;

/**
 * One row of the home list: a top bar, a title, or a song (data is the LocalSongBean).
 */
public class HomeListItem {
    public enum ItemType { TopBar, Title, Song }

    public final ItemType type;
    public final Object data;

    public HomeListItem(ItemType type, Object data) {
        this.type = type;
        this.data = data;
    }

    public ItemType getType() { return type; }
    public Object getData() { return data; }
}

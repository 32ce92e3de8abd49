package com.welvelio.music.bean;

/**
 * One equalizer preset: its index and its name.
 */
public class EqualizerPresetBean {
    private short presetId;
    private String name;

    public short getPresetId() { return presetId; }
    public void setPresetId(short presetId) { this.presetId = presetId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
}

/*
 * Describes one equalizer band for display and settings: its index, frequency label, level limits
 * with their labels, and the current level. getLevelText converts the stored offset back to an
 * absolute value in decibels.
 */
package com.welvelio.music.bean.music;

/**
 * One equalizer band. level is the offset from minLevel (millibels), as stored in the settings.
 */
public class EqualizerBean {
    private short band;
    private String frequencyLabel;
    private int minLevel;
    private int maxLevel;
    private String minLabel;
    private String maxLabel;
    /**
     * Set by callers; nothing in this class derives it from minLevel and maxLevel.
     */
    private int range;
    private int level;

    public short getBand() { return band; }
    public void setBand(short band) { this.band = band; }
    public String getFrequencyLabel() { return frequencyLabel; }
    public void setFrequencyLabel(String frequencyLabel) { this.frequencyLabel = frequencyLabel; }
    public int getMinLevel() { return minLevel; }
    public void setMinLevel(int minLevel) { this.minLevel = minLevel; }
    public int getMaxLevel() { return maxLevel; }
    public void setMaxLevel(int maxLevel) { this.maxLevel = maxLevel; }
    public String getMinLabel() { return minLabel; }
    public void setMinLabel(String minLabel) { this.minLabel = minLabel; }
    public String getMaxLabel() { return maxLabel; }
    public void setMaxLabel(String maxLabel) { this.maxLabel = maxLabel; }
    public int getRange() { return range; }
    public void setRange(int range) { this.range = range; }
    public int getLevel() { return level; }
    public void setLevel(int level) { this.level = level; }

    public String getLevelText() {
        // Adds the offset back to minLevel and divides by 100 to turn millibels into decibels;
        // integer division truncates toward zero. Example: minLevel -1500 and level 2000 give 500
        // / 100, shown as "5 dB". Level 1450 gives -50 / 100 = 0, shown as "0 dB".
        return (level + minLevel) / 100 + " dB";
    }
}

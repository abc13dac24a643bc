package com.talberen.mcpecenter.modmaker.food;

/**
 * A food effect: id such as "night_vision", chance 0..1, duration in seconds, amplifier from 0.
 */
public class Effect {
    /**
     * Only name has a getter; chance, duration and amplifier are only set and written.
     */
    private String name;
    /**
     * E.g. chance 0.3 gives the effect three times in ten, and duration 30 lasts half a minute.
     */
    private double chance;
    private int duration;
    private int amplifier;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setChance(double chance) {
        this.chance = chance;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setAmplifier(int amplifier) {
        this.amplifier = amplifier;
    }
}

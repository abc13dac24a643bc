package com.talberen.mcpecenter.modmaker.food;

import com.google.gson.annotations.SerializedName;

/**
 * One food: its use duration in ticks and its "minecraft:food" values.
 */
public class FoodItem {
    /**
     * In ticks at 20 per second, so 32 means 1.6 seconds; boxed so an absent key stays absent.
     */
    @SerializedName("minecraft:use_duration")
    private Integer useDuration;
    /**
     * No setter; change the returned Food in place.
     */
    @SerializedName("minecraft:food")
    private Food food;

    public Integer getUseDuration() {
        return useDuration;
    }

    public void setUseDuration(Integer useDuration) {
        this.useDuration = useDuration;
    }

    public Food getFood() {
        return food;
    }
}

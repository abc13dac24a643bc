package com.talberen.mcpecenter.modmaker.events;

import com.google.gson.annotations.SerializedName;

/**
 * "events" of an entity; only the explode event is edited.
 */
public class Events {
    /**
     * Null when the file has no explode event, and then left out on write.
     */
    @SerializedName("minecraft:explode")
    private FromEgg explode;

    public FromEgg getExplode() {
        return explode;
    }

    public void setExplode(FromEgg explode) {
        this.explode = explode;
    }
}

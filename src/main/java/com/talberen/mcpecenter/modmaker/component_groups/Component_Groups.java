package com.talberen.mcpecenter.modmaker.component_groups;

import com.google.gson.annotations.SerializedName;

/**
 * "component_groups" of an entity; only the exploding group is edited.
 */
public class Component_Groups {
    /**
     * Gson maps this field to the JSON key "minecraft:exploding"; an absent key leaves it null.
     */
    @SerializedName("minecraft:exploding")
    private Exploding exploding;

    public Exploding getExploding() {
        return exploding;
    }

    public void setExploding(Exploding exploding) {
        this.exploding = exploding;
    }
}

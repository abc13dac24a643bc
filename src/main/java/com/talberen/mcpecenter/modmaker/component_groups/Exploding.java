/*
 * Gson maps the group's "minecraft:explode" key to an Explode object; a missing key leaves the
 * field null, and Gson skips null fields on output by default.
 */
package com.talberen.mcpecenter.modmaker.component_groups;

import com.google.gson.annotations.SerializedName;
import com.talberen.mcpecenter.modmaker.entity.components.Explode;

/**
 * The "minecraft:exploding" component group.
 */
public class Exploding {
    @SerializedName("minecraft:explode")
    private Explode explode;

    public Explode getExplode() {
        return explode;
    }

    public void setExplode(Explode explode) {
        this.explode = explode;
    }
}

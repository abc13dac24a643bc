/*
 * Top-level Gson model of an entity file. getEntity hands out the parsed "minecraft:entity" object
 * itself, and formatVersion has no accessor, so it only passes through Gson.
 */
package com.talberen.mcpecenter.modmaker.entity;

import com.google.gson.annotations.SerializedName;

/**
 * A behavior-pack entity file: {"format_version": ..., "minecraft:entity": {...}}.
 */
public class Entitys {
    @SerializedName("format_version")
    private String formatVersion;
    @SerializedName("minecraft:entity")
    private Entity entity;

    public Entity getEntity() {
        return entity;
    }
}

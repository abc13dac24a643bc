/*
 * Binds the entity components the editors work with to typed classes (identifier, projectile,
 * explode) and keeps the other listed components as JsonElement trees. Gson writes those trees
 * back with the structure it read. A key absent from the file leaves its field null. Only
 * projectile can be replaced as a whole, through setProjectile.
 */
package com.talberen.mcpecenter.modmaker.entity.components;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

/**
 * The "components" of an entity. Components the editors do not change are kept as raw JSON so
 * they are written back unchanged.
 */
public class Components {
    @SerializedName("minecraft:identifier")
    private Identifier identifier;
    @SerializedName("minecraft:projectile")
    private Projectile projectile;
    @SerializedName("minecraft:explode")
    private Explode explode;
    /**
     * Each raw component is bound by its exact key. A component whose key is not listed in this
     * class is dropped when the file is read, so it is not written back.
     */
    @SerializedName("minecraft:type_family")
    private JsonElement typeFamily;
    @SerializedName("minecraft:health")
    private JsonElement health;
    @SerializedName("minecraft:loot")
    private JsonElement loot;
    @SerializedName("minecraft:collision_box")
    private JsonElement collisionBox;
    @SerializedName("minecraft:physics")
    private JsonElement physics;
    @SerializedName("minecraft:movement")
    private JsonElement movement;
    @SerializedName("minecraft:movement.basic")
    private JsonElement movementBasic;
    @SerializedName("minecraft:navigation.walk")
    private JsonElement navigationWalk;
    @SerializedName("minecraft:behavior.random_stroll")
    private JsonElement randomStroll;
    @SerializedName("minecraft:rideable")
    private JsonElement rideable;
    @SerializedName("minecraft:input_ground_controlled")
    private JsonElement inputGroundControlled;

    public Identifier getIdentifier() {
        return identifier;
    }

    public Projectile getProjectile() {
        return projectile;
    }

    public void setProjectile(Projectile projectile) {
        this.projectile = projectile;
    }

    public Explode getExplode() {
        return explode;
    }
}

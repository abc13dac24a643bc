/*
 * Models the impact damage of a projectile hit. Knockback and fire can be read and set, while
 * damage is kept as raw JSON.
 */
package com.talberen.mcpecenter.modmaker.entity.components.OnHit;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

/**
 * "impact_damage" of "on_hit". damage is a number or a [min, max] range.
 */
public class ImpactDamage {
    /**
     * A JsonElement can hold either a single number or a [min, max] array. This class neither
     * reads nor changes it.
     */
    private JsonElement damage;
    /**
     * Both flags are primitives. A missing key reads as false and is written back as an explicit
     * false.
     */
    private boolean knockback;
    @SerializedName("catch_fire")
    private boolean catchFire;

    public boolean isKnockback() {
        return knockback;
    }

    public void setKnockback(boolean knockback) {
        this.knockback = knockback;
    }

    public boolean isCatchFire() {
        return catchFire;
    }

    public void setCatchFire(boolean catchFire) {
        this.catchFire = catchFire;
    }
}

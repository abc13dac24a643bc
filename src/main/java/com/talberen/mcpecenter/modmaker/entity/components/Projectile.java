/*
 * Models the projectile component that the projectile editor tunes. Power and gravity are read and
 * set, while fire, inertia and target shooting are only set. The nested on_hit block is reached
 * through getOnHit/setOnHit.
 */
package com.talberen.mcpecenter.modmaker.entity.components;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;
import com.talberen.mcpecenter.modmaker.entity.components.OnHit.OnHit;

/**
 * "minecraft:projectile".
 */
public class Projectile {
    @SerializedName("on_hit")
    private OnHit onHit;
    /**
     * power and gravity are primitives. An absent key reads as 0.0, and the value is always
     * written on output.
     */
    private double power;
    private double gravity;
    /**
     * These fields are boxed, so an absent key stays null. setInertia and setShoottarget box their
     * primitive argument, so each sets a non-null value once called.
     */
    private Double inertia;
    @SerializedName("uncertainty_base")
    private Double uncertaintyBase;
    @SerializedName("uncertainty_multiplier")
    private Double uncertaintyMultiplier;
    private Integer anchor;
    private JsonElement offset;
    @SerializedName("should_bounce")
    private Boolean shouldBounce;
    /**
     * catchFire is a primitive. If it was never set, it is written as false.
     */
    @SerializedName("catch_fire")
    private boolean catchFire;
    @SerializedName("shoot_target")
    private Boolean shootTarget;

    public double getPower() {
        return power;
    }

    public void setPower(double power) {
        this.power = power;
    }

    public double getGravity() {
        return gravity;
    }

    public void setGravity(double gravity) {
        this.gravity = gravity;
    }

    public OnHit getOnHit() {
        return onHit;
    }

    public void setOnHit(OnHit onHit) {
        this.onHit = onHit;
    }

    public void setCatchFire(boolean catchFire) {
        this.catchFire = catchFire;
    }

    public void setShoottarget(boolean shootTarget) {
        this.shootTarget = shootTarget;
    }

    public void setInertia(double inertia) {
        this.inertia = inertia;
    }
}

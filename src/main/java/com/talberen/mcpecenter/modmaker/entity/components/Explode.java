/*
 * Typed form of the explode component. Power and fire are readable and settable, while the fuse
 * fields have no accessors and pass through Gson as read.
 */
package com.talberen.mcpecenter.modmaker.entity.components;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

/**
 * "minecraft:explode".
 */
public class Explode {
    @SerializedName("fuse_length")
    private JsonElement fuseLength;
    @SerializedName("fuse_lit")
    private Boolean fuseLit;
    /**
     * power and causesFire are primitives. A file without these keys reads them as 0.0 and false,
     * and they are then written out with those values.
     */
    private double power;
    @SerializedName("causes_fire")
    private boolean causesFire;

    public double getPower() {
        return power;
    }

    public void setPower(double power) {
        this.power = power;
    }

    public boolean isCausesFire() {
        return causesFire;
    }

    public void setCausesFire(boolean causesFire) {
        this.causesFire = causesFire;
    }
}

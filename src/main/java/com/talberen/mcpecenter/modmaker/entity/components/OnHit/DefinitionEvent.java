package com.talberen.mcpecenter.modmaker.entity.components.OnHit;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

/**
 * "definition_event" of "on_hit": the event the projectile fires on itself when it hits.
 */
public class DefinitionEvent {
    /**
     * No accessors: both fields pass from reading to writing, and null ones are left out on write.
     */
    @SerializedName("affect_projectile")
    private Boolean affectProjectile;
    @SerializedName("event_trigger")
    private JsonElement eventTrigger;
}

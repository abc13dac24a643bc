/*
 * Models the on_hit block of a projectile. Impact damage can be read and replaced, the definition
 * event can only be replaced, and stick_in_ground and remove_on_hit stay raw JSON. Passing null to
 * either setter leaves that typed part empty.
 */
package com.talberen.mcpecenter.modmaker.entity.components.OnHit;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

/**
 * "on_hit" of "minecraft:projectile".
 */
public class OnHit {
    @SerializedName("impact_damage")
    private ImpactDamage impactDamage;
    @SerializedName("definition_event")
    private DefinitionEvent definitionEvent;
    @SerializedName("stick_in_ground")
    private JsonElement stickInGround;
    @SerializedName("remove_on_hit")
    private JsonElement removeOnHit;

    public ImpactDamage getImpact_damage() {
        return impactDamage;
    }

    public void setImpact_damage(ImpactDamage impactDamage) {
        this.impactDamage = impactDamage;
    }

    public void setDefinition_event(DefinitionEvent definitionEvent) {
        this.definitionEvent = definitionEvent;
    }
}

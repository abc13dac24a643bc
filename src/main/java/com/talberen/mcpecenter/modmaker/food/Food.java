/*
 * Holds the hunger and effect values of one food entry. The list of effects is returned and stored
 * by reference.
 */
package com.talberen.mcpecenter.modmaker.food;

import java.util.List;

/**
 * "minecraft:food": hunger points restored and the effects given when eaten.
 */
public class Food {
    /**
     * nutrition is boxed, so an entry without it reads as null rather than 0. Callers that unbox
     * it need a value there.
     */
    private Integer nutrition;
    private List<Effect> effects;

    public Integer getNutrition() {
        return nutrition;
    }

    public void setNutrition(Integer nutrition) {
        this.nutrition = nutrition;
    }

    public List<Effect> getEffects() {
        return effects;
    }

    public void setEffects(List<Effect> effects) {
        this.effects = effects;
    }
}

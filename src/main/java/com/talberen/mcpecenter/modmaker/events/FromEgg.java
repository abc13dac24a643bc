package com.talberen.mcpecenter.modmaker.events;

import com.google.gson.JsonElement;

/**
 * An entity event: {"add": {"component_groups": [...]}}.
 */
public class FromEgg {
    /**
     * Raw JSON so the component group list passes through unchanged.
     */
    private JsonElement add;
}

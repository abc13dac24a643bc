package com.talberen.mcpecenter.modmaker.entity;

import com.google.gson.annotations.SerializedName;

/**
 * The "description" of an entity file; kept only so it is written back.
 */
public class Description {
    private String identifier;
    @SerializedName("is_spawnable")
    private Boolean isSpawnable;
    @SerializedName("is_summonable")
    private Boolean isSummonable;
    @SerializedName("is_experimental")
    private Boolean isExperimental;
}

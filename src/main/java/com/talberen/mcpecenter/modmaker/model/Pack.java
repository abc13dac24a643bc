package com.talberen.mcpecenter.modmaker.model;

/** An entry of world_resource_packs.json / world_behavior_packs.json (old format, version as text). */
public class Pack {
    private String pack_id;
    /**
     * version is text here, unlike the int array of PackV4.
     */
    private String version;

    public String getPack_id() {
        return pack_id;
    }
}

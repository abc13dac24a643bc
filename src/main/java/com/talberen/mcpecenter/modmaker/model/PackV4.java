package com.talberen.mcpecenter.modmaker.model;

/** An entry of world_resource_packs.json / world_behavior_packs.json: a manifest's header uuid and version. */
public class PackV4 {
    private String pack_id;
    /**
     * An int array serializes as a JSON array, for example [1, 0, 0].
     */
    private int[] version;

    public PackV4(String pack_id, int[] version) {
        this.pack_id = pack_id;
        // The array is kept as passed in, so later changes to it show in this entry.
        this.version = version;
    }

    public String getPack_id() {
        return pack_id;
    }
}

package com.talberen.mcpecenter.modmaker.model;

import java.util.List;

/**
 * A "modules" entry of a pack manifest; type is "data" (behavior) or "resources".
 */
public class Module {
    private String type;
    private String description;
    private String uuid;
    /**
     * type and version have no accessors. Only description and uuid can be changed.
     */
    private List<Integer> version;

    public void setDescription(String description) {
        this.description = description;
    }

    public void setUUID(String uuid) {
        this.uuid = uuid;
    }
}

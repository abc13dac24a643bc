/*
 * Gson-mapped pack manifest header: the setters overwrite name, description and uuid, while
 * version only keeps what was parsed.
 */
package com.talberen.mcpecenter.modmaker.model;

import java.util.List;

/**
 * The "header" of a pack manifest.
 */
public class Header {
    private String name;
    private String description;
    private String uuid;
    private List<Integer> version;

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setUUID(String uuid) {
        this.uuid = uuid;
    }
}

/*
 * Reads the entity id from "minecraft:identifier". There is no setter, so the id is only read.
 */
package com.talberen.mcpecenter.modmaker.entity.components;

/**
 * "minecraft:identifier": {"id": "minecraft:arrow"}.
 */
public class Identifier {
    private String id;

    public String getId() {
        return id;
    }
}

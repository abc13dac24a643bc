/*
 * Holds the four parts of an entity definition that Gson binds from JSON: description, component
 * groups, components and events. description has no accessor here, so it is only read and written
 * back by Gson.
 */
package com.talberen.mcpecenter.modmaker.entity;

import com.google.gson.annotations.SerializedName;
import com.talberen.mcpecenter.modmaker.component_groups.Component_Groups;
import com.talberen.mcpecenter.modmaker.entity.components.Components;
import com.talberen.mcpecenter.modmaker.events.Events;

/**
 * The "minecraft:entity" object of an entity file.
 */
public class Entity {
    private Description description;
    @SerializedName("component_groups")
    private Component_Groups componentGroups;
    private Components components;
    private Events events;

    public Components getComponent() {
        return components;
    }

    public void setComponent(Components components) {
        this.components = components;
    }

    public Component_Groups getComponent_groups() {
        return componentGroups;
    }

    public void setComponent_groups(Component_Groups componentGroups) {
        this.componentGroups = componentGroups;
    }

    public Events getEvents() {
        return events;
    }

    public void setEvents(Events events) {
        this.events = events;
    }
}

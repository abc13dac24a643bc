package com.talberen.mcpecenter.modmaker.food;

/**
 * The food table of asset items.json: {"items": {...}}.
 */
public class FoodItems {
    /**
     * Null until read or set; values changed on the returned objects are written back with this
     * table.
     */
    private Items items;

    public Items getItems() {
        return items;
    }

    public void setItems(Items items) {
        this.items = items;
    }
}

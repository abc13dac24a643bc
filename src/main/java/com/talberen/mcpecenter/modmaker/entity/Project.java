package com.talberen.mcpecenter.modmaker.entity;

import com.talberen.mcpecenter.modmaker.food.FoodItems;

import java.util.List;

/**
 * The add-on being made: the edited items and the food table they change.
 */
public class Project {
    /**
     * Both fields are null until set; a fresh Project has neither a list nor a food table.
     */
    private List<ProjectItem> allEditorList;
    private FoodItems foodItems;

    public List<ProjectItem> getAllEditorList() {
        return allEditorList;
    }

    public void setAllEditorList(List<ProjectItem> allEditorList) {
        this.allEditorList = allEditorList;
    }

    public FoodItems getFoodItems() {
        return foodItems;
    }

    public void setFoodItems(FoodItems foodItems) {
        this.foodItems = foodItems;
    }
}

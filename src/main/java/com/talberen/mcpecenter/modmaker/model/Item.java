package com.talberen.mcpecenter.modmaker.model;

/**
 * A vanilla item picked for a recipe slot, the craft list or a drop. btnId holds the id of the
 * button that opened the picker (RecipeFragment.addCraft reuses it for a count).
 */
public class Item {
    private int selectedId;
    /**
     * btnId stays 0 until setBtnId is called. The constructor never sets it.
     */
    private int btnId;
    private String name;
    private String textureUrl;
    /**
     * dropJs is null until setDropJs is called.
     */
    private String dropJs;

    public Item(int selectedId, String name, String textureUrl) {
        this.selectedId = selectedId;
        this.name = name;
        this.textureUrl = textureUrl;
    }

    public int getSelectedId() {
        return selectedId;
    }

    public int getBtnId() {
        return btnId;
    }

    public void setBtnId(int btnId) {
        this.btnId = btnId;
    }

    public String getName() {
        return name;
    }

    public String getTextureUrl() {
        return textureUrl;
    }

    public String getDropJs() {
        return dropJs;
    }

    public void setDropJs(String dropJs) {
        this.dropJs = dropJs;
    }
}

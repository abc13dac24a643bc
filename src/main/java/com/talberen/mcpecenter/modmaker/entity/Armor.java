/*
 * Plain data holder for an armor item's model skin and the icon paths of helmet, plate, legging
 * and boot pieces, each set one by one through setters.
 */
package com.talberen.mcpecenter.modmaker.entity;

/**
 * The armor model skin and the four piece icons chosen in the item editor.
 */
public class Armor {
    /**
     * type can be set, but this class has no getter for it.
     */
    private String type;
    private String armorSkin;
    /**
     * The icon fields keep whatever path string they are given, with no checks.
     */
    private String helmetIcon;
    private String plateIcon;
    private String leggingIcon;
    private String bootIcon;

    public void setType(String type) {
        this.type = type;
    }

    public String getArmorSkin() {
        return armorSkin;
    }

    public void setArmorSkin(String armorSkin) {
        this.armorSkin = armorSkin;
    }

    public String getHelmetIcon() {
        return helmetIcon;
    }

    public void setHelmetIcon(String helmetIcon) {
        this.helmetIcon = helmetIcon;
    }

    public String getPlateIcon() {
        return plateIcon;
    }

    public void setPlateIcon(String plateIcon) {
        this.plateIcon = plateIcon;
    }

    public String getLeggingIcon() {
        return leggingIcon;
    }

    public void setLeggingIcon(String leggingIcon) {
        this.leggingIcon = leggingIcon;
    }

    public String getBootIcon() {
        return bootIcon;
    }

    public void setBootIcon(String bootIcon) {
        this.bootIcon = bootIcon;
    }
}

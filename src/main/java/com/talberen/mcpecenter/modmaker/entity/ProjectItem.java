package com.talberen.mcpecenter.modmaker.entity;

/**
 * One item of the project (weapon, armor, food, TNT, block, projectile or mob) with the values
 * its editor chose. Identity is the object itself: the editor home's list holds the very items
 * the editors hand over, and Utils.findInArray also matches an item by its file name.
 */
public class ProjectItem {
    /**
     * msg, entitys and armor are null until set; the constructors fill only the named strings.
     */
    private Data msg;
    private Entitys entitys;
    private Armor armor;
    private String category;
    private String fileName;
    private String skin;
    private String face;
    private String res;
    private String icon;
    /**
     * type 1 marks a newly created item, and any other value an edit (see
     * EditorFragment.action_save).
     */
    private int pos;
    private int type;

    public ProjectItem() {
    }

    /**
     * Leaves res and icon null; EditorFragment.chooseSkin reads both, so an item opened there
     * needs the four-argument constructor.
     */
    public ProjectItem(String face, String fileName) {
        this.face = face;
        this.fileName = fileName;
    }

    public ProjectItem(String res, String face, String icon, String fileName) {
        this.res = res;
        this.face = face;
        this.icon = icon;
        this.fileName = fileName;
    }

    public Data getMsg() {
        return msg;
    }

    public void setMsg(Data msg) {
        this.msg = msg;
    }

    public Entitys getEntitys() {
        return entitys;
    }

    public void setEntitys(Entitys entitys) {
        this.entitys = entitys;
    }

    public Armor getArmor() {
        return armor;
    }

    public void setArmor(Armor armor) {
        this.armor = armor;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getSkin() {
        return skin;
    }

    public void setSkin(String skin) {
        this.skin = skin;
    }

    public String getFace() {
        return face;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public String getRes() {
        return res;
    }

    public void setRes(String res) {
        this.res = res;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}

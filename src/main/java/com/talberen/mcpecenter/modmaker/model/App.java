package com.talberen.mcpecenter.modmaker.model;

/**
 * An entry of the "more apps" list: {"icon": url, "name": ..., "packageName": ...}.
 */
public class App {
    /**
     * Field names are the entry's JSON keys.
     */
    private String icon;
    private String name;
    private String packageName;

    /**
     * Only name has a setter. icon and packageName are read-only here.
     */
    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPackageName() {
        return packageName;
    }
}

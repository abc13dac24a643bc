package com.talberen.mcpecenter.modmaker.model;

/** A Minecraft world folder: its folder name, its level name and its last-modified time (ms). */
public class World {
    /**
     * folder_name is the folder on disk. name may differ because it can come from levelname.txt.
     */
    private String folder_name;
    private String name;
    /**
     * The time is in milliseconds; File.lastModified gives 0 when the time is unknown.
     */
    private Long date;

    public World(String folder_name, String name, Long date) {
        this.folder_name = folder_name;
        this.name = name;
        this.date = date;
    }

    public String getFolder_name() {
        return folder_name;
    }

    public String getName() {
        return name;
    }

    public Long getDate() {
        return date;
    }
}

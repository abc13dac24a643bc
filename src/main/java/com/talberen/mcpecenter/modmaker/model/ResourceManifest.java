/*
 * Gson-mapped resource pack manifest with the same shape as the behavior manifest, but its modules
 * list can only be read, not replaced.
 */
package com.talberen.mcpecenter.modmaker.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The manifest.json of the resource pack template (asset addon/client/manifest.json).
 */
public class ResourceManifest {
    @SerializedName("format_version")
    private int formatVersion;
    private Header header;
    private List<Module> modules;

    public Header getHeader() {
        return header;
    }

    public void setHeader(Header header) {
        this.header = header;
    }

    public List<Module> getModules() {
        return modules;
    }
}

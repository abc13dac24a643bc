/*
 * Gson-mapped model of a behavior pack manifest; callers read it, replace the header and modules,
 * and serialize it back.
 */
package com.talberen.mcpecenter.modmaker.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The manifest.json of the behavior pack template (asset addon/server/manifest.json).
 */
public class BehaviorManifest {
    /**
     * Binds the JSON key "format_version" to this field, which has no accessor and only
     * round-trips through Gson.
     */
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

    public void setModules(List<Module> modules) {
        this.modules = modules;
    }
}

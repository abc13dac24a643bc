package com.talberen.mcpecenter.modmaker.entity;

/**
 * An add-on on the showcase server (Gson model). createdAt is stored negated and downloadCount goes
 * down by one per download, so the server lists both in ascending order for newest and hot.
 */
public class UploadItem {

    private String id;
    private String addonName;
    private String authorName;
    private String description;
    private String packIconUrl;
    private String addonUrl;
    /**
     * Negated creation time: times 100 and 200 are stored as -100 and -200, so -200 sorts first in
     * ascending order. It has no getter.
     */
    private long createdAt;
    /**
     * Goes down by one per download: from 0, five downloads give -5, which sorts before -2.
     */
    private int downloadCount;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAddonName() {
        return addonName;
    }

    public void setAddonName(String addonName) {
        this.addonName = addonName;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPackIconUrl() {
        return packIconUrl;
    }

    public void setPackIconUrl(String packIconUrl) {
        this.packIconUrl = packIconUrl;
    }

    public String getAddonUrl() {
        return addonUrl;
    }

    public void setAddonUrl(String addonUrl) {
        this.addonUrl = addonUrl;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public int getDownloadCount() {
        return downloadCount;
    }

    public void setDownloadCount(int downloadCount) {
        this.downloadCount = downloadCount;
    }
}

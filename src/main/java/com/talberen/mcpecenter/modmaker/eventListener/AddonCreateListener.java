package com.talberen.mcpecenter.modmaker.eventListener;

import com.talberen.mcpecenter.modmaker.entity.ProjectItem;

/**
 * Tells the editor home that an editor created, edited or removed a project item.
 */
public interface AddonCreateListener {
    /**
     * EditorFragment passes a new ProjectItem built on save, not the one the editor was opened
     * with.
     */
    void onCreate(ProjectItem item);

    void onEdit(ProjectItem item);

    void onRemove(ProjectItem item);
}

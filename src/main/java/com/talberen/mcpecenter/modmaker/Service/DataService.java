/*
 * Holds the editor state as plain fields. The Project is created along with the service; the item,
 * the listener and the two editor fragments stay null until their setters are called. Getters hand
 * out the stored references, so every screen using the same instance sees the same objects.
 * Nothing here synchronizes access.
 */
package com.talberen.mcpecenter.modmaker.Service;

import com.talberen.mcpecenter.modmaker.Service.Interface.IDataService;
import com.talberen.mcpecenter.modmaker.entity.Project;
import com.talberen.mcpecenter.modmaker.entity.ProjectItem;
import com.talberen.mcpecenter.modmaker.eventListener.AddonCreateListener;
import com.talberen.mcpecenter.modmaker.fragment.EditorItemFragment;
import com.talberen.mcpecenter.modmaker.fragment.EditorProjectileFragment;

public class DataService implements IDataService {
    /**
     * There is no setter, so this Project lasts as long as the service.
     */
    private Project project = new Project();
    /**
     * This is null until setProjectItem is called, and it is replaced, not merged, on each call.
     */
    private ProjectItem projectItem;
    private AddonCreateListener addonCreateListener;
    /**
     * These fragment references are kept as given; nothing here clears them when the fragments go
     * away.
     */
    private EditorItemFragment editorItemFragment;
    private EditorProjectileFragment editorProjectileFragment;

    @Override
    public Project getProject() {
        return project;
    }

    @Override
    public ProjectItem getProjectItem() {
        return projectItem;
    }

    @Override
    public void setProjectItem(ProjectItem projectItem) {
        this.projectItem = projectItem;
    }

    @Override
    public AddonCreateListener getAddonCreateListener() {
        return addonCreateListener;
    }

    @Override
    public void setAddonCreateListener(AddonCreateListener addonCreateListener) {
        this.addonCreateListener = addonCreateListener;
    }

    @Override
    public EditorItemFragment getEditorItemFragment() {
        return editorItemFragment;
    }

    @Override
    public void setEditorItemFragment(EditorItemFragment editorItemFragment) {
        this.editorItemFragment = editorItemFragment;
    }

    @Override
    public EditorProjectileFragment getEditorProjectileFragment() {
        return editorProjectileFragment;
    }

    @Override
    public void setEditorProjectileFragment(EditorProjectileFragment editorProjectileFragment) {
        this.editorProjectileFragment = editorProjectileFragment;
    }
}

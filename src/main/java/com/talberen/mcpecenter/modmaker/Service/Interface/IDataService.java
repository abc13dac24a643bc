package com.talberen.mcpecenter.modmaker.Service.Interface;

import com.talberen.mcpecenter.modmaker.entity.Project;
import com.talberen.mcpecenter.modmaker.entity.ProjectItem;
import com.talberen.mcpecenter.modmaker.eventListener.AddonCreateListener;
import com.talberen.mcpecenter.modmaker.fragment.EditorItemFragment;
import com.talberen.mcpecenter.modmaker.fragment.EditorProjectileFragment;

/**
 * App-wide state shared by the editor screens: the project, the item being edited, the listener
 * that hands saved items to the editor home, and the two open editors.
 */
public interface IDataService {
    /**
     * No setter exists, so callers share one project.
     */
    Project getProject();

    /**
     * Null until setProjectItem is called.
     */
    ProjectItem getProjectItem();

    void setProjectItem(ProjectItem projectItem);

    AddonCreateListener getAddonCreateListener();

    void setAddonCreateListener(AddonCreateListener addonCreateListener);

    /**
     * These return whatever was last set, null before that.
     */
    EditorItemFragment getEditorItemFragment();

    void setEditorItemFragment(EditorItemFragment editorItemFragment);

    EditorProjectileFragment getEditorProjectileFragment();

    void setEditorProjectileFragment(EditorProjectileFragment editorProjectileFragment);
}

/*
 * Declares the Dagger component whose Inject methods fill the @Inject fields of the listed
 * fragments and adapters. The provider is a singleton and the component carries the Singleton
 * scope, so every injection from one component instance receives the same DataService, and that is
 * how these screens share the project. Injection happens only when code calls the matching Inject,
 * as the two adapters do in their constructors.
 */
package com.talberen.mcpecenter.modmaker.application;

import com.talberen.mcpecenter.modmaker.EditorHomeFragment;
import com.talberen.mcpecenter.modmaker.ModItemFragment;
import com.talberen.mcpecenter.modmaker.adapter.EntityEditorAdapter;
import com.talberen.mcpecenter.modmaker.adapter.PopupRecyclerViewAdapter;
import com.talberen.mcpecenter.modmaker.fragment.EditorFragment;
import com.talberen.mcpecenter.modmaker.fragment.EditorItemFragment;
import com.talberen.mcpecenter.modmaker.fragment.EditorProjectileFragment;
import com.talberen.mcpecenter.modmaker.fragment.ItemsFragment;
import com.talberen.mcpecenter.modmaker.fragment.ShowcaseDetailFragment;
import com.talberen.mcpecenter.modmaker.fragment.ShowcaseListFragment;

import javax.inject.Singleton;

import dagger.Component;

/**
 * Injects the one app-wide IDataService into the screens and adapters that share the project.
 */
@Singleton
@Component(modules = GeneralModule.class)
public interface GeneralComponent {
    void Inject(EditorHomeFragment fragment);

    void Inject(EditorItemFragment fragment);

    void Inject(EditorProjectileFragment fragment);

    void Inject(ItemsFragment fragment);

    void Inject(ShowcaseListFragment fragment);

    void Inject(ShowcaseDetailFragment fragment);

    void Inject(ModItemFragment fragment);

    void Inject(EditorFragment fragment);

    void Inject(EntityEditorAdapter adapter);

    void Inject(PopupRecyclerViewAdapter adapter);
}

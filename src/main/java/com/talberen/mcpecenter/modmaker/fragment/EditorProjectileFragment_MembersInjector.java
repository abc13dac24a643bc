/*
 * Fills the dataService field of an EditorProjectileFragment from an IDataService Provider under
 * Dagger's MembersInjector contract. injectMembers rejects a null target with a
 * NullPointerException, then assigns.
 */
package com.talberen.mcpecenter.modmaker.fragment;

import com.talberen.mcpecenter.modmaker.Service.Interface.IDataService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EditorProjectileFragment_MembersInjector implements MembersInjector<EditorProjectileFragment> {
  private final Provider<IDataService> dataServiceProvider;

  public EditorProjectileFragment_MembersInjector(Provider<IDataService> dataServiceProvider) {
    this.dataServiceProvider = dataServiceProvider;
  }

  public static MembersInjector<EditorProjectileFragment> create(
      Provider<IDataService> dataServiceProvider) {
    return new EditorProjectileFragment_MembersInjector(dataServiceProvider);
  }

  @Override
  public void injectMembers(EditorProjectileFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.dataService = dataServiceProvider.get();
  }

  /**
   * Unlike injectMembers, this static form does no null check. It asks the provider for a new
   * value on each call.
   */
  public static void injectDataService(
      EditorProjectileFragment instance, Provider<IDataService> dataServiceProvider) {
    instance.dataService = dataServiceProvider.get();
  }
}

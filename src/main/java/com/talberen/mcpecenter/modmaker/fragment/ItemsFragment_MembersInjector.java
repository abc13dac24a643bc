/*
 * Fills the dataService field of an ItemsFragment from an IDataService Provider. injectMembers
 * rejects a null target with a NullPointerException before assigning.
 */
package com.talberen.mcpecenter.modmaker.fragment;

import com.talberen.mcpecenter.modmaker.Service.Interface.IDataService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ItemsFragment_MembersInjector implements MembersInjector<ItemsFragment> {
  private final Provider<IDataService> dataServiceProvider;

  public ItemsFragment_MembersInjector(Provider<IDataService> dataServiceProvider) {
    this.dataServiceProvider = dataServiceProvider;
  }

  public static MembersInjector<ItemsFragment> create(Provider<IDataService> dataServiceProvider) {
    return new ItemsFragment_MembersInjector(dataServiceProvider);
  }

  @Override
  public void injectMembers(ItemsFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.dataService = dataServiceProvider.get();
  }

  /**
   * Skips the null check that injectMembers makes. Each call takes a fresh value from the
   * provider.
   */
  public static void injectDataService(
      ItemsFragment instance, Provider<IDataService> dataServiceProvider) {
    instance.dataService = dataServiceProvider.get();
  }
}

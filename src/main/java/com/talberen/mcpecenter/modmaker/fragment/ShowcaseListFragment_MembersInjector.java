/*
 * Sets the dataService field of a ShowcaseListFragment from a provider, either through an injector
 * built by create or through the static injectDataService. Each injection asks the provider for a
 * value again.
 */
package com.talberen.mcpecenter.modmaker.fragment;

import com.talberen.mcpecenter.modmaker.Service.Interface.IDataService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ShowcaseListFragment_MembersInjector implements MembersInjector<ShowcaseListFragment> {
  private final Provider<IDataService> dataServiceProvider;

  public ShowcaseListFragment_MembersInjector(Provider<IDataService> dataServiceProvider) {
    this.dataServiceProvider = dataServiceProvider;
  }

  public static MembersInjector<ShowcaseListFragment> create(
      Provider<IDataService> dataServiceProvider) {
    return new ShowcaseListFragment_MembersInjector(dataServiceProvider);
  }

  @Override
  public void injectMembers(ShowcaseListFragment instance) {
    // A null fragment is rejected before the provider is asked; the static injectDataService below
    // skips this check.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.dataService = dataServiceProvider.get();
  }

  public static void injectDataService(ShowcaseListFragment instance,
      Provider<IDataService> dataServiceProvider) {
    instance.dataService = dataServiceProvider.get();
  }
}

/*
 * Dagger members injector for ShowcaseDetailFragment: it assigns the package-private dataService
 * field from a Provider. injectMembers throws NullPointerException for a null fragment, while the
 * static injectDataService makes the same assignment without that check.
 */
package com.talberen.mcpecenter.modmaker.fragment;

import com.talberen.mcpecenter.modmaker.Service.Interface.IDataService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ShowcaseDetailFragment_MembersInjector implements MembersInjector<ShowcaseDetailFragment> {
  private final Provider<IDataService> dataServiceProvider;

  public ShowcaseDetailFragment_MembersInjector(Provider<IDataService> dataServiceProvider) {
    this.dataServiceProvider = dataServiceProvider;
  }

  public static MembersInjector<ShowcaseDetailFragment> create(
      Provider<IDataService> dataServiceProvider) {
    return new ShowcaseDetailFragment_MembersInjector(dataServiceProvider);
  }

  @Override
  public void injectMembers(ShowcaseDetailFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Provider.get() is called on every injection, so whether fragments share one IDataService
    // depends on the binding's scope.
    instance.dataService = dataServiceProvider.get();
  }

  public static void injectDataService(
      ShowcaseDetailFragment instance, Provider<IDataService> dataServiceProvider) {
    instance.dataService = dataServiceProvider.get();
  }
}

/*
 * Supplies IDataService as a DataService created once per Singleton-scoped component, so the one
 * component built in Application holds one instance.
 */
package com.talberen.mcpecenter.modmaker.application;

import com.talberen.mcpecenter.modmaker.Service.DataService;
import com.talberen.mcpecenter.modmaker.Service.Interface.IDataService;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;

@Module
public class GeneralModule {
    @Provides
    @Singleton
    IDataService provideDataService() {
        return new DataService();
    }
}

/*
 * When the app process starts, this builds the Dagger component and sets up Universal Image Loader
 * with its default configuration. The Otto bus is a static field, so it exists before onCreate and
 * every caller shares it.
 */
package com.talberen.mcpecenter.modmaker.application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

/**
 * Holds the app-wide Otto bus and the Dagger component, and sets up Universal Image Loader.
 */
public class Application extends android.app.Application {
    /**
     * ThreadEnforcer.ANY allows posting and registration from any thread.
     */
    private static final Bus bus = new Bus(ThreadEnforcer.ANY);
    private GeneralComponent generalComponent;

    public static Bus getBus() {
        return bus;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        generalComponent = DaggerGeneralComponent.create();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    public GeneralComponent getGeneralComponent() {
        return generalComponent;
    }
}

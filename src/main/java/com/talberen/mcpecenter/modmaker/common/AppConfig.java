/*
 * Holds app-wide ad and version settings as static strings, seeded with built-in values and
 * replaced from Firebase Remote Config. When the device is online, construction registers defaults
 * and starts an asynchronous fetch. The fetch's completion callback copies the values into the
 * static fields, offers an update if the installed version is older than the configured one, and
 * rebuilds the "more apps" grid on the home screen. That grid comes from the moreApps JSON: the
 * running app is removed, at most seven entries are kept, and a "more_app" entry is added. State
 * is shared through these statics and through static members of HomeFragment, whose views must
 * already exist when the callback runs.
 */
package com.talberen.mcpecenter.modmaker.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.util.Log;

import androidx.recyclerview.widget.GridLayoutManager;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talberen.mcpecenter.modmaker.HomeFragment;
import com.talberen.mcpecenter.modmaker.MainActivity;
import com.talberen.mcpecenter.modmaker.R;
import com.talberen.mcpecenter.modmaker.adapter.RecyclerViewMoreAppAdapter;
import com.talberen.mcpecenter.modmaker.model.App;
import com.talberen.mcpecenter.modmaker.utils.Utils;
import com.talberen.mcpecenter.modmaker.utils.XMLParser;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.w3c.dom.Document;

/**
 * Instances do their work in the constructor and the fetch callback, while results are published
 * through static fields that other classes read without holding an instance.
 */
public class AppConfig {
    /**
     * These values are only the fallback until a fetch succeeds; afterwards each is overwritten
     * with the Remote Config string for its key. Numbers are kept as strings, so any reader must
     * parse them.
     */
    public static String AD_LIMITOFADS = "5";
    public static String AD_DATABETWEENADS = "10";
    public static String AD_FIRSTADINDEX = "5";
    public static String AD_ENABLEDBANNER = "1";
    public static String AD_ENABLEDNATIVE = "1";
    public static String AD_EXIT = "admob";
    public static String AD_BANNER = "admob";
    public static String AD_SUB = "admob";
    public static String AD_MAIN = "admob";
    public static String AD_RATE = "2";
    public static String VERSION_CODE = "2";
    public static String VERSION_DATA = "20160420";
    /**
     * The fallback JSON array for the "more apps" grid; each object carries icon, name and
     * packageName, which Gson maps onto App.
     */
    public static String MORE_APPS_JSON = "[{\"icon\":\"https://lh3.googleusercontent.com/9ldqrfQx3Y1lJZOCMGOrUz80dmmcIImFKjiAwGWK55bnMZ7hxcp6WY3Ow-vymZXXcA\",\"name\":\"AddOns Maker\",\"packageName\":\"co.pamobile.mcpe.addonsmaker\"},{\"icon\":\"https://lh3.googleusercontent.com/XeyY_tHl9qlJBXeh30vDPrjm-Hx3FxCmvvjv6cbXcs_M2Fw1g02thhf4rKj0NRXEyDw\",\"name\":\"Auto Build House\",\"packageName\":\"co.pamobile.mcpe.autobuild\"},{\"icon\":\"https://lh3.googleusercontent.com/aDwIwoWWCE5KhvHhhMoeoDWhx83zR-XXsY3fxSpAW5-hAMTqZLBUrERv9O6lWCR9dPA\",\"name\":\"YugiOh Card\",\"packageName\":\"co.pamobile.yugioh.cardmaker\"},{\"icon\":\"https://lh3.googleusercontent.com/FSZnEBOWH3GVSpBTvRB2DkDWW4yLR_N6UzaJ7WBYrHXocju867DQ3l3CxFBqVQRUF9Q\",\"name\":\"Pokemon Card\",\"packageName\":\"co.pamobile.pokemon.cardmaker\"},{\"icon\":\"https://lh3.googleusercontent.com/TeerXybEQPeMIrTivfLrqC-Yv7VI7U-DYNxsCeCQ5rN0KVLROWnJC-yh-mnwfWJ2w9Q\",\"name\":\"Mod Maker\",\"packageName\":\"com.talberen.mcpecenter.modmaker\"},{\"icon\":\"https://lh3.googleusercontent.com/o7GZVP8FHC-P2vNIJXQ3UHNHUz0E2wNIfz7BwwtXtAszE7Sg6XBWGuySruZvhXNTaQk\",\"name\":\"Mods\",\"packageName\":\"com.talberen.mcpecenter.mods\"},{\"icon\":\"https://lh3.googleusercontent.com/jTmV2uf2WU7paqt-X1n8ZdJIfhK1poVjX9vcG_ZO9G1FrEIX5vsxHXYKRUCIqTDSmg\",\"name\":\"Maps\",\"packageName\":\"com.talberen.mcpecenter.maps\"},{\"icon\":\"https://lh3.googleusercontent.com/ZFWsT0vPuJ4U8nQKwCbZ4yotERrMoqO1jbFrrdp8MDSISnS87i4l6abzGonvoL0gQ4A\",\"name\":\"Resources Pack\",\"packageName\":\"com.talberen.mcpecenter.texture\"},{\"icon\":\"https://lh3.googleusercontent.com/hR7Els6kKH1UMthWLt9kOXRK9hIQS1haU4VH3A6I2ubzZw6GUZJ2rst8H0mJxrnRJBfq\",\"name\":\"Skins\",\"packageName\":\"com.talberen.mcpecenter.skins\"},{\"icon\":\"https://lh3.googleusercontent.com/jiYSXyzoXUkiSDUG01D4lRwTfFfyBz_qRk_r2LVcqLZKf3WsRe9K_hr7t1X_HuFISw\",\"name\":\"Seeds\",\"packageName\":\"com.talberen.mcpecenter.seeds\"},{\"icon\":\"https://lh3.googleusercontent.com/exJnVo6gxphwU8duYlfdZ6r0h-5iWr2BCY0q4f7rEWuBwqNniYMLxq_p6vmtg2Tu7aQ\",\"name\":\"Game Tuner\",\"packageName\":\"co.pamobile.gamelauncher\"},{\"icon\":\"https://lh3.googleusercontent.com/ir8fq2Xo087Je4flms2PJyiYzd0W2q0HA5OKgu8wOx2w8Vkv_oFSraxOnFgzT12ChddE\",\"name\":\"Pokemon Toolbox\",\"packageName\":\"co.pamobile.pokemon.toolbox\"},{\"icon\":\"https://lh3.googleusercontent.com/K2ji4b_2BnBiNVkmlpWOn42HF06NWMf_ATvXIHOMNJ1BO_UV4GACsT5F6Kmzuebm9vi1\",\"name\":\"Emoji Sticker\",\"packageName\":\"co.pamobile.emojiphotosticker\"},{\"icon\":\"https://lh3.googleusercontent.com/2UixHtK3Rkb72Z-09d2BNg4_MQR_As_tuXsZ9Y13Lq3QBz2wsd1IvHiz8-R4rfODHtg\",\"name\":\"Meme Creator\",\"packageName\":\"co.pamobile.memegenerator\"}]";
    /**
     * Static but assigned per instance, so the most recently constructed AppConfig decides which
     * store the update button opens.
     */
    public static boolean mIsAmazonDevice;
    private static ArrayList<HashMap<String, String>> appList = new ArrayList<>();
    private String mVersionAPK;
    private String mVersionData;
    private String mAdExit;
    private String mAdBanner;
    private String mAdSub;
    private String mAdMain;
    private String mAdRate;
    private Activity mActivity;
    private String mPackageName;
    private int mAdviewId;
    private int mContainerId;
    private XMLParser parser = new XMLParser();
    private Document doc;

    /**
     * The Remote Config singleton, shared with any other code that uses it, so settings and
     * defaults applied here affect the whole app.
     */
    FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

    /**
     * adviewId is accepted but not stored. When offline, neither defaults nor a fetch are set up,
     * so the static fields keep their current values and this class builds no grid.
     */
    public AppConfig(Activity activity, String packageName, boolean isAmazonDevice, int containerId, int adviewId) {
        mActivity = activity;
        mPackageName = packageName;
        mIsAmazonDevice = isAmazonDevice;
        mContainerId = containerId;
        // setConfig must run before fetchConfig so that getString in the callback falls back to
        // these defaults for keys the server does not define.
        if (Utils.isOnline(mActivity)) {
            setConfig();
            fetchConfig();
        }
    }

    /**
     * Starts an asynchronous fetch; callers get no result back, and every effect happens later in
     * the completion listener.
     */
    public void fetchConfig() {
        long cacheExpiration = 3600; // 1 hour in seconds.
        // In developer mode, cacheExpiration is set to 0, so each fetch will
        // retrieve values from the service.
        if (mFirebaseRemoteConfig.getInfo().getConfigSettings().isDeveloperModeEnabled()) {
            cacheExpiration = 0;
        }

        // The listener runs whether or not the fetch succeeded. Because no executor is given, it
        // runs on the main thread, which is why it may show a dialog and touch RecyclerView state.
        mFirebaseRemoteConfig.fetch(cacheExpiration).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                // On failure the static fields keep their earlier values, either the built-in ones
                // or those from a previous successful fetch, yet the version check and grid
                // rebuild below still run on them.
                if (task.isSuccessful()) {
                    // Activation has to come before the reads, or getString would still return the
                    // previously active values.
                    mFirebaseRemoteConfig.activateFetched();
                    AD_LIMITOFADS = mFirebaseRemoteConfig.getString("limitofAds");
                    AD_DATABETWEENADS = mFirebaseRemoteConfig.getString("dataBetweenAds");
                    AD_FIRSTADINDEX = mFirebaseRemoteConfig.getString("firstAdIndex");
                    AD_ENABLEDBANNER = mFirebaseRemoteConfig.getString("bannerEnabled");
                    AD_EXIT = mFirebaseRemoteConfig.getString("adExit");
                    AD_BANNER = mFirebaseRemoteConfig.getString("adBanner");
                    AD_SUB = mFirebaseRemoteConfig.getString("adSub");
                    AD_MAIN = mFirebaseRemoteConfig.getString("adMain");
                    AD_RATE = mFirebaseRemoteConfig.getString("adRate");
                    VERSION_CODE = mFirebaseRemoteConfig.getString("versionCode");
                    VERSION_DATA = mFirebaseRemoteConfig.getString("versionData");
                    MORE_APPS_JSON = mFirebaseRemoteConfig.getString("moreApps");
                    AD_ENABLEDNATIVE = mFirebaseRemoteConfig.getString("nativeEnabled");
                }
                // Connectivity is checked again here because it may have changed while the fetch
                // was in flight. The update prompt only appears when online.
                if (Utils.isOnline(mActivity)) {
                    updateAppChecker();
                }
                // Runs after any successful copy above, so the grid reflects the freshly fetched
                // moreApps JSON.
                getAllMoreApp();
            }
        });
    }

    /**
     * Turns developer mode off, so the cacheExpiration override in fetchConfig stays at one hour.
     * It then registers the per-key fallback values.
     */
    private void setConfig() {
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(false)
                .build();
        Map<String, Object> mFirebaseDefaults = new HashMap<>();
        mFirebaseDefaults.put("limitofAds", "5");
        mFirebaseDefaults.put("dataBetweenAds", "10");
        mFirebaseDefaults.put("firstAdIndex", "5");
        mFirebaseDefaults.put("bannerEnabled", "1");
        mFirebaseDefaults.put("adExit", "admob");
        mFirebaseDefaults.put("adBanner", "admob");
        // This default differs from the initial AD_SUB value. After a successful fetch with no
        // server value for adSub, AD_SUB becomes "startapp" rather than "admob".
        mFirebaseDefaults.put("adSub", "startapp");
        mFirebaseDefaults.put("adMain", "admob");
        mFirebaseDefaults.put("adRate", "2");
        mFirebaseDefaults.put("versionCode", "2");
        mFirebaseDefaults.put("versionData", "20160420");
        mFirebaseDefaults.put("moreApps", "[{\"icon\":\"https://lh3.googleusercontent.com/9ldqrfQx3Y1lJZOCMGOrUz80dmmcIImFKjiAwGWK55bnMZ7hxcp6WY3Ow-vymZXXcA\",\"name\":\"AddOns Maker\",\"packageName\":\"co.pamobile.mcpe.addonsmaker\"},{\"icon\":\"https://lh3.googleusercontent.com/XeyY_tHl9qlJBXeh30vDPrjm-Hx3FxCmvvjv6cbXcs_M2Fw1g02thhf4rKj0NRXEyDw\",\"name\":\"Auto Build House\",\"packageName\":\"co.pamobile.mcpe.autobuild\"},{\"icon\":\"https://lh3.googleusercontent.com/aDwIwoWWCE5KhvHhhMoeoDWhx83zR-XXsY3fxSpAW5-hAMTqZLBUrERv9O6lWCR9dPA\",\"name\":\"YugiOh Card\",\"packageName\":\"co.pamobile.yugioh.cardmaker\"},{\"icon\":\"https://lh3.googleusercontent.com/FSZnEBOWH3GVSpBTvRB2DkDWW4yLR_N6UzaJ7WBYrHXocju867DQ3l3CxFBqVQRUF9Q\",\"name\":\"Pokemon Card\",\"packageName\":\"co.pamobile.pokemon.cardmaker\"},{\"icon\":\"https://lh3.googleusercontent.com/TeerXybEQPeMIrTivfLrqC-Yv7VI7U-DYNxsCeCQ5rN0KVLROWnJC-yh-mnwfWJ2w9Q\",\"name\":\"Mod Maker\",\"packageName\":\"com.talberen.mcpecenter.modmaker\"},{\"icon\":\"https://lh3.googleusercontent.com/o7GZVP8FHC-P2vNIJXQ3UHNHUz0E2wNIfz7BwwtXtAszE7Sg6XBWGuySruZvhXNTaQk\",\"name\":\"Mods\",\"packageName\":\"com.talberen.mcpecenter.mods\"},{\"icon\":\"https://lh3.googleusercontent.com/jTmV2uf2WU7paqt-X1n8ZdJIfhK1poVjX9vcG_ZO9G1FrEIX5vsxHXYKRUCIqTDSmg\",\"name\":\"Maps\",\"packageName\":\"com.talberen.mcpecenter.maps\"},{\"icon\":\"https://lh3.googleusercontent.com/ZFWsT0vPuJ4U8nQKwCbZ4yotERrMoqO1jbFrrdp8MDSISnS87i4l6abzGonvoL0gQ4A\",\"name\":\"Resources Pack\",\"packageName\":\"com.talberen.mcpecenter.texture\"},{\"icon\":\"https://lh3.googleusercontent.com/hR7Els6kKH1UMthWLt9kOXRK9hIQS1haU4VH3A6I2ubzZw6GUZJ2rst8H0mJxrnRJBfq\",\"name\":\"Skins\",\"packageName\":\"com.talberen.mcpecenter.skins\"},{\"icon\":\"https://lh3.googleusercontent.com/jiYSXyzoXUkiSDUG01D4lRwTfFfyBz_qRk_r2LVcqLZKf3WsRe9K_hr7t1X_HuFISw\",\"name\":\"Seeds\",\"packageName\":\"com.talberen.mcpecenter.seeds\"},{\"icon\":\"https://lh3.googleusercontent.com/exJnVo6gxphwU8duYlfdZ6r0h-5iWr2BCY0q4f7rEWuBwqNniYMLxq_p6vmtg2Tu7aQ\",\"name\":\"Game Tuner\",\"packageName\":\"co.pamobile.gamelauncher\"},{\"icon\":\"https://lh3.googleusercontent.com/ir8fq2Xo087Je4flms2PJyiYzd0W2q0HA5OKgu8wOx2w8Vkv_oFSraxOnFgzT12ChddE\",\"name\":\"Pokemon Toolbox\",\"packageName\":\"co.pamobile.pokemon.toolbox\"},{\"icon\":\"https://lh3.googleusercontent.com/K2ji4b_2BnBiNVkmlpWOn42HF06NWMf_ATvXIHOMNJ1BO_UV4GACsT5F6Kmzuebm9vi1\",\"name\":\"Emoji Sticker\",\"packageName\":\"co.pamobile.emojiphotosticker\"},{\"icon\":\"https://lh3.googleusercontent.com/2UixHtK3Rkb72Z-09d2BNg4_MQR_As_tuXsZ9Y13Lq3QBz2wsd1IvHiz8-R4rfODHtg\",\"name\":\"Meme Creator\",\"packageName\":\"co.pamobile.memegenerator\"}]");
        mFirebaseDefaults.put("nativeEnabled", "1");
        // Settings and defaults are applied to the shared singleton on every construction while
        // online.
        mFirebaseRemoteConfig.setConfigSettings(configSettings);
        mFirebaseRemoteConfig.setDefaults(mFirebaseDefaults);
    }

    /**
     * Rebuilds the home grid from MORE_APPS_JSON. Any exception is caught and printed, including
     * malformed JSON or a null rvMoreApp, and the grid is then left as it was.
     */
    public void getAllMoreApp() {

        try {
            // The layout uses four columns, so the at most eight entries produced by setList fill
            // two rows.
            GridLayoutManager layoutManager = new GridLayoutManager(mActivity, 4);
            ArrayList<App> appList = new  ArrayList<App>();
            appList = setList(appList);

            // The adapter is stored in a static HomeFragment field, so other code reaches the same
            // instance without this class.
            HomeFragment.adapter = new RecyclerViewMoreAppAdapter(mActivity, appList);
            HomeFragment.rvMoreApp.setLayoutManager(layoutManager);
            HomeFragment.rvMoreApp.setAdapter(HomeFragment.adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects an empty list. The final entry is placed at index 7, which only lands at the end
     * when nothing was added beforehand. Also replaces HomeFragment.allAppList with the full
     * parsed list, minus this app.
     */
    public ArrayList<App> setList(ArrayList<App> appList) {
        // A TypeToken is needed because generic types are erased at runtime, and Gson otherwise
        // cannot know the element type is App.
        Type appListType = new TypeToken<Collection<App>>() {}.getType();
        // Gson returns null for an empty JSON string. The iterator call then throws, and
        // getAllMoreApp catches that.
        HomeFragment.allAppList = new Gson().fromJson(MORE_APPS_JSON, appListType);
        Iterator<App> iterator = HomeFragment.allAppList.iterator();
        // Leave this app itself out of the list
        while (iterator.hasNext()) {
            App app = iterator.next();
            // Matching uses MainActivity.appPackage, not the mPackageName passed to the
            // constructor. An entry with no packageName throws here.
            if (app.getPackageName().equals(MainActivity.appPackage)) {
                iterator.remove();
            }
        }
        // This sentinel entry has only a name set; the adapter can recognise it by the name
        // "more_app".
        App moreApp = new App();
        moreApp.setName("more_app");
        // Example: 13 remaining apps give indices 0 to 6 plus the sentinel at 7, so 8 entries.
        // With exactly 7 remaining the else branch also gives 8, and with none the list holds only
        // the sentinel.
        if (HomeFragment.allAppList.size() > 7) {
            for (int i= 0; i < 7; i++) {
                appList.add(HomeFragment.allAppList.get(i));
            }
            appList.add(7, moreApp);
        } else {
            appList.addAll(HomeFragment.allAppList);
            appList.add(moreApp);
        }
        Log.e("EEE", appList.size() + "");
        return appList;
    }

    /**
     * Compares the installed versionCode with the configured VERSION_CODE and, if the installed
     * one is lower, shows a cancelable update prompt. Any failure is printed and skipped, with no
     * dialog.
     */
    private void updateAppChecker() {
        PackageInfo pInfo;
        try {
            pInfo = mActivity.getApplicationContext()
                    .getPackageManager()
                    .getPackageInfo(mActivity.getApplicationContext()
                            .getPackageName(), 0);
            // pInfo.versionCode is the integer build number from the installed package, read for
            // this app's own package name.
            final int versionCode = pInfo.versionCode;
            // Integer.valueOf throws NumberFormatException for a non-numeric remote value, and the
            // catch below absorbs it. Example: installed 1 and configured "2" shows the dialog,
            // while 2 and "2" does not.
            if (versionCode < Integer.valueOf(VERSION_CODE)) {
                new AlertDialog.Builder(mActivity)
                        .setCancelable(true)
                        .setTitle(mActivity.getResources().getString(R.string.home_version_title))
                        .setMessage(mActivity.getResources().getString(R.string.home_version_msg))
                        .setNegativeButton(mActivity.getResources().getString(R.string.home_version_update), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The update button opens the store page for mPackageName. The
                                // Amazon store is chosen when the static flag says so, and Google
                                // Play otherwise.
                                if (mIsAmazonDevice) {
                                    Utils.openAmazonStore(mActivity, mPackageName);
                                } else {
                                    Utils.openGooglePlay(mActivity, mPackageName);
                                }
                            }
                        })
                        .setNeutralButton(mActivity.getResources().getString(R.string.home_version_later), new DialogInterface.OnClickListener() {
                            // The "later" button only cancels the dialog, so the prompt returns
                            // the next time a fetch completes while online.
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        })
                        .show();
            }
        } catch (Exception e) {
            // Reached on a missing package, a bad VERSION_CODE, or a failure while building the
            // dialog; the stack trace is printed and nothing else happens.
            e.printStackTrace();
        }
    }
}

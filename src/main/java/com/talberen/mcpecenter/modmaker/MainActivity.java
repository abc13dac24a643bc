package com.talberen.mcpecenter.modmaker;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.talberen.mcpecenter.modmaker.common.AppConfig;
import com.talberen.mcpecenter.modmaker.helper.PermissionHelper;
import com.talberen.mcpecenter.modmaker.helper.PermissionType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Start screen. Shows HomeFragment in frame_container and holds the app-wide statics the editors,
 * the script generator and the showcase share.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * These statics last for the process, across activity recreation, and are shared by every
     * screen that reads them.
     */
    public static ArrayList<HashMap<String, String>> itemList = new ArrayList<>();
    public static List<String> mLuckyIdList = new ArrayList<>();
    public static List<String> mBlockIdList = new ArrayList<>();
    public static List<String> mWeaponIdList = new ArrayList<>();
    public static List<String> mArmorIdList = new ArrayList<>();
    public static List<String> mMobIdList = new ArrayList<>();
    // ModPE script buffers; they start empty so "+=" and length() work
    public static String mCustomBlockStack = "";
    public static String mCustomWeaponStack = "";
    public static String mCustomArmorStack = "";
    public static String mCustomMobStack = "";
    public static String mAttackHook = "";
    public static String mDestroyBlock = "";
    public static String mDeathHook = "";
    public static String mUseItem = "";
    public static String mModTick = "";
    public static String mCustomBlockScript = "";
    public static String mCustomWeaponScript = "";
    public static String mCustomArmorScript = "";
    public static String mCustomMobScript = "";
    public static String mCustomRecipeScript = "";
    // Never loaded, so every "mInterstitialAd != null" branch is skipped
    public static InterstitialAd mInterstitialAd;
    public static int viewCount;
    public static boolean isAmazonDevice = false;
    /**
     * This app's package; AppConfig leaves its entry out of the more-apps grid.
     */
    public static String appPackage;
    public static boolean versionV4 = true;
    /**
     * Every helper here is handed the activity's permission results.
     */
    public static List<PermissionHelper> mPermissionHelpers = new ArrayList<>();
    /**
     * Set in onCreate and cleared in onDestroy only while it is still this activity.
     */
    private static MainActivity instance;

    public static MainActivity getInstance() {
        return instance;
    }

    /**
     * Asks for the storage permissions through the current activity when they are not granted.
     */
    public static void checkPermissions() {
        // With no live activity, this does nothing.
        if (instance == null) {
            return;
        }
        if (ContextCompat.checkSelfPermission(instance, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(instance, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            mPermissionHelpers.add(PermissionHelper.permissionHelper(PermissionType.STORAGE, instance, new PermissionHelper.PermissionAffirmativeCallback() {
                @Override
                public void onPermissionConfirmed() {
                    // The callers go on by themselves; the grant is all that is needed here.
                }
            }));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance is set first so fragments created below can already call checkPermissions.
        instance = this;
        appPackage = getPackageName();
        setContentView(R.layout.activity_main);
        // On recreation the FragmentManager restores the fragments itself. Adding here again would
        // put a second HomeFragment on top.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.frame_container, new HomeFragment())
                    .commitNow();
        }
        // The remote config answers on the main looper, after the home view exists; HomeFragment
        // also picks up HomeFragment.adapter whenever its view is (re)created.
        new AppConfig(this, appPackage, isAmazonDevice, R.id.frame_container, 0);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A copy is iterated so a helper that changes mPermissionHelpers during its callback does
        // not break the loop.
        for (PermissionHelper helper : new ArrayList<>(mPermissionHelpers)) {
            helper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onDestroy() {
        // A newer activity created before the old one's onDestroy keeps its instance.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}

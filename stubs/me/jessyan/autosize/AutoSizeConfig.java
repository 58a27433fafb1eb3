/*
 * Replacement for AndroidAutoSize's AutoSizeConfig (me.jessyan.autosize), not served by any registry:
 * the settings App.initAutoSize makes, the design size read from the manifest's meta-data
 * design_width_in_dp / design_height_in_dp, and the screen size the adaptation scales to.
 */
package me.jessyan.autosize;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class AutoSizeConfig {
    private static final AutoSizeConfig INSTANCE = new AutoSizeConfig();
    private final UnitsManager unitsManager = new UnitsManager();
    private Application application;
    private boolean baseOnWidth = true;
    private boolean log;
    private boolean excludeFontScale;
    private boolean useDeviceSize;
    private onAdaptListener onAdaptListener;
    private int designWidthInDp;
    private int designHeightInDp;
    private int screenWidth;
    private int screenHeight;
    private float initDensity;
    private int initDensityDpi;
    private float initScaledDensity;
    private float initXdpi;

    public static AutoSizeConfig getInstance() {
        return INSTANCE;
    }

    AutoSizeConfig init(Application application) {
        this.application = application;
        try {
            ApplicationInfo info = application.getPackageManager()
                    .getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            // A key missing from the meta-data is read as 0 here, while AndroidAutoSize rejects a
            // design size that is not set.
            designWidthInDp = meta.getInt("design_width_in_dp");
            designHeightInDp = meta.getInt("design_height_in_dp");
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        DisplayMetrics metrics = application.getResources().getDisplayMetrics();
        initDensity = metrics.density;
        initDensityDpi = metrics.densityDpi;
        initScaledDensity = metrics.scaledDensity;
        initXdpi = metrics.xdpi;
        // The screen size is read only here and in setUseDeviceSize, while AndroidAutoSize also
        // re-reads it when the configuration changes, as on rotation.
        readScreenSize();
        return this;
    }

    void readScreenSize() {
        Point size = new Point();
        WindowManager wm = (WindowManager) application.getSystemService(Context.WINDOW_SERVICE);
        if (useDeviceSize) {
            wm.getDefaultDisplay().getRealSize(size);
        } else {
            wm.getDefaultDisplay().getSize(size);
        }
        screenWidth = size.x;
        screenHeight = size.y;
    }

    public AutoSizeConfig setLog(boolean log) {
        this.log = log;
        return this;
    }

    public AutoSizeConfig setExcludeFontScale(boolean excludeFontScale) {
        this.excludeFontScale = excludeFontScale;
        return this;
    }

    public AutoSizeConfig setUseDeviceSize(boolean useDeviceSize) {
        this.useDeviceSize = useDeviceSize;
        if (application != null) readScreenSize();
        return this;
    }

    /** A setting of the maker's AutoSize build; what it changes is not known from the callers, so nothing here reads it. */
    public AutoSizeConfig setRestoreWhenOverflow(boolean restoreWhenOverflow) {
        return this;
    }

    public AutoSizeConfig setOnAdaptListener(onAdaptListener onAdaptListener) {
        this.onAdaptListener = onAdaptListener;
        return this;
    }

    public AutoSizeConfig setBaseOnWidth(boolean baseOnWidth) {
        this.baseOnWidth = baseOnWidth;
        return this;
    }

    public boolean isBaseOnWidth() {
        return baseOnWidth;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public int getDesignWidthInDp() {
        return designWidthInDp;
    }

    public int getDesignHeightInDp() {
        return designHeightInDp;
    }

    public UnitsManager getUnitsManager() {
        return unitsManager;
    }

    boolean isLog() {
        return log;
    }

    boolean isExcludeFontScale() {
        return excludeFontScale;
    }

    onAdaptListener getOnAdaptListener() {
        return onAdaptListener;
    }

    Application getApplication() {
        return application;
    }

    float getInitDensity() {
        return initDensity;
    }

    int getInitDensityDpi() {
        return initDensityDpi;
    }

    float getInitScaledDensity() {
        return initScaledDensity;
    }

    float getInitXdpi() {
        return initXdpi;
    }
}

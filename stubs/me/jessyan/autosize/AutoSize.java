/*
 * Replacement for AndroidAutoSize's AutoSize (me.jessyan.autosize), not served by any registry: rewrites the
 * display metrics so that the design size (manifest meta-data) fills the screen, on the width or the
 * height as AutoSizeConfig says, for dp/sp and for the sub-unit (mm, pt, in) the layouts use.
 */
package me.jessyan.autosize;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;

import me.jessyan.autosize.unit.Subunits;

public final class AutoSize {
    private AutoSize() {
    }

    /** Reads the design size and adapts every activity as it is created. */
    public static void initCompatMultiProcess(Context context) {
        // The config is set up and the callbacks registered right here, while AndroidAutoSize's
        // initCompatMultiProcess does this through its own init content provider.
        AutoSizeConfig config = AutoSizeConfig.getInstance();
        Application application = (Application) context.getApplicationContext();
        if (config.getApplication() == application) return;
        config.init(application);
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                autoConvertDensityOfGlobal(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                autoConvertDensityOfGlobal(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /** Adapts the activity's and the application's metrics to the design size. */
    public static void autoConvertDensityOfGlobal(Activity activity) {
        AutoSizeConfig config = AutoSizeConfig.getInstance();
        onAdaptListener listener = config.getOnAdaptListener();
        if (listener != null) listener.onAdaptBefore(activity, activity);
        // The global width-or-height choice applies to every activity here, while AndroidAutoSize
        // lets an activity implementing CustomAdapt pick its own and leaves CancelAdapt activities
        // unadapted.
        boolean onWidth = config.isBaseOnWidth();
        float scale = onWidth ? (float) config.getScreenWidth() / config.getDesignWidthInDp()
                : (float) config.getScreenHeight() / config.getDesignHeightInDp();
        UnitsManager units = config.getUnitsManager();
        float density = units.isSupportDP() ? scale : config.getInitDensity();
        float scaledDensity = !units.isSupportSP() ? config.getInitScaledDensity()
                : config.isExcludeFontScale() ? scale : scale * config.getInitScaledDensity() / config.getInitDensity();
        Subunits subunits = units.getSupportSubunits();
        float xdpi = subunits == Subunits.MM ? scale * 25.4f : subunits == Subunits.PT ? scale * 72f
                : subunits == Subunits.IN ? scale : config.getInitXdpi();
        apply(activity.getResources().getDisplayMetrics(), density, scaledDensity, xdpi);
        apply(config.getApplication().getResources().getDisplayMetrics(), density, scaledDensity, xdpi);
        if (config.isLog()) {
            Log.d("AutoSize", activity.getClass().getName() + " density=" + density + " xdpi=" + xdpi);
        }
        if (listener != null) listener.onAdaptAfter(activity, activity);
    }

    private static void apply(DisplayMetrics metrics, float density, float scaledDensity, float xdpi) {
        metrics.density = density;
        metrics.densityDpi = (int) (density * DisplayMetrics.DENSITY_DEFAULT);
        metrics.scaledDensity = scaledDensity;
        metrics.xdpi = xdpi;
    }
}

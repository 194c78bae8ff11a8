package app.telephony;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import app.concurrency.Dispatcher;
import app.dispatch.MainThreadDispatcher;
import app.preferences.SdkInSdkPreferencesRepository;
import app.sdk.MainProcessSdkEligibility;
import app.secure.Base64Codec;
import app.secure.ConfigParser;
import app.secure.Cryptor;
import com.raltatia.sdk.domain.ApplicationLifecycleListener;

/**
 * The SDK's service locator (one instance, see ServiceLocatorHolder). Each member is created on
 * first use; add members here as their callers come in.
 */
public class ServiceLocator {
    /** Name of the SDK's own key-value preferences file. */
    public static final String PREFERENCES = "sdk_key_values";

    private Application application;
    public ApplicationLifecycleListener applicationLifecycleListener;
    private SdkInfo sdkInfo;
    private SdkConfig sdkConfig;
    private SdkState sdkState;
    private MainProcessSdkEligibility sdkEligibility;
    private Executor executor;
    private Dispatcher dispatcher;

    public synchronized void attachApplication(Application application) {
        this.application = application;
    }

    public Application getApplication() {
        return application;
    }

    public Context getAppContext() {
        return application;
    }

    public Context getSdkContext() {
        return application.getApplicationContext();
    }

    public SharedPreferences getSharedPreferences() {
        return application.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public synchronized SdkInfo getSdkInfo() {
        if (sdkInfo == null) sdkInfo = new SdkInfo();
        return sdkInfo;
    }

    public synchronized SdkConfig getSdkConfig() {
        if (sdkConfig == null) sdkConfig = new SdkConfig(this);
        return sdkConfig;
    }

    public synchronized SdkState getSdkBootstrap() {
        if (sdkState == null) sdkState = new SdkState(this);
        return sdkState;
    }

    public SdkState getSdkStatus() {
        return getSdkBootstrap();
    }

    public synchronized MainProcessSdkEligibility getSdkEligibility() {
        if (sdkEligibility == null) {
            Base64Codec base64 = new Base64Codec();
            sdkEligibility = new MainProcessSdkEligibility(application,
                (ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE),
                new SdkInSdkPreferencesRepository(getSharedPreferences()),
                new Cryptor(base64, new ConfigParser(base64)));
        }
        return sdkEligibility;
    }

    public synchronized Executor getExecutor() {
        if (executor == null) executor = Executors.newSingleThreadExecutor();
        return executor;
    }

    public synchronized Dispatcher getDispatcher() {
        if (dispatcher == null) dispatcher = new MainThreadDispatcher(new Handler(Looper.getMainLooper()));
        return dispatcher;
    }
}

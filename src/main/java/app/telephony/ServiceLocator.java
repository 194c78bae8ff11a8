/*
 * Builds and holds the SDK's shared objects. attachApplication must run first, because nearly
 * every getter reads the Application to reach system services, preferences or resources, and would
 * throw NullPointerException before it is set. The cached getters are synchronized on the locator
 * and ask other getters for their dependencies. Java locks are reentrant, so these nested calls on
 * one thread do not deadlock, and every caller gets the same instance. A few getters (system
 * managers, the process lifecycle, the SIM slot) are not cached and ask the platform each time.
 */
package app.telephony;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.app.usage.UsageStatsManager;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.PowerManager;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import app.cellinfo.CellInfoProvider;
import app.cellinfo.SdkInfo.Factory;
import app.connection.ConnectionInfo;
import app.converter.LocationConverter;
import app.converter.ScheduleConfigMapper;
import app.converter.TaskFactory;
import app.data.TaskDataSource;
import app.database.SdkDatabaseHelper;
import app.networkevent.NetworkEventStabiliser;
import app.receiver.BroadcastReceiverFactory;
import app.receiver.BroadcastRegistrar;
import app.receiver.ReceiverTypeMapper;
import app.repository.ConfigRepository;
import app.repository.DateTimeRepository;
import app.repository.PrivacyRepository;
import app.repository.JobResultRepository;
import app.repository.LocationRepository;
import app.repository.LocationSettingsRepository;
import app.repository.SharedJobDataRepository;
import app.repository.TaskStatsRepository;
import app.repository.TaskRepository;
import app.tasks.source.TaskStream;
import app.jobresult.mapper.TaskRequestMapper;
import app.settings.LocationSettings;
import app.throughput.JobFactory;
import app.trigger.AppBucketDataSource;
import app.trigger.AppLifecycleTriggerSource;
import app.trigger.ConnectionChangedMonitor;
import app.trigger.TriggerFactory;
import app.triggers.BroadcastReceiverRepository;
import app.triggers.CallStateDataSource;
import app.triggers.CellDataSource;
import app.triggers.CellGenerationDataSource;
import app.triggers.CellularConnectedDataSource;
import app.triggers.DeviceBootDataSource;
import app.triggers.DeviceConnectionRepository;
import app.triggers.DeviceShutdownDataSource;
import app.triggers.GdprConsentStore;
import app.triggers.LocationExpiredDataSource;
import app.triggers.LocationImprovedDataSource;
import app.triggers.LocationSettingsDataSource;
import app.triggers.TelephonyManagers;
import app.triggers.TriggerRegistry;
import app.util.TelephonyInfoFactory;
import app.triggers.WifiConnectedDataSource;
import app.triggers.WifiScanDataSource;
import app.triggers.WifiOnOffDataSource;
import app.validation.LocationValidator;
import app.wifi.SsidMatcher;
import java.util.Collections;
import app.permission.AppPermissionChecker;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import net.melroro.NetworkStateTracker;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import app.config.BackConfigInitialiser;
import app.converter.JobResultMapper;
import app.converter.JobResultMappers;
import app.crash.CrashReporter;
import app.crash.LoggingCrashReporter;
import app.feature.FeatureToggler;
import app.jobresult.mapper.TaskResultMapper;
import app.jobresult.service.JobResultBroadcaster;
import app.mapper.ConfigMapper;
import app.metrics.MetricsCollector;
import app.migration.LegacyDatabaseHelper;
import app.migration.LegacyMigration;
import app.network.Endpoints;
import app.network.NetworkFactory;
import app.receiver.BroadcastReceiverType;
import app.receiver.CommonBroadcastReceiver;
import app.sdk.DownloadCallback;
import app.task.TaskRequestTable;
import app.triggers.AppVisibilityRepository;
import app.triggers.LegacyKeyValueTable;
import app.triggers.PhoneStateMonitor;
import permissions.PermissionChecker;
import repository.NetworkStateRepository;
import triggers.AudioStateDataSource;
import triggers.BatteryStateDataSource;
import triggers.NetworkConnectedDataSource;
import triggers.NetworkEventFilter;
import triggers.PowerConnectedDataSource;
import triggers.ScreenDataSource;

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
    /** Name of the legacy SDK database that DatabaseMigrationCommand moves into the SDK's store. */
    public static final String LEGACY_DATABASE = "legacy_sdk_database.db";

    private Application application;
    public ApplicationLifecycleListener applicationLifecycleListener;
    private SdkInfo sdkInfo;
    private SdkConfig sdkConfig;
    private SdkState sdkState;
    private MainProcessSdkEligibility sdkEligibility;
    private Executor executor;
    private Dispatcher dispatcher;

    /**
     * A later call replaces the Application, but objects already built keep the one they were
     * given.
     */
    public synchronized void attachApplication(Application application) {
        this.application = application;
    }

    public Application getApplication() {
        return application;
    }

    /**
     * Returns the Application object itself, while getSdkContext asks it for its application
     * context.
     */
    public Context getAppContext() {
        return application;
    }

    public Context getSdkContext() {
        return application.getApplicationContext();
    }

    /**
     * Not cached: each call asks the Application for the file by name. Every caller therefore
     * works on the same file that KeyValueStore, the eligibility check and SdkInitTask's secret
     * use.
     */
    public SharedPreferences getSharedPreferences() {
        return application.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public synchronized SdkInfo getSdkInfo() {
        if (sdkInfo == null) sdkInfo = new SdkInfo();
        return sdkInfo;
    }

    /**
     * SdkConfig and SdkState take the locator itself, so they reach the eligibility check through
     * it when asked, not when they are built.
     */
    public synchronized SdkConfig getSdkConfig() {
        if (sdkConfig == null) sdkConfig = new SdkConfig(this);
        return sdkConfig;
    }

    public synchronized SdkState getSdkBootstrap() {
        if (sdkState == null) sdkState = new SdkState(this);
        return sdkState;
    }

    public synchronized MainProcessSdkEligibility getSdkEligibility() {
        // One Base64Codec serves both the Cryptor and its ConfigParser. The preferences repository
        // made here is a separate instance from the one getSdkInSdkPreferencesRepository caches,
        // though both read the same file.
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
        // A single worker thread: tasks submitted here run one at a time, in submission order. The
        // crash report queue is given this same executor.
        if (executor == null) executor = Executors.newSingleThreadExecutor();
        return executor;
    }

    public synchronized Dispatcher getDispatcher() {
        // Work dispatched here goes through a Handler on the main looper, so it runs on the main
        // thread.
        if (dispatcher == null) dispatcher = new MainThreadDispatcher(new Handler(Looper.getMainLooper()));
        return dispatcher;
    }

    // Tasks, schedules and triggers. Each trigger family's data source is kept in its _ field by
    // TriggerFactory, so that the family's triggers share it.
    /** How long a burst of network events must be quiet before the network triggers hear of it. */
    public static final long NETWORK_SETTLE_MILLIS = 2000;

    /**
     * These public fields stay null until TriggerFactory fills them. Code that reads one directly
     * must cope with null until the first trigger of that family has been built.
     */
    public LocationSettingsDataSource _locationSettingsUpdatedDataSource;
    public AppLifecycleTriggerSource _appLifecycleTriggerDataSource;
    public CellularConnectedDataSource _cellularConnectedStateTriggerDataSource;
    public SsidMatcher _wifiSsidMatcher;
    public PowerConnectedDataSource _powerConnectedStateTriggerDataSource;
    public DeviceBootDataSource _deviceBootTriggerDataSource;
    public DeviceShutdownDataSource _deviceShutdownTriggerDataSource;
    public BatteryStateDataSource _batteryStateTriggerDataSource;
    public AudioStateDataSource _audioStateTriggerDataSource;
    public LocationImprovedDataSource _locationHasImprovedDataSource;
    public LocationExpiredDataSource _locationExpiredDataSource;
    public AppBucketDataSource _appBucketTriggerDataSource;
    public CellDataSource _cellTriggerDataSource;
    public NetworkConnectedDataSource _networkConnectedTriggerDataSource;
    public ConnectionChangedMonitor _connectionChangedTriggerDataSource;
    public WifiScanDataSource _wifiScanTriggerDataSource;
    public WifiConnectedDataSource _wifiConnectedStateTriggerDataSource;
    public WifiOnOffDataSource _wifiOnOffTriggerDataSource;
    private PermissionChecker permissionChecker;

    private DeviceSdk deviceSdk;
    private DateTimeRepository dateTimeRepository;
    private ConfigRepository configRepository;
    private KeyValueStore keyValueStore;
    private GdprConsentStore consentRepository;
    private NetworkStateRepository networkStateRepository;
    private NetworkEventStabiliser networkEventStabiliser;
    private NetworkEventFilter networkEventFilter;
    private DeviceConnectionRepository deviceConnectionRepository;
    private ScreenDataSource screenStateDataSource;
    private CallStateDataSource callStateDataSource;
    private CellGenerationDataSource cellGenerationDataSource;
    private CellInfoProvider cellInfoProvider;
    private LocationValidator locationValidator;
    private LocationRepository locationRepository;
    private LocationSettingsRepository locationSettingsRepository;
    private LocationSettings locationSettings;
    private TriggerFactory triggerFactory;
    private JobFactory jobFactory;
    private TaskFactory taskFactory;
    private JobResultRepository jobResultRepository;
    private SharedJobDataRepository sharedJobDataRepository;
    private TaskStatsRepository taskStatsRepository;
    private ConnectionInfo connectionInfo;
    private SdkDatabaseHelper databaseHelper;
    private TaskDataSource taskDataSource;
    private TaskRepository taskRepository;
    private TaskStream runningTaskStream;
    private TaskStream scheduledTaskStream;
    private TaskStream jobResultStream;
    /** The task store's row mapper, made on first use and shared. */
    public TaskRequestMapper taskMapper;
    private BroadcastRegistrar broadcastRegistrar;

    /**
     * Uses the Application directly, so it needs attachApplication to have run; the caller casts
     * the result to the manager's type.
     */
    private Object systemService(String name) {
        return application.getSystemService(name);
    }

    /** The app's permission checker, which answers the call-state triggers' permission question. */
    public synchronized PermissionChecker getPermissionChecker() {
        // Takes deviceSdk() under the same lock, so the checker and every other user share one
        // DeviceSdk.
        if (permissionChecker == null) permissionChecker = new AppPermissionChecker(application, deviceSdk());
        return permissionChecker;
    }

    public synchronized DeviceSdk deviceSdk() {
        // Uses the device's real API level; only code that builds its own DeviceSdk(int) can
        // answer for another level.
        if (deviceSdk == null) deviceSdk = new DeviceSdk();
        return deviceSdk;
    }

    /**
     * A shared clock: the location converter, the connection repository, the result mapper and the
     * crash report queue all get this one.
     */
    public synchronized DateTimeRepository getDateTimeRepository() {
        if (dateTimeRepository == null) dateTimeRepository = new DateTimeRepository();
        return dateTimeRepository;
    }

    public synchronized ConfigRepository getConfigRepository() {
        // Built on getKeyValueStore, so the config and the other key-value readers share the SDK's
        // preferences file.
        if (configRepository == null) configRepository = new ConfigRepository(getKeyValueStore());
        return configRepository;
    }

    public synchronized KeyValueStore getKeyValueStore() {
        if (keyValueStore == null) keyValueStore = new KeyValueStore(getSharedPreferences());
        return keyValueStore;
    }

    public synchronized PrivacyRepository getConsentRepository() {
        // Declared as PrivacyRepository but built as a GdprConsentStore over the same key-value
        // store.
        if (consentRepository == null) consentRepository = new GdprConsentStore(getKeyValueStore());
        return consentRepository;
    }

    public synchronized NetworkStateRepository networkStateRepository() {
        if (networkStateRepository == null) {
            // The Wi-Fi manager is taken from the application context, as Android asks for
            // WifiManager; connectivity is asked of the Application.
            networkStateRepository = new NetworkStateRepository(
                (ConnectivityManager) systemService(Context.CONNECTIVITY_SERVICE),
                (WifiManager) application.getApplicationContext().getSystemService(Context.WIFI_SERVICE));
        }
        return networkStateRepository;
    }

    public synchronized NetworkEventStabiliser networkEventStabiliser() {
        if (networkEventStabiliser == null) {
            // Its Handler is bound to the main looper, so anything it posts runs on the main
            // thread.
            networkEventStabiliser = new NetworkEventStabiliser(new Handler(Looper.getMainLooper()), NETWORK_SETTLE_MILLIS);
        }
        return networkEventStabiliser;
    }

    public synchronized NetworkEventFilter networkEventFilter() {
        // Has no dependencies; it is made once and shared.
        if (networkEventFilter == null) networkEventFilter = new NetworkEventFilter();
        return networkEventFilter;
    }

    public synchronized DeviceConnectionRepository getDeviceConnectionRepository() {
        if (deviceConnectionRepository == null) {
            // Built from the shared network state and clock, plus its own lookup of the
            // connectivity manager.
            deviceConnectionRepository = new DeviceConnectionRepository(networkStateRepository(), getDateTimeRepository(),
                (ConnectivityManager) systemService(Context.CONNECTIVITY_SERVICE));
        }
        return deviceConnectionRepository;
    }

    /**
     * Not cached. ProcessLifecycleOwner gives the whole process's lifecycle, which moves to
     * started when the first activity starts and to stopped shortly after the last one stops.
     * Observers must be added on the main thread.
     */
    public Lifecycle appLifecycle() {
        return ProcessLifecycleOwner.get().getLifecycle();
    }

    public synchronized ScreenDataSource screenStateDataSource() {
        if (screenStateDataSource == null) {
            // Screen state is read through the power manager, which is asked of the Application
            // once.
            screenStateDataSource = new ScreenDataSource((PowerManager) systemService(Context.POWER_SERVICE));
        }
        return screenStateDataSource;
    }

    public synchronized CallStateDataSource callStateDataSource() {
        if (callStateDataSource == null) {
            // Needs getTelephonyManagerProvider, deviceSdk and getPermissionChecker, each created
            // here on first use if it does not yet exist.
            callStateDataSource = new CallStateDataSource(getConfigRepository(), getTelephonyManagerProvider(),
                deviceSdk(), getPermissionChecker());
        }
        return callStateDataSource;
    }

    /**
     * Not cached; each call asks the Application for the audio service.
     */
    public AudioManager audioManager() {
        return (AudioManager) systemService(Context.AUDIO_SERVICE);
    }

    public synchronized CellInfoProvider cellInfoProvider() {
        if (cellInfoProvider == null) {
            // The factory's choice at the first call is kept for the life of the locator; later
            // calls never ask the factory again.
            cellInfoProvider = new TelephonyInfoFactory(this).selectDefaultTelephonyInfo();
        }
        return cellInfoProvider;
    }

    public synchronized CellGenerationDataSource cellGenerationDataSource() {
        if (cellGenerationDataSource == null) {
            // Pairs the default telephony manager with deviceSdk, so its version checks follow the
            // device's own level.
            cellGenerationDataSource = new CellGenerationDataSource(
                (TelephonyManager) systemService(Context.TELEPHONY_SERVICE), deviceSdk());
        }
        return cellGenerationDataSource;
    }

    public synchronized LocationValidator locationValidator() {
        if (locationValidator == null) locationValidator = new LocationValidator(getConfigRepository());
        return locationValidator;
    }

    public synchronized LocationRepository locationRepository() {
        if (locationRepository == null) {
            // The converter and the validator are built here as well, and the validator shares the
            // config repository.
            locationRepository = new LocationRepository((LocationManager) systemService(Context.LOCATION_SERVICE),
                new LocationConverter(deviceSdk(), getDateTimeRepository()), locationValidator());
        }
        return locationRepository;
    }

    public synchronized LocationSettingsRepository locationSettingsRepository() {
        if (locationSettingsRepository == null) {
            locationSettingsRepository =
                new LocationSettingsRepository((LocationManager) systemService(Context.LOCATION_SERVICE));
        }
        return locationSettingsRepository;
    }

    public synchronized LocationSettings locationSettings() {
        if (locationSettings == null) {
            // Usage stats are asked of the Application. LocationSettings falls back to the active
            // bucket below API 28, or when this manager is null.
            locationSettings = new LocationSettings((UsageStatsManager) systemService(Context.USAGE_STATS_SERVICE));
        }
        return locationSettings;
    }

    public synchronized TriggerFactory getTriggerFactory() {
        // TriggerFactory and JobFactory take the whole locator, so they can reach any of its
        // members, including the trigger data source fields above.
        if (triggerFactory == null) triggerFactory = new TriggerFactory(this);
        return triggerFactory;
    }

    public synchronized JobFactory getJobFactory() {
        if (jobFactory == null) jobFactory = new JobFactory(this);
        return jobFactory;
    }

    public synchronized JobResultRepository getJobResultRepository() {
        // Results go through the task data source, the same one getTaskRepository uses, so tasks
        // and results share one database helper.
        if (jobResultRepository == null) jobResultRepository = new JobResultRepository(taskDataSource(), getTaskResultMapper());
        return jobResultRepository;
    }

    public synchronized SharedJobDataRepository getSharedJobDataRepository() {
        // Built with no dependencies; the task factory gets this same instance.
        if (sharedJobDataRepository == null) sharedJobDataRepository = new SharedJobDataRepository();
        return sharedJobDataRepository;
    }

    public synchronized TaskStatsRepository getTaskStatsRepository() {
        if (taskStatsRepository == null) taskStatsRepository = new TaskStatsRepository();
        return taskStatsRepository;
    }

    public synchronized ConnectionInfo getConnectionInfo() {
        if (connectionInfo == null) connectionInfo = new ConnectionInfo();
        return connectionInfo;
    }

    public synchronized TaskFactory getTaskFactory() {
        if (taskFactory == null) {
            // The largest graph here: its first call can create around a dozen members, including
            // the trigger and job factories, all under the locator's lock. A ScheduleConfigMapper
            // is made fresh for it and not kept.
            taskFactory = new TaskFactory(getDateTimeRepository(), getTriggerFactory(), getJobFactory(),
                getJobResultRepository(), new ScheduleConfigMapper(), getSharedJobDataRepository(), getConsentRepository(),
                locationSettings(), getConnectionInfo(), getTaskStatsRepository(), getConfigRepository(),
                locationRepository(), getDeviceConnectionRepository());
        }
        return taskFactory;
    }

    public util.Converters getDeviceLocationJsonMapper() {
        // A Kotlin object, so every call returns the same instance.
        return util.Converters.INSTANCE;
    }

    public synchronized SdkDatabaseHelper getSdkDatabaseHelper() {
        // One database helper for the process: taskDataSource, and through it the task and result
        // repositories, all share it.
        if (databaseHelper == null) databaseHelper = new SdkDatabaseHelper(application);
        return databaseHelper;
    }

    public synchronized TaskDataSource taskDataSource() {
        // Wraps the one database helper, so every repository built on it reads and writes that
        // same database.
        if (taskDataSource == null) taskDataSource = new TaskDataSource(getSdkDatabaseHelper());
        return taskDataSource;
    }

    public synchronized TaskRepository getTaskRepository() {
        // A mapper already assigned to taskMapper is used as given. Once the repository exists,
        // assigning taskMapper again no longer reaches it.
        if (taskMapper == null) taskMapper = new TaskRequestMapper(this);
        if (taskRepository == null) taskRepository = new TaskRepository(taskDataSource(), taskMapper);
        return taskRepository;
    }

    /** The tasks running now, each with the trigger that started it. */
    public synchronized TaskStream runningTaskStream() {
        // The running, scheduled and job-result streams are three separate lists; a task added to
        // one does not appear in the others.
        if (runningTaskStream == null) runningTaskStream = new TaskStream();
        return runningTaskStream;
    }

    public synchronized TaskStream scheduledTaskStream() {
        if (scheduledTaskStream == null) scheduledTaskStream = new TaskStream();
        return scheduledTaskStream;
    }

    public synchronized TaskStream jobResultStream() {
        if (jobResultStream == null) jobResultStream = new TaskStream();
        return jobResultStream;
    }

    public synchronized BroadcastRegistrar getBroadcastRegistrar() {
        if (broadcastRegistrar == null) {
            // The receiver factory gets the locator, and the same factory goes to the registrar
            // for any receivers it makes later. The casts below need the factory to return a
            // CommonBroadcastReceiver for both types; any other receiver type would throw
            // ClassCastException here.
            BroadcastReceiverFactory receiverFactory = new BroadcastReceiverFactory(this);
            // Always on: the connection; from Android 6, with location access, the Wi-Fi scans.
            List<BroadcastRegistrar.ReceiverEntry> commonReceivers = Arrays.asList(
                new BroadcastRegistrar.ReceiverEntry(
                    (CommonBroadcastReceiver) receiverFactory.create(BroadcastReceiverType.CONNECTIVITY), 0),
                new BroadcastRegistrar.ReceiverEntry(
                    (CommonBroadcastReceiver) receiverFactory.create(BroadcastReceiverType.WIFI_SCAN), Build.VERSION_CODES.M));
            // The registrar gets the factory, a fresh receiver repository and mapper, the two
            // common entries, and the shared deviceSdk.
            broadcastRegistrar = new BroadcastRegistrar(application, receiverFactory,
                new BroadcastReceiverRepository(), new ReceiverTypeMapper(), commonReceivers, deviceSdk());
        }
        return broadcastRegistrar;
    }

    // Commands, the back-end config, task execution and the job-result service.
    /** The legacy database's migration, made by DatabaseMigrationCommand on its first run. */
    public LegacyMigration databaseMigrator;
    /** The back end's addresses; a setting, the string resources by default. */
    public Endpoints endpoints;
    private LegacyDatabaseHelper legacyDatabaseHelper;
    private SdkInSdkPreferencesRepository sdkInSdkPreferencesRepository;
    private BackConfigInitialiser configInitialiser;
    private DownloadCallback configStore;
    private CrashReporter crashReporter;
    private diagnostics.report.CrashReportQueue crashReportQueue;
    private FeatureToggler featureToggler;
    private MetricsCollector metricsCollector;
    private AppVisibilityRepository appVisibilityRepository;
    private List<PhoneStateMonitor> phoneStateMonitors;
    private TaskResultMapper taskResultMapper;
    private JobResultBroadcaster jobResultService;
    private AppConfig appConfig;
    private Factory sdkInfoFactory;
    private TriggerRegistry triggerRegistry;
    private TelephonyManagers telephonyManagerProvider;
    private NetworkStateTracker networkStateTracker;

    /** The legacy SDK database, read by the migration and deleted after it. */
    public synchronized SQLiteOpenHelper getDatabaseHelper() {
        // Named LEGACY_DATABASE at version 1; creating an SQLiteOpenHelper does not open the file,
        // which happens on the first read or write.
        if (legacyDatabaseHelper == null) legacyDatabaseHelper = new LegacyDatabaseHelper(application, LEGACY_DATABASE, 1);
        return legacyDatabaseHelper;
    }

    /** The legacy database's key-value table. */
    public LegacyKeyValueTable getLegacyKeyValueTable() {
        // A Kotlin object; every call returns the same instance.
        return LegacyKeyValueTable.INSTANCE;
    }

    /** The legacy database's task table, laid out as the SDK's own. */
    public TaskRequestTable getTaskRequestSource() {
        // Returns the same TaskRequestTable object that describes the SDK's own store, so legacy
        // rows are read with its column names.
        return TaskRequestTable.INSTANCE;
    }

    public synchronized SdkInSdkPreferencesRepository getSdkInSdkPreferencesRepository() {
        if (sdkInSdkPreferencesRepository == null) {
            // Shares getSharedPreferences with KeyValueStore, so its keys live in the same file.
            sdkInSdkPreferencesRepository = new SdkInSdkPreferencesRepository(getSharedPreferences());
        }
        return sdkInSdkPreferencesRepository;
    }

    public synchronized Endpoints getEndpoints() {
        // A value assigned to endpoints before the first call is kept; the string resources fill
        // it only while it is null. getConfigStore takes whatever instance exists when it is first
        // built, so assignments made later do not reach it.
        if (endpoints == null) {
            endpoints = new Endpoints(application.getString(meteor.test.and.grade.internet.connection.speed.R.string.sdk_config_url),
                application.getString(meteor.test.and.grade.internet.connection.speed.R.string.sdk_report_url));
        }
        return endpoints;
    }

    public synchronized CrashReporter getCrashReporter() {
        // A plain logging reporter, made once and shared by the crash report queue and the config
        // initialiser.
        if (crashReporter == null) crashReporter = new LoggingCrashReporter();
        return crashReporter;
    }

    /** The diagnostics queue that SdkInitTask registers with AppLogger. */
    public synchronized diagnostics.report.CrashReportQueue getCrashReportQueue() {
        if (crashReportQueue == null) {
            // Its first call pulls in the task repository, and through it the SDK database helper,
            // plus the single-thread executor. The app's files directory is given as a path
            // string.
            crashReportQueue = new diagnostics.report.CrashReportQueue(getSdkContext().getFilesDir().getPath(), getExecutor(),
                getDateTimeRepository(), getConfigRepository(), getAppVisibilityRepository(), getTaskRepository(), getCrashReporter());
        }
        return crashReportQueue;
    }

    public synchronized FeatureToggler getFeatureToggler() {
        if (featureToggler == null) featureToggler = new FeatureToggler();
        return featureToggler;
    }

    public synchronized BackConfigInitialiser getConfigInitialiser() {
        if (configInitialiser == null) {
            // The same task repository fills two of its parameters. Its task factory comes from
            // getTaskFactory, so the first call here may build most of the task graph.
            configInitialiser = new BackConfigInitialiser(new ConfigMapper(), getConfigRepository(), getTaskRepository(),
                getTaskRepository(), getDateTimeRepository(), getCrashReporter(), getTaskFactory(), getFeatureToggler(),
                getSdkInSdkPreferencesRepository());
        }
        return configInitialiser;
    }

    /** Brings in the back end's config: downloads it from the endpoint, or applies a given one. */
    public synchronized DownloadCallback getConfigStore() {
        if (configStore == null) {
            // Holds the key-value store, the initialiser and the endpoints as they are at this
            // first call, with a fresh NetworkFactory.
            configStore = new DownloadCallback(getKeyValueStore(), getConfigInitialiser(), getEndpoints(), new NetworkFactory());
        }
        return configStore;
    }

    public synchronized MetricsCollector getMetricsCollector() {
        if (metricsCollector == null) metricsCollector = new MetricsCollector();
        return metricsCollector;
    }

    /** The app's visibility, as SetAppVisibilityCommand sets it. */
    public synchronized AppVisibilityRepository getAppVisibilityRepository() {
        if (appVisibilityRepository == null) appVisibilityRepository = new AppVisibilityRepository();
        return appVisibilityRepository;
    }

    /** A phone-state listener for each of the device's telephony managers. */
    public synchronized List<PhoneStateMonitor> getPhoneStateMonitors() {
        if (phoneStateMonitors == null) {
            // Built once: the map of telephony managers is read only on the first call. A
            // subscription that appears later gets no monitor, and an empty map leaves the list
            // empty for good. Every monitor shares one call-state data source, and callers get the
            // cached list itself, not a copy.
            phoneStateMonitors = new ArrayList<>();
            TelephonyManagers managers = getTelephonyManagerProvider();
            for (Map.Entry<Integer, TelephonyManager> entry : managers.all().entrySet()) {
                // Each monitor is named after its map key; for example, key 1 gives "subscription
                // 1".
                phoneStateMonitors.add(new PhoneStateMonitor("subscription " + entry.getKey(), entry.getValue(),
                    callStateDataSource()));
            }
        }
        return phoneStateMonitors;
    }

    public synchronized TaskResultMapper getTaskResultMapper() {
        if (taskResultMapper == null) {
            // Pairs the shared clock with a fresh job-result mapper chain that is built only for
            // it.
            taskResultMapper = new TaskResultMapper(getDateTimeRepository(), new JobResultMapper(new JobResultMappers()));
        }
        return taskResultMapper;
    }

    /** The job-result service that TaskSdkService gives binding clients. */
    public synchronized JobResultBroadcaster getJobResultService() {
        if (jobResultService == null) jobResultService = new JobResultBroadcaster();
        return jobResultService;
    }

    // Each SIM's telephony info (TelephonyInfoFactory) and the default network's transitions.
    public synchronized AppConfig getAppConfig() {
        // A plain holder of switches. Callers set its public fields, such as displayInfoEnabled,
        // on this one shared instance.
        if (appConfig == null) appConfig = new AppConfig();
        return appConfig;
    }

    public synchronized Factory getSdkInfoFactory() {
        if (sdkInfoFactory == null) {
            // The factory gets the shared AppConfig object itself, not a copy, so switches set on
            // it are seen through the same object.
            sdkInfoFactory = new Factory(networkStateRepository(), getPermissionChecker(), deviceSdk(), getAppConfig());
        }
        return sdkInfoFactory;
    }

    public synchronized TriggerRegistry getTriggerRegistry() {
        // Reads its settings from the shared config repository.
        if (triggerRegistry == null) triggerRegistry = new TriggerRegistry(getConfigRepository());
        return triggerRegistry;
    }

    public ConnectivityManager getConnectivityManager() {
        // Not cached; each call asks the Application.
        return (ConnectivityManager) systemService(Context.CONNECTIVITY_SERVICE);
    }

    public synchronized TelephonyManagers getTelephonyManagerProvider() {
        if (telephonyManagerProvider == null) {
            // Gets both the default telephony manager and the subscription manager from the
            // Application, once.
            telephonyManagerProvider = new TelephonyManagers((TelephonyManager) systemService(Context.TELEPHONY_SERVICE),
                (SubscriptionManager) systemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE));
        }
        return telephonyManagerProvider;
    }

    /** The slot of the SIM that carries mobile data, 0 when unknown. */
    public int getSimSlot() {
        // Before API 29 the slot is always 0. From API 29 the default data subscription's slot is
        // asked of SubscriptionManager, which gives a negative index when there is none, and
        // Math.max turns that into 0. For example, slot 1 stays 1, and -1 becomes 0.
        int slot = deviceSdk().isAtLeastApi29()
            ? SubscriptionManager.getSlotIndex(SubscriptionManager.getDefaultDataSubscriptionId()) : 0;
        return Math.max(slot, 0);
    }

    public synchronized NetworkStateTracker networkStateTracker() {
        if (networkStateTracker == null) {
            // Gets its own TelephonyInfoFactory, separate from the one cellInfoProvider used, over
            // the shared network state repository.
            networkStateTracker = new NetworkStateTracker(networkStateRepository(), new TelephonyInfoFactory(this));
        }
        return networkStateTracker;
    }
}

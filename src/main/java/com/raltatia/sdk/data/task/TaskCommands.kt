/*
 * Maps a bundle's execution type to a Command built from the bundle's other keys, and picks the
 * executor that runs it. Both the job service and the started service go through these two
 * functions, so a type added to the when is served by either path.
 */
package com.raltatia.sdk.data.task

import android.os.BaseBundle
import app.converter.ScheduleConfigMapper
import app.mapper.ConfigMapper
import app.task.ExecutionType
import app.telephony.ServiceLocator
import command.DatabaseMigrationCommand
import command.DisableCollectionCommand
import command.EnableCollectionCommand
import command.ExecuteTaskCommand
import command.InitialiseSdkCommand
import command.RescheduleTaskCommand
import command.ScheduleTaskCommand
import command.SetAppVisibilityCommand
import command.SetCollectionConsentCommand
import command.StopTaskCommand
import command.UpdateSdkConfigJsonCommand
import org.json.JSONObject
import java.util.concurrent.Executor
import command.Command

/**
 * The command that a task service bundle asks for under "EXECUTION_TYPE", or null when none of
 * the commands here runs that type. INITIALISE_TASKS enables collection: it starts the monitoring,
 * receivers and listeners, then refreshes the back-end config, which schedules the tasks.
 */
internal fun commandFor(serviceLocator: ServiceLocator, extras: BaseBundle): Command? =
    when (extras.getString("EXECUTION_TYPE")?.let { type -> ExecutionType.entries.find { it.name == type } }) {
        // Missing keys fall back to defaults: strings become empty through orEmpty, and
        // BaseBundle's getters give false for booleans and 0 for longs.
        ExecutionType.INITIALISE_SDK -> InitialiseSdkCommand(serviceLocator, extras.getString("API_KEY").orEmpty())
        ExecutionType.INITIALISE_TASKS, ExecutionType.ENABLE_COLLECTION -> EnableCollectionCommand(serviceLocator)
        ExecutionType.DISABLE_COLLECTION -> DisableCollectionCommand(serviceLocator)
        ExecutionType.SET_APP_VISIBILITY -> SetAppVisibilityCommand(serviceLocator, extras.getBoolean("APP_VISIBLE"))
        ExecutionType.SET_COLLECTION_CONSENT ->
            SetCollectionConsentCommand(serviceLocator, extras.getBoolean("CONSENT_GIVEN"))
        // A missing SCHEDULE is parsed as an empty JSON object before both mappers run; text that
        // is not a JSON object makes JSONObject throw JSONException out of commandFor.
        ExecutionType.SCHEDULE_TASK -> ScheduleTaskCommand(
            serviceLocator, extras.getLong("TASK_ID"), extras.getString("TASK_TYPE").orEmpty(),
            extras.getString("JOB_NAME").orEmpty(),
            ScheduleConfigMapper().map(ConfigMapper.schedule(JSONObject(extras.getString("SCHEDULE") ?: "{}"))),
            extras.getString("TASK_NAME_OVERRIDE").orEmpty()
        )
        ExecutionType.STOP_TASK -> StopTaskCommand(serviceLocator, extras.getString("TASK_NAME").orEmpty())
        ExecutionType.RESCHEDULE_TASK -> RescheduleTaskCommand(serviceLocator)
        ExecutionType.UPDATE_SDK_CONFIG_JSON ->
            UpdateSdkConfigJsonCommand(serviceLocator, extras.getString("CONFIG_JSON").orEmpty())
        ExecutionType.MIGRATE_DATABASE -> DatabaseMigrationCommand(serviceLocator)
        // TASK_ID is read as a long, so an id stored under another type reads as 0.
        ExecutionType.EXECUTE_TASK -> ExecuteTaskCommand(serviceLocator, extras.getLong("TASK_ID"))
        // Covers an absent EXECUTION_TYPE and a name that matches no ExecutionType entry exactly,
        // case included.
        null -> null
    }

/** Where a task service runs [command]: a stop at once, as on the executor it would wait behind the run it is to stop. */
internal fun executorFor(serviceLocator: ServiceLocator, command: Command?): Executor =
    if (command is StopTaskCommand) Executor(Runnable::run) else serviceLocator.getExecutor()

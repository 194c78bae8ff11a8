package com.raltatia.sdk.data.task

import android.os.BaseBundle
import app.task.ExecutionType
import app.telephony.ServiceLocator
import command.InitialiseSdkCommand
import pa.Command

/**
 * The command that a task service bundle asks for under "EXECUTION_TYPE", or null when none of
 * the commands here runs that type.
 */
internal fun commandFor(serviceLocator: ServiceLocator, extras: BaseBundle): Command? =
    when (extras.getString("EXECUTION_TYPE")?.let { ExecutionType.valueOf(it) }) {
        ExecutionType.INITIALISE_SDK -> InitialiseSdkCommand(serviceLocator, extras.getString("API_KEY").orEmpty())
        else -> null
    }

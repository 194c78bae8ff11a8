package app.connection

import android.app.Application
import app.task.TaskServiceContract

/** The app's connection service, one per application (a Koin singleton). */
class ConnectionService(val application: Application) : TaskServiceContract

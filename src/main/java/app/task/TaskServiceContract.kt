package app.task

/** The app's service as the Java side and lazy lookups reach it through Koin. */
interface TaskServiceContract

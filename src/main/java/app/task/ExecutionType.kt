/*
 * Names the requests a task service bundle can carry. Because bundles hold the constant's name,
 * renaming a constant breaks the reading of bundles made before.
 */
package app.task

/** The work a task service bundle asks for, put under "EXECUTION_TYPE" by its name. */
enum class ExecutionType {
    INITIALISE_SDK,
    INITIALISE_TASKS,
    SET_APP_VISIBILITY,
    ENABLE_COLLECTION,
    DISABLE_COLLECTION,
    SET_COLLECTION_CONSENT,
    SCHEDULE_TASK,
    STOP_TASK,
    RESCHEDULE_TASK,
    UPDATE_SDK_CONFIG_JSON,
    MIGRATE_DATABASE,
    EXECUTE_TASK
}

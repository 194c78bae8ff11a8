package app.task

/** The work a task service bundle asks for, put under "EXECUTION_TYPE" by its name. */
enum class ExecutionType {
    INITIALISE_SDK,
    INITIALISE_TASKS,
    SET_APP_VISIBILITY
}

package app.tasks.state

/** Holds the state of the task checks. */
class TaskStateHolder

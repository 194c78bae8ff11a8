package app.permission

/** Answers the app's permission questions. */
interface PermissionChecker

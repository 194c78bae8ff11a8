/*
 * Creates the SDK database file at version 1, with the task-request and task-result tables.
 */
package app.database

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import app.task.TaskRequestTable
import app.task.TaskResultTable

/** The SDK's database: its stored tasks and the job results waiting for upload. */
class SdkDatabaseHelper(context: Context) : SQLiteOpenHelper(context, "sdk_database.db", null, 1) {
    /**
     * Runs only when the database file doesn't exist yet, so changes here reach only new installs.
     */
    override fun onCreate(database: SQLiteDatabase) {
        database.execSQL(TaskRequestTable.createSql())
        database.execSQL(TaskResultTable.createSql())
    }

    /**
     * Does nothing, so an existing file keeps its tables as they are whenever the version rises.
     */
    override fun onUpgrade(database: SQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit
}

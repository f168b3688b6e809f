/*
 * Opens the soko_db SQLite database at version 6 without building any schema in onCreate; a
 * downgrade only logs, the 5-to-6 upgrade hands cleanup to SokoDb, and every other upgrade deletes
 * all rows from every table in sqlite_master but keeps the tables.
 */
package com.welneza.android.core.api.datamanager.local.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.util.Log

class SqlDbHelper(context: Context) : SQLiteOpenHelper(context, "soko_db", null, 6) {
    companion object {
        const val TAG = "SqlDbHelper"
    }

    override fun onCreate(db: SQLiteDatabase) {

    }

    /**
     * Overriding this avoids SQLiteOpenHelper's default downgrade exception and leaves the stored
     * data as it is.
     */
    override fun onDowngrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        Log.d(TAG, String.format("Downgrading DB from %d to %d", oldVersion, newVersion))
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        Log.d(TAG, String.format("Upgrading DB from %d to %d", oldVersion, newVersion))
        when {
           newVersion == 6 && oldVersion == 5 -> SokoDb.deletePaymentsNotForCurrentUser(db)
            else -> wipeExistingTables(db)
        }
    }

    /**
     * Names come from sqlite_master, so every table in the file has its rows deleted, whatever
     * created it.
     */
    private fun listOfTableNames(database: SQLiteDatabase) : Set<String> {
        val tables = mutableSetOf<String>()
        database.rawQuery("SELECT name FROM sqlite_master WHERE type='table'", null).use { cursor ->
            if (cursor.moveToFirst()){
                do {
                    tables.add(cursor.getString(0))
                }while (cursor.moveToNext())
            }
        }
        return tables
    }

    fun wipeExistingTables(db: SQLiteDatabase) {
        listOfTableNames(db).forEach { tableName ->
            db.execSQL("DELETE FROM "+tableName)
        }
    }
}

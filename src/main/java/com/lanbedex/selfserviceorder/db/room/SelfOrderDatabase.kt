/*
 * Hands out one Room database per process, built on first use from the application context under
 * Constant.DB_NAME.
 */
package com.lanbedex.selfserviceorder.db.room

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import com.lanbedex.selfserviceorder.application.Constant
import com.lanbedex.selfserviceorder.db.room.dao.ShoppingCartDao

/**
 * The app's Room database; Room finds the generated SelfOrderDatabase_Impl by its name.
 */
abstract class SelfOrderDatabase : RoomDatabase() {

    abstract fun shoppingCartDao(): ShoppingCartDao

    companion object {
        /**
         * Volatile so that a thread skipping the lock still sees a fully built instance.
         */
        @Volatile
        private var instance: SelfOrderDatabase? = null

        fun getInstance(context: Context): SelfOrderDatabase =
            instance ?: synchronized(this) {
                // Checked again inside the lock, so two threads that both pass the first check
                // build only one database.
                instance ?: Room.databaseBuilder(
                    context.applicationContext,
                    SelfOrderDatabase::class.java,
                    Constant.DB_NAME
                ).build().also { instance = it }
            }
    }
}

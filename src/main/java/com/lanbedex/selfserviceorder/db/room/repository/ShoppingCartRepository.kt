/*
 * Wraps the shopping-cart DAO so callers never touch the database thread directly. Each write
 * hands its items to a small AsyncTask subclass, whose doInBackground calls the matching DAO
 * method off the main thread. Writes return at once and report nothing. Their effect reaches
 * callers only through productItems, which Room refreshes whenever tb_shopping changes. count is
 * the only synchronous call and waits for its task to finish.
 */
package com.lanbedex.selfserviceorder.db.room.repository

import android.annotation.SuppressLint
import android.os.AsyncTask
import androidx.lifecycle.LiveData
import com.lanbedex.selfserviceorder.bean.ProductItem
import com.lanbedex.selfserviceorder.db.room.dao.ShoppingCartDao
import org.koin.java.KoinJavaComponent

/**
 * The task classes are nested, not inner, so each holds only the DAO and never a reference to this
 * repository.
 */
@SuppressLint("StaticFieldLeak")
class ShoppingCartRepository {
    private val shoppingCartDao by KoinJavaComponent.inject(ShoppingCartDao::class.java)
    /**
     * Read once at construction; the same LiveData keeps emitting the whole table after every
     * later change, so it needs no reload.
     */
    var productItems: LiveData<List<ProductItem>> = shoppingCartDao.loadAllRecords()


    fun insertRecords(vararg productItem: ProductItem) {
        // Fire-and-forget: the insert may finish after this returns, so read results from
        // productItems, not straight after the call.
        InsertAsyncTask(shoppingCartDao).execute(*productItem)
    }

    fun updateRecords(vararg productItem: ProductItem) {
        UpdateAsyncTask(shoppingCartDao).execute(*productItem)
    }

    fun deleteRecord(vararg productItem: ProductItem) {
        DeleteAsyncTask(shoppingCartDao).execute(*productItem)
    }

    fun deleteAllRecords() {
        DeleteAllAsyncTask(shoppingCartDao).execute()
    }


    fun count(): Int {
        // get() blocks the calling thread until the background count completes, so a call from the
        // main thread stalls it for that time.
        return CountAsyncTask(shoppingCartDao).execute().get()
    }

    class InsertAsyncTask(private val shoppingCartDao: ShoppingCartDao) : AsyncTask<ProductItem, Unit, Unit>() {
        override fun doInBackground(vararg productItem: ProductItem) {
            shoppingCartDao.insertRecords(*productItem)
        }
    }

    class UpdateAsyncTask(private val shoppingCartDao: ShoppingCartDao) : AsyncTask<ProductItem, Unit, Unit>() {
        override fun doInBackground(vararg productItem: ProductItem) {
            shoppingCartDao.updateRecords(*productItem)
        }
    }

    class DeleteAsyncTask(private val shoppingCartDao: ShoppingCartDao) : AsyncTask<ProductItem, Unit, Unit>() {
        override fun doInBackground(vararg productItem: ProductItem) {
            shoppingCartDao.deleteRecord(*productItem)
        }
    }

    /**
     * The ProductItem parameters go unused; execute() passes none, and the task always clears the
     * whole table.
     */
    class DeleteAllAsyncTask(private val shoppingCartDao: ShoppingCartDao) : AsyncTask<ProductItem, Unit, Unit>() {
        override fun doInBackground(vararg productItem: ProductItem) {
            shoppingCartDao.deleteAllRecords()
        }
    }

    class CountAsyncTask(private val  shoppingCartDao: ShoppingCartDao) : AsyncTask<Unit, Unit, Int>() {
        override fun doInBackground(vararg params: Unit): Int {
            return  shoppingCartDao.count()
        }
    }




}

/*
 * Declares the Room queries for the tb_shopping table: an observable read of every row, vararg
 * insert, update and delete of ProductItem rows, a full clear and a row count. Room generates the
 * implementation, and the repository runs every call except the LiveData read inside an AsyncTask.
 */
package com.lanbedex.selfserviceorder.db.room.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.lanbedex.selfserviceorder.bean.ProductItem

@Dao
interface ShoppingCartDao {

    @Query("select * from tb_shopping")
    fun loadAllRecords(): LiveData<List<ProductItem>>

    /**
     * REPLACE means an item whose key conflicts with a stored row overwrites that row instead of
     * aborting the insert.
     */
    @Insert(onConflict=OnConflictStrategy.REPLACE)
    fun insertRecords(vararg productItem: ProductItem)

    @Update(onConflict=OnConflictStrategy.REPLACE)
    fun updateRecords(vararg productItem: ProductItem)

    @Delete
    fun deleteRecord(vararg productItem: ProductItem)

    @Query("DELETE FROM tb_shopping")
    fun deleteAllRecords()

    @Query("select count(*) from tb_shopping")
    fun count():Int
}

/*
 * Stores, changes and reads shopping-cart rows of ProductItem in the `productItem` table through a
 * RoomDatabase, as the ShoppingCartDao implementation. The constructor builds one SQL adapter per
 * write kind (insert-or-replace, delete by ProductId, update by ProductId, clear all); each write
 * method runs its adapter inside a database transaction. The insert and update adapters bind the
 * same 17 columns in the same order, and loadAllRecords reads them back into ProductItem. Boolean
 * flags are stored as 1 or 0, and the image list passes through DescriptionImageConverter in both
 * directions. loadAllRecords returns LiveData that re-queries when the table changes; count() runs
 * a single synchronous query.
 */
package com.lanbedex.selfserviceorder.db.room.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.lanbedex.selfserviceorder.bean.ProductItem;
import com.lanbedex.selfserviceorder.db.room.converters.DescriptionImageConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ShoppingCartDao_Impl implements ShoppingCartDao {
  // Database that every statement, transaction and invalidation-tracker call in this class goes
  // through.
  private final RoomDatabase __db;

  // Binds a whole ProductItem into the INSERT OR REPLACE statement; a row whose unique key already
  // exists is replaced rather than causing an error.
  private final EntityInsertionAdapter<ProductItem> __insertionAdapterOfProductItem;

  // Deletes one row per item, matched only by ProductId, so the other fields of the passed item
  // are ignored.
  private final EntityDeletionOrUpdateAdapter<ProductItem> __deletionAdapterOfProductItem;

  // Rewrites every column of the row whose ProductId equals the item's ProductId.
  private final EntityDeletionOrUpdateAdapter<ProductItem> __updateAdapterOfProductItem;

  // Reusable statement that empties the table; callers must acquire and release it in pairs.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllRecords;

  // Single converter instance shared by the insert and update binders and the query reader, so the
  // image list is turned into a column string and back the same way on every path.
  private final DescriptionImageConverter __descriptionImageConverter = new DescriptionImageConverter();

  public ShoppingCartDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Placeholder positions 1 to 17 follow the column list in the query text; the bind method
    // below must keep exactly that order.
    this.__insertionAdapterOfProductItem = new EntityInsertionAdapter<ProductItem>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `productItem` (`AvailableStock`,`CateName`,`CateSubName`,`CoverImage`,`IsC`,`IsZ`,`TotalSalesVolume`,`DescriptionImageList`,`MarketPrice`,`Name`,`NameId`,`No`,`ParentName`,`ProductId`,`SalePrice`,`SpecText`,`Count`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ProductItem value) {
        if (value.getAvailableStock() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindDouble(1, value.getAvailableStock());
        }
        if (value.getCateName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCateName());
        }
        if (value.getCateSubName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCateSubName());
        }
        if (value.getCoverImage() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCoverImage());
        }
        // Nullable Boolean becomes NULL, 1 or 0, so a missing flag stays distinguishable from
        // false when read back.
        final Integer _tmp;
        if (value.getIsC() == null) {
          _tmp = null;
        } else {
          _tmp = value.getIsC() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp);
        }
        final Integer _tmp_1;
        if (value.getIsZ() == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = value.getIsZ() ? 1 : 0;
        }
        if (_tmp_1 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp_1);
        }
        if (value.getTotalSalesVolume() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getTotalSalesVolume());
        }
        // Converter output is checked for null after conversion, so whatever the converter returns
        // as null is stored as SQL NULL.
        final String _tmp_2 = __descriptionImageConverter.objectToString(value.getDescriptionImageList());
        if (_tmp_2 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_2);
        }
        if (value.getMarketPrice() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindDouble(9, value.getMarketPrice());
        }
        if (value.getName() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getName());
        }
        if (value.getNameId() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getNameId());
        }
        if (value.getNo() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getNo());
        }
        if (value.getParentName() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getParentName());
        }
        if (value.getProductId() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getProductId());
        }
        if (value.getSalePrice() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindDouble(15, value.getSalePrice());
        }
        if (value.getSpecText() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getSpecText());
        }
        // Count is bound without a null check because getCount is read as a primitive int; it is
        // never stored as NULL.
        stmt.bindLong(17, value.getCount());
      }
    };
    this.__deletionAdapterOfProductItem = new EntityDeletionOrUpdateAdapter<ProductItem>(__db) {
      @Override
      public String createQuery() {
        // Only ProductId identifies a row to delete.
        return "DELETE FROM `productItem` WHERE `ProductId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ProductItem value) {
        // A null ProductId binds NULL, and `ProductId = NULL` matches no row in SQL, so such an
        // item deletes nothing.
        if (value.getProductId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getProductId());
        }
      }
    };
    this.__updateAdapterOfProductItem = new EntityDeletionOrUpdateAdapter<ProductItem>(__db) {
      @Override
      public String createQuery() {
        // UPDATE OR ABORT makes a constraint conflict abort the statement; the exception leaves
        // the caller's transaction without its success mark, so the batch rolls back.
        return "UPDATE OR ABORT `productItem` SET `AvailableStock` = ?,`CateName` = ?,`CateSubName` = ?,`CoverImage` = ?,`IsC` = ?,`IsZ` = ?,`TotalSalesVolume` = ?,`DescriptionImageList` = ?,`MarketPrice` = ?,`Name` = ?,`NameId` = ?,`No` = ?,`ParentName` = ?,`ProductId` = ?,`SalePrice` = ?,`SpecText` = ?,`Count` = ? WHERE `ProductId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ProductItem value) {
        if (value.getAvailableStock() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindDouble(1, value.getAvailableStock());
        }
        if (value.getCateName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCateName());
        }
        if (value.getCateSubName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCateSubName());
        }
        if (value.getCoverImage() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCoverImage());
        }
        final Integer _tmp;
        if (value.getIsC() == null) {
          _tmp = null;
        } else {
          _tmp = value.getIsC() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp);
        }
        final Integer _tmp_1;
        if (value.getIsZ() == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = value.getIsZ() ? 1 : 0;
        }
        if (_tmp_1 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp_1);
        }
        if (value.getTotalSalesVolume() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getTotalSalesVolume());
        }
        final String _tmp_2 = __descriptionImageConverter.objectToString(value.getDescriptionImageList());
        if (_tmp_2 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_2);
        }
        if (value.getMarketPrice() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindDouble(9, value.getMarketPrice());
        }
        if (value.getName() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getName());
        }
        if (value.getNameId() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getNameId());
        }
        if (value.getNo() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getNo());
        }
        if (value.getParentName() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getParentName());
        }
        if (value.getProductId() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getProductId());
        }
        if (value.getSalePrice() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindDouble(15, value.getSalePrice());
        }
        if (value.getSpecText() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getSpecText());
        }
        stmt.bindLong(17, value.getCount());
        // Position 18 feeds the WHERE clause with the same ProductId bound at 14, so an update can
        // never move a row to a new ProductId; an item whose ProductId has no row updates nothing.
        if (value.getProductId() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getProductId());
        }
      }
    };
    // Shared statement is compiled once and reused across calls to deleteAllRecords.
    this.__preparedStmtOfDeleteAllRecords = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE  FROM productItem";
      }
    };
  }

  // Inserts or replaces all items in one transaction: either every row is written or, if any
  // insert throws, none are.
  @Override
  public void insertRecords(ProductItem... datas) {
    __db.assertNotSuspendingTransaction();
    // Success is marked only after all inserts finish; endTransaction in finally then commits, or
    // rolls back when an exception skipped the mark.
    __db.beginTransaction();
    try {
      __insertionAdapterOfProductItem.insert(datas);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes each item by ProductId in one transaction; the affected-row count from handleMultiple
  // is discarded, so missing rows are not reported.
  @Override
  public void deleteRecord(ProductItem... datas) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the delete statement once per item, e.g. three items means three DELETE executions in
      // the same transaction.
      __deletionAdapterOfProductItem.handleMultiple(datas);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Updates all items by ProductId in one transaction; items with no matching row are silently
  // skipped.
  @Override
  public void updateRecords(ProductItem... datas) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfProductItem.handleMultiple(datas);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Removes every cart row in one transaction.
  @Override
  public void deleteAllRecords() {
    __db.assertNotSuspendingTransaction();
    // Statement is acquired before the transaction and released only after endTransaction, so it
    // is not handed to another caller while still in use.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllRecords.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllRecords.release(_stmt);
    }
  }

  // Returns LiveData holding all cart rows sorted by ProductId; the query runs when observed and
  // again after writes to `productItem`.
  @Override
  public LiveData<List<ProductItem>> loadAllRecords() {
    final String _sql = "SELECT `productItem`.`AvailableStock` AS `AvailableStock`, `productItem`.`CateName` AS `CateName`, `productItem`.`CateSubName` AS `CateSubName`, `productItem`.`CoverImage` AS `CoverImage`, `productItem`.`IsC` AS `IsC`, `productItem`.`IsZ` AS `IsZ`, `productItem`.`TotalSalesVolume` AS `TotalSalesVolume`, `productItem`.`DescriptionImageList` AS `DescriptionImageList`, `productItem`.`MarketPrice` AS `MarketPrice`, `productItem`.`Name` AS `Name`, `productItem`.`NameId` AS `NameId`, `productItem`.`No` AS `No`, `productItem`.`ParentName` AS `ParentName`, `productItem`.`ProductId` AS `ProductId`, `productItem`.`SalePrice` AS `SalePrice`, `productItem`.`SpecText` AS `SpecText`, `productItem`.`Count` AS `Count` FROM productItem  ORDER BY ProductId";
    // No arguments are bound, hence zero for the argument count.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Watching only `productItem` means a write to that table through this database invalidates
    // and re-runs the query; false means the query is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"productItem"}, false, new Callable<List<ProductItem>>() {
      @Override
      public List<ProductItem> call() throws Exception {
        // Each re-run opens a fresh cursor from the same statement; the cursor is closed in
        // finally even if mapping throws.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are looked up once per query, not per row; a missing column throws
          // instead of reading a wrong position.
          final int _cursorIndexOfAvailableStock = CursorUtil.getColumnIndexOrThrow(_cursor, "AvailableStock");
          final int _cursorIndexOfCateName = CursorUtil.getColumnIndexOrThrow(_cursor, "CateName");
          final int _cursorIndexOfCateSubName = CursorUtil.getColumnIndexOrThrow(_cursor, "CateSubName");
          final int _cursorIndexOfCoverImage = CursorUtil.getColumnIndexOrThrow(_cursor, "CoverImage");
          final int _cursorIndexOfIsC = CursorUtil.getColumnIndexOrThrow(_cursor, "IsC");
          final int _cursorIndexOfIsZ = CursorUtil.getColumnIndexOrThrow(_cursor, "IsZ");
          final int _cursorIndexOfTotalSalesVolume = CursorUtil.getColumnIndexOrThrow(_cursor, "TotalSalesVolume");
          final int _cursorIndexOfDescriptionImageList = CursorUtil.getColumnIndexOrThrow(_cursor, "DescriptionImageList");
          final int _cursorIndexOfMarketPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "MarketPrice");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "Name");
          final int _cursorIndexOfNameId = CursorUtil.getColumnIndexOrThrow(_cursor, "NameId");
          final int _cursorIndexOfNo = CursorUtil.getColumnIndexOrThrow(_cursor, "No");
          final int _cursorIndexOfParentName = CursorUtil.getColumnIndexOrThrow(_cursor, "ParentName");
          final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "ProductId");
          final int _cursorIndexOfSalePrice = CursorUtil.getColumnIndexOrThrow(_cursor, "SalePrice");
          final int _cursorIndexOfSpecText = CursorUtil.getColumnIndexOrThrow(_cursor, "SpecText");
          final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "Count");
          // The list is sized to the row count up front, so an empty table yields an empty list,
          // never null.
          final List<ProductItem> _result = new ArrayList<ProductItem>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ProductItem _item;
            final Double _tmpAvailableStock;
            if (_cursor.isNull(_cursorIndexOfAvailableStock)) {
              _tmpAvailableStock = null;
            } else {
              _tmpAvailableStock = _cursor.getDouble(_cursorIndexOfAvailableStock);
            }
            final String _tmpCateName;
            _tmpCateName = _cursor.getString(_cursorIndexOfCateName);
            final String _tmpCateSubName;
            _tmpCateSubName = _cursor.getString(_cursorIndexOfCateSubName);
            final String _tmpCoverImage;
            _tmpCoverImage = _cursor.getString(_cursorIndexOfCoverImage);
            final Boolean _tmpIsC;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfIsC)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfIsC);
            }
            // Any nonzero stored value reads as true, e.g. 1 or 2 becomes true, 0 becomes false,
            // NULL stays null; this mirrors the 1/0/NULL written by the binders.
            _tmpIsC = _tmp == null ? null : _tmp != 0;
            final Boolean _tmpIsZ;
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfIsZ)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfIsZ);
            }
            _tmpIsZ = _tmp_1 == null ? null : _tmp_1 != 0;
            final Integer _tmpTotalSalesVolume;
            if (_cursor.isNull(_cursorIndexOfTotalSalesVolume)) {
              _tmpTotalSalesVolume = null;
            } else {
              _tmpTotalSalesVolume = _cursor.getInt(_cursorIndexOfTotalSalesVolume);
            }
            final List<String> _tmpDescriptionImageList;
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfDescriptionImageList);
            // The raw column string, possibly null, is passed to the converter as is; the
            // converter decides what a null column turns into.
            _tmpDescriptionImageList = __descriptionImageConverter.stringToObject(_tmp_2);
            final Double _tmpMarketPrice;
            if (_cursor.isNull(_cursorIndexOfMarketPrice)) {
              _tmpMarketPrice = null;
            } else {
              _tmpMarketPrice = _cursor.getDouble(_cursorIndexOfMarketPrice);
            }
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpNameId;
            _tmpNameId = _cursor.getString(_cursorIndexOfNameId);
            final String _tmpNo;
            _tmpNo = _cursor.getString(_cursorIndexOfNo);
            final String _tmpParentName;
            _tmpParentName = _cursor.getString(_cursorIndexOfParentName);
            final String _tmpProductId;
            _tmpProductId = _cursor.getString(_cursorIndexOfProductId);
            final Double _tmpSalePrice;
            if (_cursor.isNull(_cursorIndexOfSalePrice)) {
              _tmpSalePrice = null;
            } else {
              _tmpSalePrice = _cursor.getDouble(_cursorIndexOfSalePrice);
            }
            final String _tmpSpecText;
            _tmpSpecText = _cursor.getString(_cursorIndexOfSpecText);
            final int _tmpCount;
            // A NULL Count would read as 0 here, since the value is taken as a primitive int
            // without a null check.
            _tmpCount = _cursor.getInt(_cursorIndexOfCount);
            _item = new ProductItem(_tmpAvailableStock,_tmpCateName,_tmpCateSubName,_tmpCoverImage,_tmpIsC,_tmpIsZ,_tmpTotalSalesVolume,_tmpDescriptionImageList,_tmpMarketPrice,_tmpName,_tmpNameId,_tmpNo,_tmpParentName,_tmpProductId,_tmpSalePrice,_tmpSpecText,_tmpCount);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The pooled query statement lives as long as the callable, so it is released only when the
      // callable is garbage-collected, not after each run.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Returns the number of cart rows, querying synchronously on the calling thread.
  @Override
  public int count() {
    final String _sql = "SELECT COUNT(1) FROM productItem";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT always yields one row; the 0 fallback only covers a cursor that unexpectedly has no
      // first row.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      // The statement goes back to the pool after the cursor is closed, because each call acquires
      // its own.
      _statement.release();
    }
  }

  // Empty because the image-list converter is created directly in this class rather than supplied
  // to the database from outside.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}

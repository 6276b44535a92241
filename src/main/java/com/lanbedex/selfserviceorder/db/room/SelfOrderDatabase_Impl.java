/*
 * Supplies Room with the productItem schema, its open and validation callbacks, change tracking
 * for that table, and one ShoppingCartDao per database. createOpenHelper wraps a RoomOpenHelper
 * delegate at schema version 1 in the configured SQLite helper factory. On open, the delegate
 * hands the connection to the database and starts the invalidation tracker. clearAllTables and the
 * DAO both work on that one table.
 */
package com.lanbedex.selfserviceorder.db.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.lanbedex.selfserviceorder.db.room.dao.ShoppingCartDao;
import com.lanbedex.selfserviceorder.db.room.dao.ShoppingCartDao_Impl;

import java.util.HashMap;

/**
 * Room's generated half of SelfOrderDatabase: the productItem table, its invalidation tracker and
 * the DAO. The columns match ShoppingCartDao_Impl's INSERT, with ProductId as the primary key.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class SelfOrderDatabase_Impl extends SelfOrderDatabase {
  // Volatile because shoppingCartDao reads it outside the lock.
  private volatile ShoppingCartDao _shoppingCartDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 1 is the schema version that Room compares with the stored one when it decides whether
    // to migrate.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // ProductId is the primary key, so no two rows can share one; Count is the only other NOT
        // NULL column.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `productItem` (`AvailableStock` REAL, `CateName` TEXT, `CateSubName` TEXT, `CoverImage` TEXT, `IsC` INTEGER, `IsZ` INTEGER, `TotalSalesVolume` INTEGER, `DescriptionImageList` TEXT, `MarketPrice` REAL, `Name` TEXT, `NameId` TEXT, `No` TEXT, `ParentName` TEXT, `ProductId` TEXT NOT NULL, `SalePrice` REAL, `SpecText` TEXT, `Count` INTEGER NOT NULL, PRIMARY KEY(`ProductId`))");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `productItem`");
      }

      // Nothing needs to be seeded when the file is first created.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        // Starts change tracking on this connection, so Room learns when productItem is written.
        internalInitInvalidationTracker(_db);
      }

      // The base method throws; the one table is taken as it is.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "6fa6695552d1ba6e3e8ca610810f4e72", "6fa6695552d1ba6e3e8ca610810f4e72");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The callbacks above run when a connection is first asked of this helper.
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // With no shadow tables and no views, productItem is the only table tracked.
    return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, java.util.Set<String>>(0), "productItem");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread, because the delete below runs synchronously.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The delete runs in a transaction that is ended in finally, so a failure rolls it back
      // instead of leaving it open.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `productItem`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  @Override
  public ShoppingCartDao shoppingCartDao() {
    // The fast path skips the lock once the DAO exists; the second check inside the lock keeps two
    // threads from making two DAOs.
    if (_shoppingCartDao != null) {
      return _shoppingCartDao;
    } else {
      synchronized(this) {
        if(_shoppingCartDao == null) {
          _shoppingCartDao = new ShoppingCartDao_Impl(this);
        }
        return _shoppingCartDao;
      }
    }
  }
}

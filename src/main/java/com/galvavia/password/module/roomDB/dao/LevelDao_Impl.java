/*
 * Implements LevelDao on a RoomDatabase for the level_table table, turning LevelEntity objects
 * into rows and back. The constructor builds one adapter or shared statement per write operation,
 * and each write method runs its statement inside its own transaction. Reads resolve columns by
 * name and copy each cursor row into a new LevelEntity, with clues passing through Converters and
 * the two flags stored as 1 or 0. getLevelsByCategory returns LiveData that re-runs its query when
 * level_table changes while it is observed; the other reads run once on the calling thread.
 */
package com.galvavia.password.module.roomDB.dao;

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

import com.galvavia.password.module.roomDB.converter.Converters;
import com.galvavia.password.module.roomDB.entities.LevelEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class LevelDao_Impl implements LevelDao {
  /**
   * Database every adapter and statement below is bound to; all transactions in this class begin
   * and end on it.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<LevelEntity> __insertionAdapterOfLevelEntity;

  private final EntityDeletionOrUpdateAdapter<LevelEntity> __deletionAdapterOfLevelEntity;

  private final EntityDeletionOrUpdateAdapter<LevelEntity> __updateAdapterOfLevelEntity;

  /**
   * Each SharedSQLiteStatement compiles its SQL once and is handed out by acquire() and given back
   * by release(), so repeated calls reuse one prepared statement.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfUnlockLevel;

  private final SharedSQLiteStatement __preparedStmtOfIsAnswered;

  /**
   * The adapters and statements only hold their SQL and binding logic here; nothing touches the
   * database until a DAO method runs.
   */
  public LevelDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLevelEntity = new EntityInsertionAdapter<LevelEntity>(__db) {
      @Override
      protected String createQuery() {
        // OR IGNORE makes a row that breaks a constraint be skipped without an exception, so
        // insert() then commits with nothing written.
        return "INSERT OR IGNORE INTO `level_table` (`levelId`,`category_id`,`password`,`password_plural`,`level_no`,`clues`,`isLevelUnlocked`,`answered`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, LevelEntity value) {
        // Placeholders are numbered from 1 in the column order of the INSERT text, so a new column
        // must be added to both the query and this method at the same position.
        stmt.bindLong(1, value.levelId);
        stmt.bindLong(2, value.category_id);
        // Nullable strings need an explicit bindNull; bindString does not take null.
        if (value.password == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.password);
        }
        if (value.password_plural == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.password_plural);
        }
        stmt.bindLong(5, value.level_no);
        // Converters.fromArrayList turns the clue list into a single text value; if it gives null
        // the column is stored as NULL.
        final String _tmp = Converters.fromArrayList(value.clues);
        if (_tmp == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp);
        }
        // SQLite has no boolean type, so the flag is written as 1 for true and 0 for false,
        // matching the != 0 check in the read methods.
        final int _tmp_1 = value.isLevelUnlocked ? 1 : 0;
        stmt.bindLong(7, _tmp_1);
        final int _tmp_2 = value.answered ? 1 : 0;
        stmt.bindLong(8, _tmp_2);
      }
    };
    this.__deletionAdapterOfLevelEntity = new EntityDeletionOrUpdateAdapter<LevelEntity>(__db) {
      @Override
      protected String createQuery() {
        // Only the levelId of the passed entity is used; its other fields play no part in which
        // row is deleted.
        return "DELETE FROM `level_table` WHERE `levelId` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, LevelEntity value) {
        stmt.bindLong(1, value.levelId);
      }
    };
    this.__updateAdapterOfLevelEntity = new EntityDeletionOrUpdateAdapter<LevelEntity>(__db) {
      @Override
      protected String createQuery() {
        // OR ABORT makes a constraint violation throw, so the surrounding transaction in update()
        // is never marked successful and is rolled back.
        return "UPDATE OR ABORT `level_table` SET `levelId` = ?,`category_id` = ?,`password` = ?,`password_plural` = ?,`level_no` = ?,`clues` = ?,`isLevelUnlocked` = ?,`answered` = ? WHERE `levelId` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, LevelEntity value) {
        // levelId fills both the first SET placeholder and the ninth WHERE placeholder, so the
        // matched row keeps its id; an entity with a different levelId updates that other row, or
        // none.
        stmt.bindLong(1, value.levelId);
        stmt.bindLong(2, value.category_id);
        if (value.password == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.password);
        }
        if (value.password_plural == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.password_plural);
        }
        stmt.bindLong(5, value.level_no);
        final String _tmp = Converters.fromArrayList(value.clues);
        if (_tmp == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp);
        }
        final int _tmp_1 = value.isLevelUnlocked ? 1 : 0;
        stmt.bindLong(7, _tmp_1);
        final int _tmp_2 = value.answered ? 1 : 0;
        stmt.bindLong(8, _tmp_2);
        stmt.bindLong(9, value.levelId);
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause: every level of every category is removed.
        final String _query = "DELETE FROM level_table";
        return _query;
      }
    };
    this.__preparedStmtOfUnlockLevel = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // First placeholder is the new flag value, second the levelId; unlockLevel() binds them in
        // that order.
        final String _query = "UPDATE level_table SET isLevelUnlocked =?  WHERE levelId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfIsAnswered = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE level_table SET answered =?  WHERE levelId = ?";
        return _query;
      }
    };
  }

  /**
   * Each write method follows the same pattern: setTransactionSuccessful is reached only if the
   * statement did not throw, and endTransaction in finally then commits or rolls back.
   */
  @Override
  public void insert(final LevelEntity levelEntity) {
    // Checks that the call is not made from inside a suspending transaction before this blocking
    // work starts.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfLevelEntity.insert(levelEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final LevelEntity levelEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfLevelEntity.handle(levelEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final LevelEntity levelEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfLevelEntity.handle(levelEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired outside the transaction and released in the outer finally, so it
    // goes back for reuse whether or not the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public void unlockLevel(final int id, final boolean isLevelUnlocked) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUnlockLevel.acquire();
    // Arguments are bound before the transaction opens; the flag becomes 1 or 0, e.g. (7, true)
    // binds 1 and 7, unlocking the level with id 7.
    int _argIndex = 1;
    final int _tmp = isLevelUnlocked ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, id);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUnlockLevel.release(_stmt);
    }
  }

  @Override
  public void isAnswered(final int id, final boolean answered) {
    // Same flow as unlockLevel(), but it writes the answered flag of the row with the given id.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfIsAnswered.acquire();
    int _argIndex = 1;
    final int _tmp = answered ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, id);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfIsAnswered.release(_stmt);
    }
  }

  @Override
  public LiveData<List<LevelEntity>> getLevelsByCategory(final int id) {
    // The query is bound once here and held by the LiveData's callable, so the same bound
    // statement runs on every refresh.
    final String _sql = "SELECT * FROM level_table WHERE category_id=? ORDER BY category_id asc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // The table list tells the invalidation tracker which table to watch; false means the query is
    // not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[] {"level_table"}, false, new Callable<List<LevelEntity>>() {
      @Override
      public List<LevelEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Looking up columns by name keeps the mapping right whatever order SELECT * returns,
          // and throws if a column is absent.
          final int _cursorIndexOfLevelId = CursorUtil.getColumnIndexOrThrow(_cursor, "levelId");
          final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
          final int _cursorIndexOfPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "password");
          final int _cursorIndexOfPasswordPlural = CursorUtil.getColumnIndexOrThrow(_cursor, "password_plural");
          final int _cursorIndexOfLevelNo = CursorUtil.getColumnIndexOrThrow(_cursor, "level_no");
          final int _cursorIndexOfClues = CursorUtil.getColumnIndexOrThrow(_cursor, "clues");
          final int _cursorIndexOfIsLevelUnlocked = CursorUtil.getColumnIndexOrThrow(_cursor, "isLevelUnlocked");
          final int _cursorIndexOfAnswered = CursorUtil.getColumnIndexOrThrow(_cursor, "answered");
          // getCount() sizes the list up front; an empty result gives an empty list, never null.
          final List<LevelEntity> _result = new ArrayList<LevelEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final LevelEntity _item;
            _item = new LevelEntity();
            final int _tmpLevelId;
            _tmpLevelId = _cursor.getInt(_cursorIndexOfLevelId);
            _item.levelId = _tmpLevelId;
            final int _tmpCategory_id;
            _tmpCategory_id = _cursor.getInt(_cursorIndexOfCategoryId);
            _item.category_id = _tmpCategory_id;
            final String _tmpPassword;
            if (_cursor.isNull(_cursorIndexOfPassword)) {
              _tmpPassword = null;
            } else {
              _tmpPassword = _cursor.getString(_cursorIndexOfPassword);
            }
            _item.password = _tmpPassword;
            final String _tmpPassword_plural;
            if (_cursor.isNull(_cursorIndexOfPasswordPlural)) {
              _tmpPassword_plural = null;
            } else {
              _tmpPassword_plural = _cursor.getString(_cursorIndexOfPasswordPlural);
            }
            _item.password_plural = _tmpPassword_plural;
            final int _tmpLevel_no;
            _tmpLevel_no = _cursor.getInt(_cursorIndexOfLevelNo);
            _item.level_no = _tmpLevel_no;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfClues)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfClues);
            }
            // The stored text is turned back into the clue list by Converters.fromString, the
            // inverse of the conversion done on write.
            _item.clues = Converters.fromString(_tmp);
            final boolean _tmpIsLevelUnlocked;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsLevelUnlocked);
            // Any non-zero value reads as true, so a stored 1 gives true and 0 gives false.
            _tmpIsLevelUnlocked = _tmp_1 != 0;
            _item.isLevelUnlocked = _tmpIsLevelUnlocked;
            final boolean _tmpAnswered;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfAnswered);
            _tmpAnswered = _tmp_2 != 0;
            _item.answered = _tmpAnswered;
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The statement cannot be released after each run because the LiveData may query again, so
      // it is released only when this callable is garbage collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Same query and row mapping as getLevelsByCategory, but it runs once on the calling thread and
   * returns the list directly.
   */
  @Override
  public List<LevelEntity> getLevelsByCategoryId(final int id) {
    final String _sql = "SELECT * FROM level_table WHERE category_id=? ORDER BY category_id asc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfLevelId = CursorUtil.getColumnIndexOrThrow(_cursor, "levelId");
      final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
      final int _cursorIndexOfPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "password");
      final int _cursorIndexOfPasswordPlural = CursorUtil.getColumnIndexOrThrow(_cursor, "password_plural");
      final int _cursorIndexOfLevelNo = CursorUtil.getColumnIndexOrThrow(_cursor, "level_no");
      final int _cursorIndexOfClues = CursorUtil.getColumnIndexOrThrow(_cursor, "clues");
      final int _cursorIndexOfIsLevelUnlocked = CursorUtil.getColumnIndexOrThrow(_cursor, "isLevelUnlocked");
      final int _cursorIndexOfAnswered = CursorUtil.getColumnIndexOrThrow(_cursor, "answered");
      final List<LevelEntity> _result = new ArrayList<LevelEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final LevelEntity _item;
        _item = new LevelEntity();
        final int _tmpLevelId;
        _tmpLevelId = _cursor.getInt(_cursorIndexOfLevelId);
        _item.levelId = _tmpLevelId;
        final int _tmpCategory_id;
        _tmpCategory_id = _cursor.getInt(_cursorIndexOfCategoryId);
        _item.category_id = _tmpCategory_id;
        final String _tmpPassword;
        if (_cursor.isNull(_cursorIndexOfPassword)) {
          _tmpPassword = null;
        } else {
          _tmpPassword = _cursor.getString(_cursorIndexOfPassword);
        }
        _item.password = _tmpPassword;
        final String _tmpPassword_plural;
        if (_cursor.isNull(_cursorIndexOfPasswordPlural)) {
          _tmpPassword_plural = null;
        } else {
          _tmpPassword_plural = _cursor.getString(_cursorIndexOfPasswordPlural);
        }
        _item.password_plural = _tmpPassword_plural;
        final int _tmpLevel_no;
        _tmpLevel_no = _cursor.getInt(_cursorIndexOfLevelNo);
        _item.level_no = _tmpLevel_no;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfClues)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfClues);
        }
        _item.clues = Converters.fromString(_tmp);
        final boolean _tmpIsLevelUnlocked;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsLevelUnlocked);
        _tmpIsLevelUnlocked = _tmp_1 != 0;
        _item.isLevelUnlocked = _tmpIsLevelUnlocked;
        final boolean _tmpAnswered;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfAnswered);
        _tmpAnswered = _tmp_2 != 0;
        _item.answered = _tmpAnswered;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // This statement is used for one query only, so it is released together with the cursor as
      // soon as the rows are read.
      _statement.release();
    }
  }

  @Override
  public int noOfCompletedLevel(final int category_id) {
    // answered=1 evaluates to 1 or 0 per row, so the sum counts answered levels; e.g. rows with
    // answered 1, 0, 1 give 2.
    final String _sql = "SELECT SUM(answered=1)FROM level_table WHERE category_id=?;";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, category_id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // An aggregate with no GROUP BY returns one row, so the else branch is only a fallback that
      // reports 0.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Reports no converter classes that must be supplied from outside; Converters is called through
   * its static methods.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}

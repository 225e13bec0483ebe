/*
 * Keeps one Room database per process, stored in the file "password_db", with category and level
 * tables; clue lists are stored through Converters. Both accessors are synchronized, so threads
 * that call them at the same time for the first time get the same instance.
 */
package com.galvavia.password.module.roomDB.database;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import com.galvavia.password.module.roomDB.converter.Converters;
import com.galvavia.password.module.roomDB.dao.CategoryDao;
import com.galvavia.password.module.roomDB.dao.LevelDao;
import com.galvavia.password.module.roomDB.dao.LevelDao_Impl;
import com.galvavia.password.module.roomDB.entities.CategoryEntity;
import com.galvavia.password.module.roomDB.entities.LevelEntity;

/**
 * The app's database. Callers run queries on the main thread, so that is allowed. The level DAO is
 * the kept LevelDao_Impl, created here rather than by Room.
 */
@Database(entities = {CategoryEntity.class, LevelEntity.class}, version = 1, exportSchema = false)
@TypeConverters(Converters.class)
public abstract class PassWordDatabase extends RoomDatabase {

    private static PassWordDatabase instance;

    // Created on first use and then reused for the life of this database instance.
    private LevelDao levelDao;

    public abstract CategoryDao categoryDao();

    public synchronized LevelDao levelDao() {
        if (levelDao == null) {
            levelDao = new LevelDao_Impl(this);
        }
        return levelDao;
    }

    public static synchronized PassWordDatabase getAppDatabase(Context context) {
        if (instance == null) {
            // Built from the application context, so the static instance holds no reference to the
            // activity that asked for it.
            instance = Room.databaseBuilder(context.getApplicationContext(), PassWordDatabase.class, "password_db")
                    .allowMainThreadQueries()
                    .build();
        }
        return instance;
    }
}

package com.galvavia.password.module.roomDB.dao;

import androidx.lifecycle.LiveData;

import com.galvavia.password.module.roomDB.entities.LevelEntity;

import java.util.List;

/**
 * Access to level_table, implemented by LevelDao_Impl. Not a Room @Dao, so Room does not generate
 * a second implementation.
 */
public interface LevelDao {

    void insert(LevelEntity levelEntity);

    void delete(LevelEntity levelEntity);

    void update(LevelEntity levelEntity);

    void deleteAll();

    void unlockLevel(int id, boolean isLevelUnlocked);

    void isAnswered(int id, boolean answered);

    LiveData<List<LevelEntity>> getLevelsByCategory(int id);

    List<LevelEntity> getLevelsByCategoryId(int id);

    int noOfCompletedLevel(int category_id);
}

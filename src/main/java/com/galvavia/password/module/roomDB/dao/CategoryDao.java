/*
 * Room DAO for category_table: an insert that keeps existing rows, two reads ordered by id (all
 * categories, or only the unlocked ones), and two single-column updates keyed by id. An update
 * with an unknown id changes no rows.
 */
package com.galvavia.password.module.roomDB.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.galvavia.password.module.roomDB.entities.CategoryEntity;

import java.util.List;

@Dao
public interface CategoryDao {

    /** An id that already exists is skipped, like the level insert. */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void insert(CategoryEntity categoryEntity);

    @Query("SELECT * FROM category_table ORDER BY id ASC")
    List<CategoryEntity> getCategoriesFromDatabase();

    @Query("SELECT * FROM category_table WHERE isUnlocked = 1 ORDER BY id ASC")
    List<CategoryEntity> getUnlockedCategories();

    /**
     * Sets the flag to the given value, so the same query can also lock a category.
     */
    @Query("UPDATE category_table SET isUnlocked = :isUnlocked WHERE id = :id")
    void unlockCategory(int id, boolean isUnlocked);

    @Query("UPDATE category_table SET totalCompletedLevels = :totalCompletedLevels WHERE id = :id")
    void updateTotalCompletedLevel(int id, int totalCompletedLevels);
}

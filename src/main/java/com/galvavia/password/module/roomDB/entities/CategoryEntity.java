package com.galvavia.password.module.roomDB.entities;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A category row. Also stored in prefs and passed to fragments as Gson JSON.
 */
@Entity(tableName = "category_table")
public class CategoryEntity {

    @PrimaryKey
    public int id;

    public String name;

    public int totalCompletedLevels;

    public boolean isUnlocked;

    @Override
    public String toString() {
        return "CategoryEntity{id=" + id + ", name=" + name + ", totalCompletedLevels=" + totalCompletedLevels
                + ", isUnlocked=" + isUnlocked + "}";
    }
}

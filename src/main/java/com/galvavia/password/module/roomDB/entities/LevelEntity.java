package com.galvavia.password.module.roomDB.entities;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.ArrayList;

/**
 * A level row; the columns are the ones LevelDao_Impl reads and binds. Also stored in prefs as
 * Gson JSON.
 */
@Entity(tableName = "level_table")
public class LevelEntity {

    @PrimaryKey
    public int levelId;

    public int category_id;

    public String password;

    public String password_plural;

    public int level_no;

    public ArrayList<String> clues;

    public boolean isLevelUnlocked;

    public boolean answered;

    @Override
    public String toString() {
        return "LevelEntity{levelId=" + levelId + ", category_id=" + category_id + ", level_no=" + level_no
                + ", password=" + password + ", isLevelUnlocked=" + isLevelUnlocked + ", answered=" + answered + "}";
    }
}

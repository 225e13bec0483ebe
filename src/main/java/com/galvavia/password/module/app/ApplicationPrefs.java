/*
 * Wraps one private SharedPreferences file as a process-wide singleton, with a typed getter and
 * setter for each key. Each setter uses apply, which updates the in-memory values at once and
 * writes to disk in the background, so a get right after a set sees the new value. The level and
 * category entities go through one Gson instance, so each get builds new objects from the stored
 * JSON instead of returning the instances that were set.
 */
package com.galvavia.password.module.app;

import android.content.Context;
import android.content.SharedPreferences;

import com.galvavia.password.module.roomDB.entities.CategoryEntity;
import com.galvavia.password.module.roomDB.entities.LevelEntity;
import com.google.gson.Gson;

/**
 * The app's saved settings and progress. The current level and category are kept as Gson JSON;
 * setting null removes them.
 */
public class ApplicationPrefs {

    /**
     * Changing any key string loses the value saved under the old one.
     */
    private static final String PREFS_NAME = "password_prefs";
    private static final String LEVEL_ENTITY = "level_entity";
    private static final String CATEGORY_ENTITY = "category_entity";
    private static final String COINS_EARNED = "coins_earned";
    private static final String COINS_UPDATED_TIME = "coins_updated_time";
    private static final String LAST_CATEGORY_ID = "last_category_id";
    private static final String LAST_LEVEL_ID = "last_level_id";
    private static final String LAST_VISIBLE_CLUE_INDEX = "last_visible_clue_index";
    private static final String LAST_WATCH_TIME = "last_watch_time";
    private static final String CATEGORY_ADDED_TO_DB = "category_added_to_db";
    private static final String INTRO_DONE = "intro_done";
    private static final String GAME_SOUND = "game_sound";

    private static ApplicationPrefs instance;

    private final SharedPreferences preferences;
    private final Gson gson = new Gson();

    private ApplicationPrefs(Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so that two threads cannot create two instances; only the application context
     * is kept, so no activity is held beyond its life.
     */
    public static synchronized ApplicationPrefs getInstance(Context context) {
        if (instance == null) {
            instance = new ApplicationPrefs(context.getApplicationContext());
        }
        return instance;
    }

    public LevelEntity getLevelEntity() {
        // A missing key gives null, and Gson returns null for null input, so an unsaved level
        // reads as null.
        return gson.fromJson(preferences.getString(LEVEL_ENTITY, null), LevelEntity.class);
    }

    public void setLevelEntity(LevelEntity levelEntity) {
        putJson(LEVEL_ENTITY, levelEntity);
    }

    public CategoryEntity getCategoryEntity() {
        return gson.fromJson(preferences.getString(CATEGORY_ENTITY, null), CategoryEntity.class);
    }

    public void setCategoryEntity(CategoryEntity categoryEntity) {
        putJson(CATEGORY_ENTITY, categoryEntity);
    }

    /**
     * Null removes the key instead of storing the JSON text null, so the getter then reads it as
     * absent.
     */
    private void putJson(String key, Object value) {
        if (value == null) {
            preferences.edit().remove(key).apply();
        } else {
            preferences.edit().putString(key, gson.toJson(value)).apply();
        }
    }

    public int getCoinsEarned() {
        // 0 until coins are first saved.
        return preferences.getInt(COINS_EARNED, 0);
    }

    public void setCoinsEarned(int coins) {
        preferences.edit().putInt(COINS_EARNED, coins).apply();
    }

    /** The day (midnight, in ms) the daily coins were last given; 0 before the first launch. */
    public long getCoinsUpdatedTime() {
        return preferences.getLong(COINS_UPDATED_TIME, 0);
    }

    public void setCoinsUpdatedTime(long time) {
        preferences.edit().putLong(COINS_UPDATED_TIME, time).apply();
    }

    public int getLastCategoryId() {
        // 0 when no category has been saved.
        return preferences.getInt(LAST_CATEGORY_ID, 0);
    }

    public void setLastCategoryId(int id) {
        preferences.edit().putInt(LAST_CATEGORY_ID, id).apply();
    }

    public int getLastLevelId() {
        // 0 when no level has been saved.
        return preferences.getInt(LAST_LEVEL_ID, 0);
    }

    public void setLastLevelId(int id) {
        preferences.edit().putInt(LAST_LEVEL_ID, id).apply();
    }

    /** -1 when no clue of the stored level has been revealed. */
    public int getLastVisibleClueIndex() {
        return preferences.getInt(LAST_VISIBLE_CLUE_INDEX, -1);
    }

    public void setLastVisibleClueIndex(int index) {
        preferences.edit().putInt(LAST_VISIBLE_CLUE_INDEX, index).apply();
    }

    /** The time (ms) from which the next reward video may be watched. */
    public long getLastWatchTime() {
        return preferences.getLong(LAST_WATCH_TIME, 0);
    }

    public void setLastWatchTime(long time) {
        preferences.edit().putLong(LAST_WATCH_TIME, time).apply();
    }

    /** The data version last imported into the database, compared with AppConstants.XML_DATA_UPDATE. */
    public int isCategoryAddedToDB() {
        // 0 when nothing has been imported yet.
        return preferences.getInt(CATEGORY_ADDED_TO_DB, 0);
    }

    public void setCategoryAddedToDB(int version) {
        preferences.edit().putInt(CATEGORY_ADDED_TO_DB, version).apply();
    }

    public boolean isIntroDone() {
        // False until setIntroDone stores true.
        return preferences.getBoolean(INTRO_DONE, false);
    }

    public void setIntroDone(boolean introDone) {
        preferences.edit().putBoolean(INTRO_DONE, introDone).apply();
    }

    public boolean isSoundOn() {
        // Sound counts as on until it is turned off.
        return preferences.getBoolean(GAME_SOUND, true);
    }

    public void setGameSound(boolean soundOn) {
        preferences.edit().putBoolean(GAME_SOUND, soundOn).apply();
    }
}

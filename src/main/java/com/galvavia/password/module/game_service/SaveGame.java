package com.galvavia.password.module.game_service;

import com.galvavia.password.module.roomDB.entities.CategoryEntity;
import com.galvavia.password.module.roomDB.entities.LevelEntity;
import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * The cloud save: completed levels per category id, the current level and category and the last
 * revealed clue. toString() gives the JSON written to the snapshot; SaveGame(byte[]) reads it
 * back, and empty data reads as no progress.
 */
public class SaveGame {

    private Data data = new Data();

    private static class Data {
        Map<String, Integer> categoryLevels = new HashMap<>();
        LevelEntity levelEntity;
        CategoryEntity categoryEntity;
        int lastVisibleClueIndex = -1;
    }

    public SaveGame() {
    }

    public SaveGame(byte[] bytes) {
        if (bytes.length > 0) {
            data = new Gson().fromJson(new String(bytes, StandardCharsets.UTF_8), Data.class);
        }
    }

    public void setLevelStars(String categoryId, int completedLevels) {
        data.categoryLevels.put(categoryId, completedLevels);
    }

    public Map<String, Integer> getCategoryLevels() {
        return data.categoryLevels;
    }

    public LevelEntity getLevelEntity() {
        return data.levelEntity;
    }

    public void setLevelEntity(LevelEntity levelEntity) {
        data.levelEntity = levelEntity;
    }

    public CategoryEntity getCategoryEntity() {
        return data.categoryEntity;
    }

    public void setCategoryEntity(CategoryEntity categoryEntity) {
        data.categoryEntity = categoryEntity;
    }

    public int getLastVisibleClueIndex() {
        return data.lastVisibleClueIndex;
    }

    public void setLastVisibleClueIndex(int lastVisibleClueIndex) {
        data.lastVisibleClueIndex = lastVisibleClueIndex;
    }

    @Override
    public String toString() {
        return new Gson().toJson(data);
    }
}

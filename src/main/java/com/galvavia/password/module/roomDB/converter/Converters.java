package com.galvavia.password.module.roomDB.converter;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Stores a clue list in one column as a JSON array. Null stays null both ways.
 */
public class Converters {

    @TypeConverter
    public static ArrayList<String> fromString(String value) {
        if (value == null) return null;
        Type type = new TypeToken<ArrayList<String>>() {
        }.getType();
        return new Gson().fromJson(value, type);
    }

    @TypeConverter
    public static String fromArrayList(ArrayList<String> list) {
        if (list == null) return null;
        return new Gson().toJson(list);
    }
}

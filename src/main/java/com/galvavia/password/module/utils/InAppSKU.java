package com.galvavia.password.module.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class InAppSKU {

    /**
     * The multiplayer category products, one for each category and "cat_all" for all of them.
     */
    public static List<String> getCategorySKUList() {
        return new ArrayList<>(Arrays.asList("cat_movies", "cat_cartoons", "cat_super_heroes", "cat_places",
                "cat_animals", "cat_nature", "cat_objects", "cat_food", "cat_all"));
    }
}

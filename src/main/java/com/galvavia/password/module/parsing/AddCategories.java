/*
 * Seeds the database from the bundled category XML. It parses the XML on a background thread and
 * inserts one row per category and one per level, starting with zero completed levels, no levels
 * answered, only category 1 unlocked and only level 1 of each category unlocked. When every insert
 * is done, onPostExecute tells the optional InterfaceAddCategory callback on the main thread. Set
 * the callback through setCategoryCallback before execute, or the notice is dropped.
 */
package com.galvavia.password.module.parsing;

import android.content.Context;
import android.os.AsyncTask;

import com.galvavia.password.module.bean.Category;
import com.galvavia.password.module.bean.LevelDetails;
import com.galvavia.password.module.roomDB.database.PassWordDatabase;
import com.galvavia.password.module.roomDB.entities.CategoryEntity;
import com.galvavia.password.module.roomDB.entities.LevelEntity;
import com.galvavia.password.module.utils.LogUtil;

import java.util.List;

public class AddCategories extends AsyncTask<Void, Void, Void> {

    private InterfaceAddCategory categoryCallback;
    private final Context context;
    private final PassWordDatabase dbHelper;

    public interface InterfaceAddCategory {
        void onCategoryAddedToDB();
    }

    public AddCategories(Context context, PassWordDatabase dbHelper) {
        this.context = context;
        this.dbHelper = dbHelper;
    }

    @Override
    protected Void doInBackground(Void... voids) {

        XmlParsing xmlParsing = new XmlParsing(context);
        xmlParsing.parsingXmlData();
        // listdata is only assigned when XmlParsing deserialized the resource without an
        // exception.
        List<Category> list = xmlParsing.listdata;
        LogUtil.debug("total category==>>" + list.size());
        for (Category category : list) {
            CategoryEntity categoryEntity = new CategoryEntity();
            categoryEntity.id = category.id;
            categoryEntity.name = category.name;
            categoryEntity.totalCompletedLevels = 0;
            // Only the category whose id is 1 starts playable; every other category starts locked.
            if(category.id==1){
                categoryEntity.isUnlocked = true;
            }else{
                categoryEntity.isUnlocked = false;
            }

            // The category row goes in first, and each of its level rows then carries the same id
            // in category_id.
            dbHelper.categoryDao().insert(categoryEntity);
            LogUtil.debug(categoryEntity.id + " " + categoryEntity.name + " " + category.levels.size());
            for (LevelDetails level : category.levels) {
                LevelEntity levelEntity = new LevelEntity();
                levelEntity.levelId = level.id;
                levelEntity.category_id = category.id;
                levelEntity.level_no = level.level_no;
                levelEntity.password = level.password;
                levelEntity.password_plural = level.password_plural;
                levelEntity.clues = level.clues;
                levelEntity.answered = false;
                // Within each category, only the level numbered 1 starts unlocked, so a player
                // begins at level 1 in category 1.
                if(level.level_no==1){
                    levelEntity.isLevelUnlocked = true;
                }else{
                    levelEntity.isLevelUnlocked = false;
                }
                dbHelper.levelDao().insert(levelEntity);
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // onPostExecute runs on the main thread after doInBackground returns, so the callback may
        // touch the UI; a missing callback is skipped.
        if (categoryCallback != null) {
            categoryCallback.onCategoryAddedToDB();
        }
    }

    public void setCategoryCallback(InterfaceAddCategory categoryCallback) {
        this.categoryCallback = categoryCallback;
    }
}

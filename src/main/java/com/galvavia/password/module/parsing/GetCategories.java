/*
 * Reads all category rows from the database on a background thread and reports back on the main
 * thread through the optional InterFaceGatCategories callback. An empty table leads to
 * addCategoriesToDB, so the caller can seed it. Rows found are handed over through
 * onGettingCategoriesFromDB. Set the callback before execute.
 */
package com.galvavia.password.module.parsing;

import android.content.Context;
import android.os.AsyncTask;

import com.galvavia.password.module.roomDB.database.PassWordDatabase;
import com.galvavia.password.module.roomDB.entities.CategoryEntity;

import java.util.List;

public class GetCategories extends AsyncTask<Void, Void, List<CategoryEntity>> {

    private final Context context;
    private final PassWordDatabase dbHelper;
    private InterFaceGatCategories interFaceGatCategories;

    public interface InterFaceGatCategories {
        void addCategoriesToDB();

        void onGettingCategoriesFromDB(List<CategoryEntity> result);
    }

    public GetCategories(Context context, PassWordDatabase dbHelper) {
        this.dbHelper = dbHelper;
        this.context = context;
    }

    @Override
    protected List<CategoryEntity> doInBackground(Void... voids) {
        return dbHelper.categoryDao().getCategoriesFromDatabase();
    }

    @Override
    protected void onPostExecute(List<CategoryEntity> result) {
        super.onPostExecute(result);
        // Null and empty are treated alike: either way the caller is asked to add categories, and
        // no list is passed.
        if (result == null || result.size() <= 0) {
            if (interFaceGatCategories != null)
                interFaceGatCategories.addCategoriesToDB();
        } else {
            if (interFaceGatCategories != null)
                interFaceGatCategories.onGettingCategoriesFromDB(result);
        }
    }

    public void setGetCategoriesCallback(InterFaceGatCategories callback) {
        this.interFaceGatCategories = callback;
    }
}

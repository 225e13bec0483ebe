package com.galvavia.password;

import android.view.View;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.galvavia.password.activity.MainActivity;
import com.galvavia.password.module.roomDB.database.PassWordDatabase;
import com.galvavia.password.module.utils.AppConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    @Test
    public void firstLaunchImportsLevelsAndShowsHome() throws Exception {
        MainActivity home = Screens.home();
        PassWordDatabase db = PassWordDatabase.getAppDatabase(home);
        assertEquals(5, db.categoryDao().getCategoriesFromDatabase().size());
        assertEquals(View.VISIBLE, home.findViewById(R.id.rlMain).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.rl_loading).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.buttonContinue).getVisibility());
        List<WorkInfo> work = WorkManager.getInstance(home).getWorkInfosForUniqueWork(AppConstants.ONE_DAY_WORK_MANAGER_TAG).get();
        assertEquals(WorkInfo.State.ENQUEUED, work.get(0).getState());
    }
}

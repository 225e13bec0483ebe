/*
 * Posts a reminder notification from background work, choosing its text and target screen from
 * saved progress. doWork reads the notification id from the input data. If a level is stored in
 * ApplicationPrefs, it shows that level's current clue and opens PlayGameActivity. Otherwise it
 * asks GetCategories for the categories; in the callback it picks the last unlocked one, stores it
 * in prefs and points the notification at LevelsActivity. showNotification builds and posts in
 * both cases.
 */
package com.galvavia.password.module.work;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.galvavia.password.R;
import com.galvavia.password.activity.LevelsActivity;
import com.galvavia.password.activity.PlayGameActivity;
import com.galvavia.password.module.app.ApplicationPrefs;
import com.galvavia.password.module.parsing.GetCategories;
import com.galvavia.password.module.roomDB.database.PassWordDatabase;
import com.galvavia.password.module.roomDB.entities.CategoryEntity;
import com.galvavia.password.module.roomDB.entities.LevelEntity;

import java.util.List;

public class NotificationWorkManager extends Worker {

    private static final String TAG = "NotificationWorkManager";
    private PassWordDatabase dbHelper;
    private ApplicationPrefs prefs;
    /**
     * Set from the input data on each run and used both as the notification id and as the
     * PendingIntent request code.
     */
    private int notificationId;
    private Context context;

    public NotificationWorkManager(
            @NonNull Context context,
            @NonNull WorkerParameters params) {
        super(context, params);
        dbHelper = PassWordDatabase.getAppDatabase(context);
        prefs = ApplicationPrefs.getInstance(context);
        this.context = context;
    }

    @NonNull
    @Override
    public Result doWork() {
        Data data = getInputData();
        // A missing "id" key gives 0, so every request without one posts under, and replaces, the
        // same notification.
        notificationId = data.getInt("id", 0);
        // A stored level means a game is in progress, so the reminder repeats its current clue
        // instead of suggesting a new level.
        if (prefs.getLevelEntity() != null) {
            showNotification(context.getResources().getString(R.string.can_you_guess), getNextClue(), notificationId, PlayGameActivity.class);
        } else {
            getNextLevelClue();
        }
        // Success is reported once getNextLevelClue returns, without waiting on anything its
        // callback reports.
        return Result.success();
    }


    private void getNextLevelClue() {
        GetCategories getCategories = new GetCategories(context, dbHelper);
        getCategories.setGetCategoriesCallback(new GetCategories.InterFaceGatCategories() {
            @Override
            public void addCategoriesToDB() {

            }

            @Override
            public void onGettingCategoriesFromDB(List<CategoryEntity> categoryEntities) {
                // Notify about the last unlocked category only
                for (int i = categoryEntities.size() - 1; i >= 0; i--) {
                    if (categoryEntities.get(i).isUnlocked) {
                        int completedLevels = dbHelper.levelDao().noOfCompletedLevel(categoryEntities.get(i).id);
                        List<LevelEntity> levels = dbHelper.levelDao().getLevelsByCategoryId(categoryEntities.get(i).id);
                        String title = context.getResources().getString(R.string.can_you_guess);
                        // This stays empty when the level list is null or every level is done,
                        // and the notification is then posted with no text.
                        String desc = "";
                        // completedLevels doubles as the index of the next level, in the order the
                        // DAO returns them: with 2 done out of 5, levels.get(2), the third level,
                        // is offered with its first clue.
                        if (levels != null && completedLevels < levels.size()) {
                            LevelEntity levelEntity = levels.get(completedLevels);
                            desc = context.getResources().getString(R.string.clue_notification_desc, levelEntity.level_no, levelEntity.clues.get(0));
                        }
                        prefs.setCategoryEntity(categoryEntities.get(i));
                        showNotification(title, desc, notificationId, LevelsActivity.class);
                        break;
                    }
                }
            }
        });
        getCategories.execute();
    }


    private void showNotification(String title, String desc, int notificationId, Class<?> nClass) {
        Log.d(TAG, "showNotification");
        String channelId = "reminder_chanel";
        NotificationManager notificationManager = (NotificationManager)
                getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android O; creating one whose id already exists keeps the
        // existing channel, so this can run on every call.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId, "reminder", NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }

        Bitmap icon = BitmapFactory.decodeResource(context.getResources(),
                R.mipmap.app_icon);
        Intent intent = new Intent(context, nClass);
        // With CLEAR_TOP, if the target activity is already in the task, the activities above it
        // are removed instead of a new copy stacking on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent;
        // From Android S a PendingIntent must state its mutability, so FLAG_IMMUTABLE is added
        // there; FLAG_UPDATE_CURRENT makes a later intent with the same request code update the
        // earlier one.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getActivity(context, notificationId,
                    intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getActivity(context, notificationId,
                    intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(getApplicationContext(), channelId)
                        .setLargeIcon(icon)
                        .setContentTitle(title)
                        .setContentText(desc)
                        .setPriority(NotificationCompat.PRIORITY_MAX)
                        .setSmallIcon(R.mipmap.app_icon)
                        .setAutoCancel(true)
                        .setContentIntent(pendingIntent);

        notificationManager.notify(notificationId, builder.build());

    }


    @NonNull
    private String getNextClue() {

        try {
            // Any failure, such as a stored index past the end of the clue list (index 3 with
            // three clues), lands in the catch and yields an empty description.
            int cuePos = prefs.getLastVisibleClueIndex();
            LevelEntity levelEntity = prefs.getLevelEntity();

            return context.getResources().getString(R.string.clue_notification_desc,
                    levelEntity.level_no, levelEntity.clues.get(cuePos));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

}

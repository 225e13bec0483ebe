/*
 * Backs up game progress to a Google Play Games saved-game snapshot as background work. doWork
 * starts getSnapShot and then blocks on a one-shot latch until a callback ends the attempt. The
 * snapshot is opened first. If no conflict comes back, progress from unlocked categories in the
 * database is combined with the current level, category and clue index from prefs, written through
 * writeSnapshot and committed. The flag saved, set only by the commit callback, decides between
 * success and retry; a conflict or a failed open leaves it false.
 */
package com.galvavia.password.module.work;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.galvavia.password.module.app.AppController;
import com.galvavia.password.module.app.ApplicationPrefs;
import com.galvavia.password.module.game_service.SaveGame;
import com.galvavia.password.module.roomDB.database.PassWordDatabase;
import com.galvavia.password.module.roomDB.entities.CategoryEntity;
import com.galvavia.password.module.utils.AppConstants;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class SaveGameWorker extends Worker {

    private static final String TAG = "SaveGameWorker";
    private SnapshotsClient snapshotsClient;
    private Context mContext;
    private ApplicationPrefs prefs;
    private PassWordDatabase dbHelper;
    /**
     * Counted down by whichever callback ends the attempt: conflict, failed open, or finished
     * commit.
     */
    private final CountDownLatch saveDone = new CountDownLatch(1);
    /**
     * Read in doWork only after await returns; CountDownLatch makes a write done before countDown
     * visible at that point.
     */
    private boolean saved;

    public SaveGameWorker(
            Context context,
            WorkerParameters workerParams) {
        super(context, workerParams);
        mContext = context;
        // May be null here; getSnapShot tries again before giving up.
        snapshotsClient = AppController.getSnapshotsClient(mContext);
        prefs = ApplicationPrefs.getInstance(mContext);
        dbHelper = PassWordDatabase.getAppDatabase(mContext);
    }

    @NonNull
    @Override
    public Result doWork() {
        // Opening and committing the snapshot finish on Task callbacks, which run where the task
        // completes; the work waits for them. A failed open or commit, or a conflict, is retried.
        getSnapShot();
        // With no client nothing was started and nothing would count the latch down, so the work
        // ends as success instead of waiting forever.
        if (snapshotsClient == null) {
            return Result.success();
        }
        try {
            saveDone.await();
        } catch (InterruptedException e) {
            // The save outcome is unknown after an interrupt, so the work is retried.
            return Result.retry();
        }
        return saved ? Result.success() : Result.retry();
    }

    void getSnapShot() {
        if (snapshotsClient == null) {
            snapshotsClient = AppController.getSnapshotsClient(mContext);
        }
        if (snapshotsClient != null) {
            // The true argument creates the snapshot when none exists under that name.
            // Runnable::run makes each listener run directly on the thread that completes the
            // task, instead of being posted to the main thread.
            snapshotsClient.open(AppConstants.SNAPSHOT_NAME, true, SnapshotsClient.RESOLUTION_POLICY_MOST_RECENTLY_MODIFIED).addOnSuccessListener(Runnable::run, new OnSuccessListener<SnapshotsClient.DataOrConflict<Snapshot>>() {
                @Override
                public void onSuccess(SnapshotsClient.DataOrConflict<Snapshot> snapshotDataOrConflict) {
                    Log.d(TAG, "SnapShot onSuccess: ");
                    if (snapshotDataOrConflict.isConflict()) {
                        SnapshotsClient.SnapshotConflict conflict = snapshotDataOrConflict.getConflict();
                        Log.d(TAG, conflict.getConflictId());
                        // A conflict is only logged; releasing the latch with saved still false
                        // makes doWork return retry.
                        saveDone.countDown();
                    } else {
                        Snapshot snapshot = snapshotDataOrConflict.getData();
                        SaveGame saveGame = new SaveGame();
                        List<CategoryEntity> list = dbHelper.categoryDao().getUnlockedCategories();
                        for (CategoryEntity categoryEntity :
                                list) {
                            // Each unlocked category's id, as text, maps to its count of completed
                            // levels; locked categories are left out.
                            saveGame.setLevelStars(String.valueOf(categoryEntity.id), categoryEntity.totalCompletedLevels);
                        }
                        saveGame.setLevelEntity(prefs.getLevelEntity());
                        saveGame.setCategoryEntity(prefs.getCategoryEntity());
                        saveGame.setLastVisibleClueIndex(prefs.getLastVisibleClueIndex());
                        // The payload is SaveGame's toString encoded with the platform default
                        // charset. Inside the callback, saved is assigned before countDown so that
                        // doWork sees the commit result when it wakes.
                        writeSnapshot(snapshotDataOrConflict.getData(), saveGame.toString().getBytes(), null, "Modified data at: " + Calendar.getInstance().getTime()).addOnCompleteListener(Runnable::run, new OnCompleteListener<SnapshotMetadata>() {
                            @Override
                            public void onComplete(@NonNull Task<SnapshotMetadata> task) {
                                saved = task.isSuccessful();
                                saveDone.countDown();
                                if (task.isSuccessful()) {
                                    Log.i(TAG, "Snapshot saved!");
                                } else {
                                    Log.i(TAG, "Snapshot save Error!");
                                }
                            }
                        });

                        Log.d(TAG, snapshotDataOrConflict.getData().toString());
                    }

                }
            }).addOnFailureListener(Runnable::run, new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    e.printStackTrace();
                    Log.d(TAG, "SnapShot OonFailure: " + e.getMessage());
                    // A failed open releases the latch with saved false, so the work is retried.
                    saveDone.countDown();

                }
            }).addOnCompleteListener(new OnCompleteListener<SnapshotsClient.DataOrConflict<Snapshot>>() {
                @Override
                public void onComplete(@NonNull Task<SnapshotsClient.DataOrConflict<Snapshot>> task) {
                    Log.d(TAG, "SnapShot Open, onComplete: ");
                }
            });
        }
    }

    /**
     * Puts the bytes into the open snapshot's contents, then commitAndClose commits them with the
     * description as metadata and closes the snapshot; the returned task completes when the commit
     * does.
     */
    private Task<SnapshotMetadata> writeSnapshot(Snapshot snapshot, byte[] data, Bitmap coverImage, String desc) {

        // Set the data payload for the snapshot.
        snapshot.getSnapshotContents().writeBytes(data);

        // Create the change operation.
        SnapshotMetadataChange.Builder builder = new SnapshotMetadataChange.Builder()
                .setDescription(desc);
        SnapshotMetadataChange metadataChange = builder.build();

        // Commit the operation.
        return snapshotsClient.commitAndClose(snapshot, metadataChange);
    }

}

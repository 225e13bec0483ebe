/*
 * Runs the app's own setup first. It then makes AsyncTask, architecture-component disk work and
 * WorkManager run on the calling thread. Last, it empties static state that a previous test's app
 * could have left.
 */
package com.galvavia.password;

import android.os.Handler;
import android.os.Looper;

import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.arch.core.executor.TaskExecutor;
import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.android.billingclient.api.BillingClient;
import com.galvavia.password.module.app.AppController;
import com.galvavia.password.module.app.ApplicationPrefs;
import com.galvavia.password.module.roomDB.database.PassWordDatabase;
import com.galvavia.password.module.utils.MusicManager;
import com.google.android.gms.games.SnapshotsClient;

import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.util.concurrent.Executor;

/**
 * The host's part under Robolectric (named in robolectric.properties): a fresh app for each test
 * with WorkManager started as the manifest's startup provider would, background work run in
 * place, and the app's singletons and the stand-ins' "accounts" emptied.
 */
public class TestApp extends AppController {
    @Override
    public void onCreate() {
        super.onCreate();
        Executor now = Runnable::run;
        // AsyncTasks run in place on the thread that starts them.
        ShadowPausedAsyncTask.overrideExecutor(now);
        Handler main = new Handler(Looper.getMainLooper());
        ArchTaskExecutor.getInstance().setDelegate(new TaskExecutor() {
            @Override public void executeOnDiskIO(Runnable runnable) { runnable.run(); }
            // Main-thread work is still posted, so it runs only when a test idles the main looper.
            @Override public void postToMainThread(Runnable runnable) { main.post(runnable); }
            @Override public boolean isMainThread() { return Looper.myLooper() == Looper.getMainLooper(); }
        });
        // Both WorkManager executors run work in place.
        Configuration configuration = new Configuration.Builder().setExecutor(now).setTaskExecutor(now)
                .setDefaultProcessName(getPackageName()).build();
        // WorkManager.getInstance then returns this instance, which is built on the in-place
        // executors.
        WorkManagerImpl.setDelegate(new WorkManagerImpl(this, configuration, new WorkManagerTaskExecutor(now), true));
        // Each static instance field is set to null, dropping the object the previous test's app
        // held; a renamed field makes clear throw IllegalStateException.
        for (Class<?> c : new Class<?>[] {ApplicationPrefs.class, PassWordDatabase.class}) clear(c, "instance");
        AppController.setSnapShotClient(null);
        MusicManager.release();
        // BillingClient keeps its purchases and its pending approval in static fields, so these
        // are emptied for each test.
        BillingClient.reset();
        SnapshotsClient.reset();
    }

    private static void clear(Class<?> c, String field) {
        try {
            Field f = c.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}

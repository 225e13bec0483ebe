// Stand-in for Google Play Games Services (not served here): saved games kept in an
// in-memory "cloud" per account and snapshot name. Conflicts never arise; a test may take the
// cloud offline, and then every open fails.
package com.google.android.gms.games;

import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotContents;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class SnapshotsClient {
    public static final int RESOLUTION_POLICY_MOST_RECENTLY_MODIFIED = 3;

    // "account/name" -> the committed bytes.
    private static final Map<String, byte[]> cloud = new HashMap<>();

    private static boolean offline;

    private final String account;

    SnapshotsClient(String account) {
        this.account = account;
    }

    /** Test hook: empties the cloud and brings it online. */
    public static void reset() {
        cloud.clear();
        offline = false;
    }

    /** Test hook. */
    public static void setOffline(boolean isOffline) {
        offline = isOffline;
    }

    /**
     * The conflict policy is ignored here, unlike the real client, which applies it to resolve
     * conflicting saves before the task completes.
     */
    public Task<DataOrConflict<Snapshot>> open(String name, boolean createIfNotFound, int conflictPolicy) {
        if (offline) {
            return Tasks.forException(new IOException("Cloud unreachable"));
        }
        byte[] data = cloud.get(account + "/" + name);
        if (data == null) {
            if (!createIfNotFound) {
                return Tasks.forException(new IOException("Snapshot not found: " + name));
            }
            data = new byte[0];
            cloud.put(account + "/" + name, data);
        }
        Snapshot snapshot = new Snapshot(new SnapshotMetadata(name, ""), new SnapshotContents(data.clone()));
        return Tasks.forResult(new DataOrConflict<>(snapshot));
    }

    /**
     * Returns the given snapshot without storing it or using the conflict id, unlike the real
     * client, which records that snapshot as the resolved version.
     */
    public Task<DataOrConflict<Snapshot>> resolveConflict(String conflictId, Snapshot snapshot) {
        return Tasks.forResult(new DataOrConflict<>(snapshot));
    }

    /** Stores the snapshot's contents and closes it; a closed snapshot cannot be committed. */
    public Task<SnapshotMetadata> commitAndClose(Snapshot snapshot, SnapshotMetadataChange metadataChange) {
        SnapshotContents contents = snapshot.getSnapshotContents();
        if (contents.isClosed()) {
            return Tasks.forException(new IllegalStateException("Snapshot already closed"));
        }
        try {
            cloud.put(account + "/" + snapshot.getMetadata().getUniqueName(), contents.readFully());
        } catch (IOException e) {
            return Tasks.forException(e);
        }
        contents.close();
        return Tasks.forResult(new SnapshotMetadata(snapshot.getMetadata().getUniqueName(), metadataChange.getDescription()));
    }

    /** Closes the snapshot without storing anything. */
    public Task<Void> discardAndClose(Snapshot snapshot) {
        snapshot.getSnapshotContents().close();
        return Tasks.forResult(null);
    }

    public static class DataOrConflict<T> {
        private final T data;
        private SnapshotConflict conflict;

        DataOrConflict(T data) {
            this.data = data;
        }

        public boolean isConflict() {
            return conflict != null;
        }

        public T getData() {
            return data;
        }

        public SnapshotConflict getConflict() {
            return conflict;
        }
    }

    public static class SnapshotConflict {
        private String conflictId;
        private Snapshot snapshot;

        public String getConflictId() {
            return conflictId;
        }

        public Snapshot getSnapshot() {
            return snapshot;
        }
    }
}

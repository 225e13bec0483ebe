// Stand-in for Google Play Games Services (not served here): the bytes of an opened saved game.
package com.google.android.gms.games.snapshot;

import java.io.IOException;

public class SnapshotContents {
    private byte[] bytes;
    private boolean closed;

    public SnapshotContents(byte[] bytes) {
        this.bytes = bytes;
    }

    public byte[] readFully() throws IOException {
        return bytes.clone();
    }

    /** Replaces the whole contents; false once the snapshot is closed. */
    public boolean writeBytes(byte[] content) {
        if (closed) return false;
        bytes = content.clone();
        return true;
    }

    public boolean isClosed() {
        return closed;
    }

    /** Called by SnapshotsClient.commitAndClose. */
    public void close() {
        closed = true;
    }
}

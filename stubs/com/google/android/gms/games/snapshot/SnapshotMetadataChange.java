// Stand-in for Google Play Games Services (not served here): the description set on commit.
package com.google.android.gms.games.snapshot;

public class SnapshotMetadataChange {
    private String description;

    public String getDescription() {
        return description;
    }

    public static class Builder {
        private final SnapshotMetadataChange change = new SnapshotMetadataChange();

        public Builder setDescription(String description) {
            change.description = description;
            return this;
        }

        public SnapshotMetadataChange build() {
            return change;
        }
    }
}

package cn.rongcloud.rce.lib;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The data the login synced, read for the tasks: CacheTask keeps it, one key per stage ("staff",
 * "organization", "relations").
 */
final class SyncData {

    /** A lookup in the synced data. */
    interface Query<T> {
        T run();
    }

    private SyncData() {
    }

    static JsonElement get(String stage) {
        return CacheTask.getInstance().getSyncData(stage);
    }

    /** The entry of the array whose field equals the value, or null. */
    static JsonObject find(JsonElement array, String field, String value) {
        for (JsonElement entry : array.getAsJsonArray()) {
            if (entry.getAsJsonObject().get(field).getAsString().equals(value)) {
                return entry.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * Runs the lookup on the tasks' background thread (after the sync stages queued there) and gives
     * its result on the main thread; a null result is a failure when nullFails.
     */
    static <T> void load(final Query<T> query, final boolean nullFails, final SimpleResultCallback<T> callback) {
        final TaskDispatcher dispatcher = CacheTask.getInstance().mTaskDispatcher;
        dispatcher.runInBackground(new Runnable() {
            @Override
            public void run() {
                final T result = query.run();
                dispatcher.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (result == null && nullFails) {
                            callback.onFailOnUiThread(RceErrorCode.UNKNOWN_ERROR);
                        } else {
                            callback.onSuccessOnUiThread(result);
                        }
                    }
                });
            }
        });
    }
}

/*
 * Classifies the external storage state string reported by Environment as readable, writable or
 * mounted, using two fixed sets filled once in the static block.
 */
package unnamed;

import android.os.Environment;

import java.util.HashSet;
import java.util.Set;

public class StorageState {

    private static final Set<String> readableStates;
    private static final Set<String> writableStates;

    static {
        readableStates = new HashSet<String>();
        writableStates = new HashSet<String>();
        // A read-only mount counts as readable but not writable.
        StorageState.readableStates.add("mounted");
        StorageState.readableStates.add("mounted_ro");
        StorageState.writableStates.add("mounted");
    }

    public static boolean isReadable() {
        String storageState = StorageState.getStorageState();
        return StorageState.readableStates.contains(storageState);
    }

    public static boolean isWritable() {
        String storageState = StorageState.getStorageState();
        return StorageState.writableStates.contains(storageState);
    }

    public static String getStorageState() {
        String externalStorageState;
        try {
            externalStorageState = Environment.getExternalStorageState();
        } catch (Exception e) {
            // The exception is swallowed and replaced by a fallback that neither set contains and
            // that differs from "mounted", so all three checks then return false.
            externalStorageState = "";
        }
        return externalStorageState;
    }

    public static boolean isMounted() {
        String storageState = StorageState.getStorageState();
        return "mounted".equals(storageState);
    }

}

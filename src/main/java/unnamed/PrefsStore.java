/*
 * Wraps one named SharedPreferences file and stores any Serializable value as Java-serialized
 * bytes saved as a Base64 string; reading decodes and deserializes it back. The instance put and
 * get reject empty keys, then hand off to the static helpers, and each open call builds a new
 * wrapper over the named file.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class PrefsStore {
    private SharedPreferences preferences;

    private PrefsStore(Context context, String fileName) {
        // MODE_MULTI_PROCESS asks the platform to reload the file when another process has written
        // it.
        preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
    }

    /**
     * Any exception is printed and null is returned, so a corrupt stored value reaches getObject
     * callers as null, not as their default.
     */
    public static Object deserialize(byte[] data) {
        Object object = null;
        try {
            ByteArrayInputStream byteIn = new ByteArrayInputStream(data);
            ObjectInputStream in = new ObjectInputStream(byteIn);
            object = in.readObject();
            byteIn.close();
            in.close();
        } catch (Exception e) {
            System.out.println("translation" + e.getMessage());
            e.printStackTrace();
        }
        return object;
    }

    public static PrefsStore open(Context context, String fileName) {
        return new PrefsStore(context, fileName);
    }

    /**
     * A null value removes the key. commit writes synchronously. The result is false for an empty
     * key or when serialization returned null.
     */
    public static <T extends Serializable> boolean putObject(SharedPreferences prefs, String key, T value) {
        if (key != null && key.length() > 0) {
            SharedPreferences.Editor editor = prefs.edit();
            if (value == null) {
                editor.remove(key);
                editor.commit();
                return true;
            }
            byte[] bytes = serialize(value);
            if (bytes != null) {
                editor.putString(key, new String(Base64.encode(bytes, Base64.DEFAULT)));
                editor.commit();
                return true;
            }
        }
        return false;
    }

    /**
     * Returns null when writing fails, for example when the object graph holds a value that is not
     * serializable.
     */
    public static byte[] serialize(Object obj) {
        byte[] bytes = null;
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ObjectOutputStream os = new ObjectOutputStream(out);
            os.writeObject(obj);
            bytes = out.toByteArray();
            out.close();
            os.close();
        } catch (Exception e) {
            System.out.println("translation" + e.getMessage());
            e.printStackTrace();
        }
        return bytes;
    }

    /**
     * A missing or empty stored string returns the default. The cast is unchecked, so a stored
     * value of another type fails with ClassCastException only where the caller assigns the
     * result.
     */
    public static <T extends Serializable> T getObject(SharedPreferences prefs, String key, T devValue) {
        if (key != null && key.length() > 0) {
            String stored = prefs.getString(key, null);
            if (stored != null && stored.length() > 0) {
                return (T) (PrefsStore.deserialize(Base64.decode(stored, Base64.DEFAULT)));
            }
        }
        return devValue;
    }

    public <T extends Serializable> boolean put(String key, T value) {
        if (key == null || key.length() <= 0) {
            return false;
        }
        return putObject(preferences, key, value);
    }

    /**
     * An empty or null key returns the default without touching the file.
     */
    public <T extends Serializable> T get(String key, T defaultValue) {
        if (key == null || key.length() <= 0) {
            return defaultValue;
        }
        return getObject(preferences, key, defaultValue);
    }
}

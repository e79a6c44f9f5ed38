/*
 * Parcelable state that stores the shown screen after the base view state, so the screen survives
 * a restore.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

/**
 * The workspace's saved instance state: the screen shown, -1 when none was recorded.
 */
public class SavedState extends View.BaseSavedState {
    public int currentScreen = -1;

    public SavedState(Parcelable superState) {
        super(superState);
    }

    /**
     * Reads in the order writeToParcel writes, base state first and then the screen; changing one
     * order without the other breaks the restore.
     */
    SavedState(Parcel in) {
        super(in);
        currentScreen = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeInt(currentScreen);
    }

    /**
     * Android uses CREATOR to rebuild this state from a parcel.
     */
    public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
        @Override
        public SavedState createFromParcel(Parcel in) {
            return new SavedState(in);
        }

        @Override
        public SavedState[] newArray(int size) {
            return new SavedState[size];
        }
    };
}

package com.eltedex.bzn.multipleSelection.ui;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One picked image: its file name, its path on the device and whether it is selected in the grid.
 * Parcelable so a list of them can travel back in an Intent as "images".
 */
public class Image implements Parcelable {
    public String name;
    public String path;
    public boolean isSelected;

    public Image(String name, String path, boolean isSelected) {
        this.name = name;
        this.path = path;
        this.isSelected = isSelected;
    }

    /**
     * This reads the fields in the same order writeToParcel writes them: name, path, then the flag
     * as an int. Changing one order means changing the other.
     */
    private Image(Parcel in) {
        name = in.readString();
        path = in.readString();
        // Any value other than 1 reads back as not selected.
        isSelected = in.readInt() == 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(path);
        // The boolean travels as 1 or 0 because it is written as an int.
        dest.writeInt(isSelected ? 1 : 0);
    }

    public static final Parcelable.Creator<Image> CREATOR = new Parcelable.Creator<Image>() {
        @Override
        public Image createFromParcel(Parcel source) {
            return new Image(source);
        }

        @Override
        public Image[] newArray(int size) {
            return new Image[size];
        }
    };
}

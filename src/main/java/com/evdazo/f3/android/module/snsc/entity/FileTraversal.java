/*
 * Parcelable form of an image folder. writeToParcel and the private Parcel constructor carry
 * filename and then fileContent, and both must keep the same order, or a read would take the
 * name's data as the list.
 */
package com.evdazo.f3.android.module.snsc.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * One folder of the device's storage that holds images: its name and the full paths of its images.
 */
public class FileTraversal implements Parcelable {

    public String filename;
    public List<String> fileContent = new ArrayList<String>();

    public FileTraversal() {
    }

    private FileTraversal(Parcel in) {
        filename = in.readString();
        // Reads into the list already created by the field initializer.
        in.readStringList(fileContent);
    }

    @Override
    public int describeContents() {
        // 0 because the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(filename);
        dest.writeStringList(fileContent);
    }

    public static final Creator<FileTraversal> CREATOR = new Creator<FileTraversal>() {
        @Override
        public FileTraversal createFromParcel(Parcel in) {
            return new FileTraversal(in);
        }

        @Override
        public FileTraversal[] newArray(int size) {
            return new FileTraversal[size];
        }
    };
}

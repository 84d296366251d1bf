/*
 * Parcelable and Serializable wrapper around a single list. writeToParcel writes the list with
 * writeList, and the Parcel constructor reads it back with readArrayList using JunkItem's class
 * loader, so JunkItem elements can be rebuilt. Android recreates instances through the CREATOR's
 * NodeCreator, which forwards to typed helpers.
 */
package com.evlavio.booster.myapp.clean.inside.junk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evlavio.booster.myapp.clean.inside.junk.model.JunkItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class JunkItemNode implements Parcelable, Serializable {
    public static final Parcelable.Creator CREATOR = new NodeCreator();
    private List items;

    public JunkItemNode() {
        this.items = new ArrayList();
    }

    /**
     * Must read exactly what writeToParcel wrote, which is one list and nothing else.
     */
    public JunkItemNode(Parcel in) {
        this.items = new ArrayList();
        this.items = in.readArrayList(JunkItem.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(this.items);
    }

    /**
     * The untyped Parcelable.Creator methods only delegate to createNode and newNodeArray, which
     * return JunkItemNode types.
     */
    static final class NodeCreator implements Parcelable.Creator {
        public final JunkItemNode createNode(Parcel parcel) {
            return new JunkItemNode(parcel);
        }

        public final JunkItemNode[] newNodeArray(int size) {
            return new JunkItemNode[size];
        }

        @Override
        public Object createFromParcel(Parcel parcel) {
            return createNode(parcel);
        }

        @Override
        public Object[] newArray(int size) {
            return newNodeArray(size);
        }
    }
}

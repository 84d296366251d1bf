/*
 * Builds a deduplicated list of junk entries for one category and keeps JunkStats.totalSize in
 * step with every size it accepts. addItem and addGroup search the current items for a match, then
 * either fold the new size into that match or append. addItemAt inserts without checking, and
 * clearItems resets the totals. getSelectedSize and getTotalSize recompute their sums from the
 * items on each call.
 */
package com.evlavio.booster.myapp.clean.inside.junk.model;

import android.text.TextUtils;

import java.util.Iterator;
import java.util.List;

/**
 * Merges duplicate entries and keeps a running total in the JunkStats held as its data. Every
 * item's data must be a JunkItem and this container's data a JunkStats, or the casts fail.
 */
public final class JunkMergeContainer extends JunkContainer {
    // Merges the item into an existing one with the same key, otherwise appends it.
    @Override
    public final void addItem(BaseJunk baseJunk) {
        boolean found = false;
        Iterator it = this.items.iterator();
        while (it.hasNext()) {
            BaseJunk existing = (BaseJunk) it.next();
            // The incoming item picks the match rule: itemType 1 matches by summary, itemType 5 by
            // path, and any other item by packageName when one is set, otherwise by path.
            if (((JunkItem) baseJunk.getData()).itemType == 1) {
                // Equal non-empty summaries mark a duplicate, so the loop stops and the item is
                // dropped without its size being counted.
                if (!(TextUtils.isEmpty(((JunkItem) existing.getData()).summary) || TextUtils.isEmpty(((JunkItem) baseJunk.getData()).summary) || !((JunkItem) existing.getData()).summary.equals(((JunkItem) baseJunk.getData()).summary))) {
                    found = true;
                    break;
                }
            } else if (((JunkItem) baseJunk.getData()).itemType == 5) {
                if (!(TextUtils.isEmpty(((JunkItem) baseJunk.getData()).summary) || ((JunkItem) baseJunk.getData()).path == null || ((JunkItem) existing.getData()).path == null || !((JunkItem) existing.getData()).path.equals(((JunkItem) baseJunk.getData()).path))) {
                    // The matched entry must be a JunkListItem, because its children record which
                    // summaries have already been folded in.
                    JunkListItem junkListItem = (JunkListItem) existing;
                    List children = junkListItem.getChildren();
                    // Example: an existing entry at path /a with size 100 and children [x]
                    // receives summary y with size 30. It becomes size 130 with children [x, y],
                    // and the total grows by 30. Sending y again changes nothing but still counts
                    // as found.
                    if (!children.contains(((JunkItem) baseJunk.getData()).summary)) {
                        ((JunkItem) junkListItem.getData()).size += ((JunkItem) baseJunk.getData()).size;
                        ((JunkStats) getData()).totalSize += ((JunkItem) baseJunk.getData()).size;
                        children.add(((JunkItem) baseJunk.getData()).summary);
                    }
                    found = true;
                    break;
                }
            } else if (((JunkItem) baseJunk.getData()).packageName != null) {
                // When packageName is set, the path is never compared; a different package just
                // moves on to the next item.
                if (((JunkItem) baseJunk.getData()).packageName.equals(((JunkItem) existing.getData()).packageName)) {
                    found = true;
                    break;
                }
            } else if (!(((JunkItem) baseJunk.getData()).path == null || !((JunkItem) baseJunk.getData()).path.equals(((JunkItem) existing.getData()).path))) {
                // Only a type 4 match whose apkFiles lack some incoming file absorbs the incoming
                // files and size. Example: existing [a] with size 10 and incoming [b] with size 5
                // give [a, b] and size 15. In every other case the path match still drops the
                // item.
                if (!(((JunkItem) existing.getData()).type != 4 || ((JunkItem) baseJunk.getData()).apkFiles == null || ((JunkItem) existing.getData()).apkFiles.containsAll(((JunkItem) baseJunk.getData()).apkFiles))) {
                    ((JunkItem) existing.getData()).apkFiles.addAll(((JunkItem) baseJunk.getData()).apkFiles);
                    ((JunkStats) getData()).totalSize += ((JunkItem) baseJunk.getData()).size;
                    ((JunkItem) existing.getData()).size += ((JunkItem) baseJunk.getData()).size;
                }
                found = true;
                break;
            }
        }
        // With no match, the item's size is counted and the item is appended through
        // JunkContainer, which also tracks it.
        if (!found) {
            ((JunkStats) getData()).totalSize += ((JunkItem) baseJunk.getData()).size;
            super.addItem(baseJunk);
        }
    }

    /**
     * Always counts the size and inserts, without any duplicate check.
     */
    @Override
    public final void addItemAt(BaseJunk baseJunk, int index) {
        ((JunkStats) getData()).totalSize += ((JunkItem) baseJunk.getData()).size;
        super.addItemAt(baseJunk, index);
    }

    // Adds the group's entry as a child of an existing group for the same package, or appends the group.
    public final void addGroup(JunkChildGroup junkChildGroup) {
        JunkItem parentItem = (JunkItem) junkChildGroup.getData();
        if (((JunkItem) junkChildGroup.getData()).type == 1) {
            // Keeps at most one type 1 group, at the front. If the first item is already type 1,
            // the new group is ignored and its size is not counted.
            if (!(this.items.size() > 0 && ((JunkItem) ((BaseJunk) this.items.get(0)).getData()).type == 1)) {
                ((JunkStats) getData()).totalSize += parentItem.size;
                super.addItemAt(junkChildGroup, 0);
                return;
            }
            return;
        }
        // Turns the group's JunkItem into one display row. The title falls back to the path when
        // the label is empty, and the summary serves as the row's package name.
        JunkChildItem childPtr = new JunkChildItem();
        childPtr.icon = parentItem.thumbnail;
        childPtr.visible = true;
        childPtr.size = parentItem.size;
        childPtr.checkable = parentItem.system;
        childPtr.grouped = parentItem.hidden;
        // Hidden entries become grouped rows that collect summaries in subPaths under the
        // description as their key.
        if (childPtr.grouped) {
            childPtr.initSubPaths();
            childPtr.groupKey = parentItem.description;
        }
        if (TextUtils.isEmpty(parentItem.label)) {
            childPtr.title = parentItem.path;
        } else {
            childPtr.title = parentItem.label;
        }
        childPtr.packageName = parentItem.summary;
        // Only JunkChildGroup entries are candidates, and isSamePackage decides whether one
        // belongs to the same package.
        for (int i = 0; i < this.items.size(); i++) {
            if (this.items.get(i) instanceof JunkChildGroup) {
                JunkChildGroup existingGroup = (JunkChildGroup) this.items.get(i);
                JunkItem existingItem = (JunkItem) existingGroup.getData();
                if (existingItem.isSamePackage(parentItem)) {
                    Iterator it = existingGroup.getChildren().iterator();
                    while (it.hasNext()) {
                        JunkChildItem existingChild = (JunkChildItem) it.next();
                        if (childPtr.grouped) {
                            // A grouped row merges only into an existing child with the same
                            // non-empty key, both package names non-empty, and a subPaths list.
                            if (!(TextUtils.isEmpty(existingChild.packageName) || TextUtils.isEmpty(childPtr.packageName) || TextUtils.isEmpty(childPtr.groupKey) || TextUtils.isEmpty(existingChild.groupKey) || !childPtr.groupKey.equals(existingChild.groupKey) || existingChild.subPaths == null)) {
                                // Example: an existing child with subPaths [s1] and size 20
                                // receives s2 with size 5. It becomes [s1, s2] with size 25, and
                                // the group item and the total each grow by 5. A repeated s2
                                // changes nothing but still returns.
                                if (!existingChild.subPaths.contains(childPtr.packageName)) {
                                    existingChild.subPaths.add(childPtr.packageName);
                                    ((JunkStats) getData()).totalSize += parentItem.size;
                                    existingChild.size += parentItem.size;
                                    existingItem.size = parentItem.size + existingItem.size;
                                }
                                return;
                            }
                        } else if (!(TextUtils.isEmpty(existingChild.packageName) || childPtr.packageName == null || existingChild.packageName.equals(childPtr.packageName))) {
                            ((JunkStats) getData()).totalSize += parentItem.size;
                            // Reached for a non-grouped row when the current child has a non-empty
                            // package different from its own. The first such child triggers the
                            // add, counting the size once in the total and once in the group item.
                            existingItem.size += parentItem.size;
                            existingGroup.addChildItem(childPtr);
                            return;
                        }
                    }
                    // A grouped row with no matching key is added as a new child whose subPaths
                    // start with its own summary. A non-grouped row is dropped here, for example
                    // when every existing child already has its package.
                    if (childPtr.grouped) {
                        childPtr.initSubPaths();
                        ((JunkStats) getData()).totalSize += parentItem.size;
                        existingItem.size += parentItem.size;
                        childPtr.subPaths.add(childPtr.packageName);
                        existingGroup.addChildItem(childPtr);
                        return;
                    }
                    return;
                }
            }
        }
        // No matching group was found, so the new group is appended with this row as its first
        // child. The group item already holds parentItem.size, so only the total grows.
        if (childPtr.grouped) {
            childPtr.initSubPaths();
            childPtr.subPaths.add(childPtr.packageName);
        }
        ((JunkStats) getData()).totalSize += parentItem.size;
        junkChildGroup.addChildItem(childPtr);
        // This calls JunkContainer's addItem, so the duplicate search in this class's addItem is
        // not applied to groups.
        super.addItem(junkChildGroup);
    }

    /**
     * Zeroes both stats before emptying the lists, so the totals match an empty container.
     */
    @Override
    public final void clearItems() {
        ((JunkStats) getData()).totalSize = 0;
        ((JunkStats) getData()).selectedSize = 0;
        super.clearItems();
    }

    /**
     * Sums the size of selected items only; an empty list gives 0. Example: selected 10 and
     * unselected 20 give 10. The result is not stored in JunkStats.selectedSize.
     */
    public final long getSelectedSize() {
        long total = 0;
        Iterator it = this.items.iterator();
        while (true) {
            long current = total;
            if (!it.hasNext()) {
                return current;
            }
            BaseJunk baseJunk = (BaseJunk) it.next();
            total = baseJunk.selected ? ((JunkItem) baseJunk.getData()).size + current : current;
        }
    }

    /**
     * Recomputes the sum over every item instead of reading JunkStats.totalSize. Each item's data
     * must be a JunkItem, which holds for groups too.
     */
    public final long getTotalSize() {
        long total = 0;
        Iterator it = this.items.iterator();
        while (true) {
            long current = total;
            if (!it.hasNext()) {
                return current;
            }
            total = ((JunkItem) ((BaseJunk) it.next()).getData()).size + current;
        }
    }
}

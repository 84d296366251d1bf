/*
 * Turns scan messages into rows on JunkCleanActivity's junkItems list and keeps the running junk
 * total. msg.what picks the target: 2 goes to container 0, 3 to container 1, 8 to container 2, 16
 * to container 3, and 7 to container 4, where entries are merged by package name. Code 1 refreshes
 * the size text and code 6 shows the result. Each branch that counts an item adds its size to
 * activity.junkSize and calls sendProgress with the new total. Every message that reaches the
 * switch ends by posting a scan event, so JCScanFragment refreshes its labels.
 */
package com.evlavio.booster.myapp.clean.inside.junk;

import android.os.Handler;
import android.os.Message;

import com.evlavio.booster.myapp.clean.R;
import com.evlavio.booster.myapp.clean.common.bean.RunningProcessBean;
import com.evlavio.booster.myapp.clean.inside.junk.model.BaseJunk;
import com.evlavio.booster.myapp.clean.inside.junk.model.JunkChildGroup;
import com.evlavio.booster.myapp.clean.inside.junk.model.JunkItem;
import com.evlavio.booster.myapp.clean.inside.junk.model.JunkListItem;
import com.evlavio.booster.myapp.clean.inside.junk.model.JunkMergeContainer;
import com.evlavio.booster.myapp.clean.inside.junk.model.JunkPlaceholder;
import com.evlavio.booster.myapp.clean.inside.junk.model.JunkStats;

import java.lang.ref.WeakReference;

class JunkCleanHandler extends Handler {

    private static final String TAG = JunkCleanHandler.class.getSimpleName();

    /**
     * A weak reference keeps queued messages from holding a destroyed activity; once it is
     * collected, messages are dropped before the switch.
     */
    private WeakReference<JunkCleanActivity> activityRef;

    JunkCleanHandler(JunkCleanActivity activity) {
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message msg) {

        JunkCleanActivity activity = activityRef.get();
        JunkItem junkItem;
        if (activity == null) {
            return;
        }

        switch (msg.what) {
            case 1:
                if (msg.obj != null) {
                    // For code 1, obj must be a Long; only the activity's size text is refreshed.
                    long progress = (Long) msg.obj;
                    activity.updateSizeText();
                }
                break;
            case 2:
                if (msg.obj != null) {
                    JunkItem item = (JunkItem) msg.obj;
                    // Code 2 ignores non-system items entirely: no row is added and no size is
                    // counted.
                    if (item.system) {
                        // A count of 2 gives a flat placeholder row; any other count gives a child
                        // group.
                        if (item.count == 2) {
                            JunkPlaceholder placeholder = new JunkPlaceholder();

                            // Set default selected
                            boolean isSelected = true;
                            // Rows start selected unless the item's path equals one of scanPaths;
                            // null entries and null paths never match.
                            for (String scanPath : JunkCleanActivity.scanPaths) {
                                if (scanPath != null && item.path != null && scanPath.equals(item.path))
                                    isSelected = false;
                            }
                            placeholder.setData(item);
                            placeholder.setSelected(isSelected);
                            if (activity.junkItems != null && activity.junkItems.size() > 0) {

                                // Types 1 and 7 are relabelled as system cache and inserted at the
                                // top of container 0.
                                if (item.type == 1 || item.type == 7) {
                                    item.packageName = activity.getString(R.string.system_cache);
                                    item.path = activity.getString(R.string.system_cache);
                                    ((JunkMergeContainer)activity.junkItems.get(0)).addItemAt(placeholder, 0);
                                } else {
                                    // For type 41, placement depends on what is first in container
                                    // 0. If the container is empty, the item is only relabelled.
                                    // If the first row is not type 1 or 7, it is inserted at 0;
                                    // otherwise at 1, just below the system cache row. Every type
                                    // other than 1 and 7, type 41 included, then also reaches the
                                    // append that follows this branch.
                                    if (item.type == 41) {
                                        if (((JunkMergeContainer)activity.junkItems.get(0)).getItems().size() == 0) {
                                            item.packageName = activity.getString(R.string.customscan_title);
                                            item.path = activity.getString(R.string.customscan_title);
                                        }
                                        else if (((JunkItem) ((BaseJunk) ((JunkMergeContainer) activityRef.get().junkItems.get(0)).getItems().get(0)).getData()).type != 1 && ((JunkItem) ((BaseJunk) ((JunkMergeContainer) activityRef.get().junkItems.get(0)).getItems().get(0)).getData()).type != 7) {
                                            item.packageName = activity.getString(R.string.customscan_title);
                                            item.path = activity.getString(R.string.customscan_title);
                                            ((JunkMergeContainer) activity.junkItems.get(0)).addItemAt(placeholder, 0);
                                        }
                                        else {
                                            item.packageName = activity.getString(R.string.customscan_title);
                                            item.path = activity.getString(R.string.customscan_title);
                                            ((JunkMergeContainer) activity.junkItems.get(0)).addItemAt(placeholder, 1);
                                        }
                                    }

                                    ((JunkMergeContainer) activity.junkItems.get(0)).addItem(placeholder);
                                }
                            }
                        } else {
                            // For type 1, the group is relabelled as system cache, and each
                            // running process becomes a child row via toProcessJunk.
                            JunkChildGroup group = new JunkChildGroup();
                            if (item.type == 1) {
                                item.path = activity.getString(R.string.system_cache);
                                item.packageName = activity.getString(R.string.system_cache);
                                for (RunningProcessBean pi : item.processes) {
                                    group.addChildItem(JunkCleanActivity.toProcessJunk(pi));
                                }
                            }
                            boolean isSelected = true;
                            for (String scanPath : JunkCleanActivity.scanPaths) {
                                if (scanPath != null && item.path != null && scanPath.equals(item.path))
                                    isSelected = false;
                            }
                            group.setData(item);
                            group.setSelected(isSelected);
                            if (activity.junkItems != null && activity.junkItems.size() > 0) {
                                JunkMergeContainer container = (JunkMergeContainer) activity.junkItems.get(0);
                                container.addGroup(group);
                            }
                        }
                        // The size is counted for any system item, even when container 0 is
                        // missing and no row was added.
                        activity.junkSize += item.size;
                        activity.sendProgress(activity.junkSize);
                    }
                }
                break;
            case 3:
                if (msg.obj != null) {
                    junkItem = (JunkItem) msg.obj;
                    if (junkItem.system) {
                        JunkPlaceholder placeholder = new JunkPlaceholder();
                        placeholder.setData(junkItem);
                        placeholder.setSelected(true);
                        // Code 3 needs at least two containers; otherwise the item is dropped and
                        // its size is not counted.
                        if (activity.junkItems != null && activity.junkItems.size() > 1) {
                            JunkMergeContainer container = (JunkMergeContainer) activity.junkItems.get(1);
                            container.addItem(placeholder);
                            activity.junkSize += junkItem.size;
                            activity.sendProgress(activity.junkSize);
                        }
                    }
                }
                break;
            case 5:
                if (msg.obj != null) {

                }
                break;
            case 6:
                // Showing the result is skipped when the activity already reports it shown.
                if (!activity.resultShown) {
                    activity.showResult();
                }
                break;
            case 7:
                if (msg.obj != null) {
                    junkItem = (JunkItem) msg.obj;
                    // Code 7 handles only system items that have a package name.
                    if (junkItem.packageName != null) {
                        if (junkItem.system) {
                            JunkPlaceholder placeholder = new JunkPlaceholder();
                            placeholder.setData(junkItem);
                            placeholder.setSelected(true);

                            if (activity.junkItems != null && activity.junkItems.size() > 4) {
                                JunkMergeContainer container = (JunkMergeContainer) activity.junkItems.get(4);

                                boolean packageNameExist = false;
                                // Matching rows grow instead of a new row being added. For
                                // example, an existing 10 MB entry plus a new 5 MB item of the
                                // same package becomes 15 MB. Every matching row is increased, but
                                // the container total below is increased once.
                                for (BaseJunk junk : container.items) {
                                    String packageName = ((JunkItem) junk.getData()).packageName;
                                    if (packageName != null) {
                                        if (junkItem.packageName != null && packageName.equals(junkItem.packageName)) {
                                            ((JunkItem) junk.getData()).size += junkItem.size;
                                            packageNameExist = true;
                                        }
                                    }
                                }

                                if (packageNameExist) {
                                    ((JunkStats) container.getData()).totalSize += junkItem.size;
                                }
                                else {
                                    // A new row goes to the top of container 4 when its item is
                                    // marked expanded, otherwise to the end.
                                    if (((JunkItem)placeholder.getData()).expanded)
                                        container.addItemAt(placeholder, 0);
                                    else
                                        container.addItem(placeholder);
                                }

                                activity.junkSize += junkItem.size;
                                activity.sendProgress(activity.junkSize);
                            }
                        }
                    }
                }
                break;
            case 8:
                if (msg.obj != null) {
                    junkItem = (JunkItem) msg.obj;
                    JunkListItem listItem = new JunkListItem();

                    boolean isSelected = true;
                    // Code 8 checks excludedPaths rather than scanPaths, does not require the
                    // system flag, and adds the item's summary as the row's single child.
                    for (String excludedPath : JunkCleanActivity.excludedPaths) {
                        if (excludedPath != null && junkItem.path != null && excludedPath.equals(junkItem.path))
                            isSelected = false;
                    }
                    listItem.setData(junkItem);
                    listItem.setSelected(isSelected);
                    listItem.getChildren().add(junkItem.summary);

                    if (activity.junkItems != null && activity.junkItems.size() > 2) {
                        JunkMergeContainer container = (JunkMergeContainer) activity.junkItems.get(2);
                        container.addItem(listItem);
                        activity.junkSize += junkItem.size;
                        activity.sendProgress(activity.junkSize);
                    }
                }
                break;
            case 16:
                if (msg.obj != null) {
                    junkItem = (JunkItem) msg.obj;
                    if (junkItem.system) {
                        boolean isSelected = true;
                        // Code 16 compares against systemPaths to decide the default selection.
                        for (String scanPath : JunkCleanActivity.systemPaths) {
                            if (scanPath != null && junkItem.path != null && scanPath.equals(junkItem.path))
                                isSelected = false;
                        }

                        // Only items with a count of 2 get a row in container 3, but every system
                        // item's size is counted.
                        if (junkItem.count == 2) {
                            JunkPlaceholder placeholder = new JunkPlaceholder();
                            placeholder.setData(junkItem);
                            placeholder.setSelected(isSelected);
                            if (activity.junkItems != null && activity.junkItems.size() > 0) {
                                JunkMergeContainer container = (JunkMergeContainer) activity.junkItems.get(3);
                                container.addItem(placeholder);
                            }
                        }

                        activity.junkSize += junkItem.size;
                        activity.sendProgress(activity.junkSize);
                    }
                }
                break;
            default:
                break;
        }
        JCScanFragment.postScanEvent();
        super.handleMessage(msg);
    }
}

/*
 * Checks RecycleDiff by running DiffUtil on old and new AlarmsGroup lists and turning each
 * dispatched update into a string. One test expects equal lists to give no updates, and an entry
 * that differs only in its last flag to be removed and inserted again rather than changed; the
 * other expects a null list to act as an empty one.
 */
package com.misania.apk.alarms;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListUpdateCallback;

import com.misania.apk.bean.home.AlarmsListBean;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class RecycleDiffTest {

    /**
     * Replays the computed diff into a callback that appends one string per update, in dispatch
     * order; for example, one insert at position 0 becomes "insert 0+1", and change payloads are
     * dropped.
     */
    private static List<String> diff(List<AlarmsGroup> oldList, List<AlarmsGroup> newList) {
        List<String> ops = new ArrayList<>();
        DiffUtil.calculateDiff(new RecycleDiff(oldList, newList)).dispatchUpdatesTo(new ListUpdateCallback() {
            public void onInserted(int position, int count) { ops.add("insert " + position + "+" + count); }
            public void onRemoved(int position, int count) { ops.add("remove " + position + "+" + count); }
            public void onMoved(int from, int to) { ops.add("move " + from + ">" + to); }
            public void onChanged(int position, int count, Object payload) { ops.add("change " + position + "+" + count); }
        });
        return ops;
    }

    @Test
    public void editedGroupIsRemovedAndInsertedNotChanged() {
        AlarmsListBean bean = new AlarmsListBean();
        AlarmsGroup header = new AlarmsGroup("2024-05-01 12:00:05", null, false, false);
        AlarmsGroup item = new AlarmsGroup(null, bean, true, true);
        // Shares the bean and third flag with item; only the last flag differs, true against
        // false.
        AlarmsGroup edited = new AlarmsGroup(null, bean, true, false);

        assertEquals(Arrays.asList(), diff(Arrays.asList(header, item), Arrays.asList(header, item)));
        List<String> ops = diff(Arrays.asList(header, item), Arrays.asList(header, edited));
        // The assertions allow the remove and insert in either order, but exactly two updates, so
        // a "change 1+1" would fail.
        assertEquals(2, ops.size());
        assertEquals(true, ops.contains("remove 1+1") && ops.contains("insert 1+1"));
    }

    @Test
    public void nullListsCountAsEmpty() {
        AlarmsGroup header = new AlarmsGroup("2024-05-01", null, false, false);
        // Diffing null against one header yields a single insert at 0, and the reverse a single
        // remove at 0.
        assertEquals(Arrays.asList("insert 0+1"), diff(null, Arrays.asList(header)));
        assertEquals(Arrays.asList("remove 0+1"), diff(Arrays.asList(header), null));
    }
}

/*
 * Stand-in for the Realtime Database client's query: see FirebaseDatabase. Each listener gets one
 * delivery, later, on the main thread.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Query {
    final String path;
    private String orderBy;
    private Object equalTo, startAt;
    private int limit = Integer.MAX_VALUE;
    private final List<ValueEventListener> listeners = new ArrayList<>();

    Query(String path) {
        this.path = path;
    }

    private Query copy() {
        Query query = new Query(path);
        query.orderBy = orderBy;
        query.equalTo = equalTo;
        query.startAt = startAt;
        query.limit = limit;
        return query;
    }

    /**
     * A second ordering call here just replaces the first, while the client throws when orderings
     * are combined.
     */
    public Query orderByChild(String path) {
        Query query = copy();
        query.orderBy = path;
        return query;
    }

    public Query equalTo(String value) {
        Query query = copy();
        query.equalTo = value;
        return query;
    }

    public Query startAt(double value) {
        Query query = copy();
        query.startAt = value;
        return query;
    }

    /**
     * A zero or negative limit is accepted here, while the client throws IllegalArgumentException
     * for it.
     */
    public Query limitToFirst(int limit) {
        Query query = copy();
        query.limit = limit;
        return query;
    }

    /**
     * Unlike the Realtime Database client, where this listener stays attached and is called again
     * on every later change, this stub delivers only one snapshot and then drops the listener,
     * just as a single-value listener would.
     */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        addListenerForSingleValueEvent(listener);
        return listener;
    }

    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        listeners.add(listener);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!listeners.remove(listener)) {
                    return;
                }
                Object result;
                try {
                    result = select(DataSnapshot.valueAt(FirebaseDatabase.read(), path));
                } catch (Exception e) {
                    listener.onCancelled(new DatabaseError(e.toString()));
                    return;
                }
                listener.onDataChange(new DataSnapshot(path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1), result));
            }
        });
    }

    public void removeEventListener(ValueEventListener listener) {
        listeners.remove(listener);
    }

    /** Orders the node's children by the ordering child, keeps those the filters pass, then the first limit. */
    private Object select(Object node) {
        if (orderBy == null || !(node instanceof Map)) {
            return node;
        }
        List<Map.Entry<String, Object>> children = new ArrayList<>(((Map<String, Object>) node).entrySet());
        Collections.sort(children, new Comparator<Map.Entry<String, Object>>() {
            @Override
            public int compare(Map.Entry<String, Object> a, Map.Entry<String, Object> b) {
                int order = compareValues(orderValue(a), orderValue(b));
                return order != 0 ? order : a.getKey().compareTo(b.getKey());
            }
        });
        Map<String, Object> selected = new LinkedHashMap<>();
        for (Map.Entry<String, Object> child : children) {
            Object value = orderValue(child);
            if ((equalTo == null || compareValues(value, equalTo) == 0)
                    && (startAt == null || compareValues(value, startAt) >= 0)
                    && selected.size() < limit) {
                selected.put(child.getKey(), child.getValue());
            }
        }
        return selected.isEmpty() ? null : selected;
    }

    private Object orderValue(Map.Entry<String, Object> child) {
        return DataSnapshot.valueAt(child.getValue(), orderBy);
    }

    /** Missing values first, then false and true, numbers ascending, strings, and nodes last. */
    private static int compareValues(Object a, Object b) {
        int rank = Integer.compare(rank(a), rank(b));
        if (rank != 0) {
            return rank;
        }
        if (a instanceof Boolean) {
            return ((Boolean) a).compareTo((Boolean) b);
        }
        if (a instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (a instanceof String) {
            return ((String) a).compareTo((String) b);
        }
        return 0;
    }

    private static int rank(Object value) {
        return value == null ? 0 : value instanceof Boolean ? 1 : value instanceof Number ? 2 : value instanceof String ? 3 : 4;
    }
}

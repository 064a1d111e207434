/* Stand-in for the Realtime Database client's snapshot of a node: see FirebaseDatabase. */
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public DataSnapshot child(String path) {
        return new DataSnapshot(path.substring(path.lastIndexOf('/') + 1), valueAt(value, path));
    }

    /** The children in query order; none for a leaf or a missing node. */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                children.add(new DataSnapshot((String) entry.getKey(), entry.getValue()));
            }
        } else if (value instanceof List) {
            List<?> list = (List<?>) value;
            for (int i = 0; i < list.size(); i++) {
                children.add(new DataSnapshot(String.valueOf(i), list.get(i)));
            }
        }
        return children;
    }

    /** String, Boolean, Long for whole numbers, Double, or a Map or List for a node; null where nothing is. */
    public Object getValue() {
        return value;
    }

    /** Maps the node onto the class's properties, skipping stored fields it has none for. */
    public <T> T getValue(Class<T> valueType) {
        try {
            // Gson fills fields directly by field name, so the setters, getters and @PropertyName
            // that the SDK's mapper uses play no part here.
            return FirebaseDatabase.GSON.fromJson(FirebaseDatabase.GSON.toJsonTree(value), valueType);
        } catch (RuntimeException e) {
            throw new DatabaseException("Can't convert " + key + " to " + valueType.getName(), e);
        }
    }

    static Object valueAt(Object node, String path) {
        for (String segment : path.split("/")) {
            if (segment.isEmpty()) {
                continue;
            }
            if (node instanceof Map) {
                node = ((Map<?, ?>) node).get(segment);
            } else if (node instanceof List && segment.matches("\\d+") && Integer.parseInt(segment) < ((List<?>) node).size()) {
                node = ((List<?>) node).get(Integer.parseInt(segment));
            } else {
                return null;
            }
        }
        return node;
    }
}

/*
 * Stand-in for the Firebase Realtime Database client, whose Android library no registry here
 * serves and whose server can't be had. It reads one JSON tree from the file named by the system
 * property firebase.database.file (default: the sample database stubs/database.json), and its
 * queries do the real work on that tree.
 */
package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseDatabase {
    static final Gson GSON = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    public static FirebaseDatabase getInstance() {
        // Needs no initialized FirebaseApp, unlike the SDK, which throws when there is none.
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference("");
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(path);
    }

    /** Reads the whole tree anew, with the children of every node in key order. */
    static Object read() throws IOException {
        String file = System.getProperty("firebase.database.file", "stubs/database.json");
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            return keyOrdered(GSON.fromJson(reader, Object.class));
        }
    }

    private static Object keyOrdered(Object node) {
        if (!(node instanceof Map)) {
            return node;
        }
        // Plain string order, unlike the SDK, which puts keys that parse as 32-bit integers first,
        // in numeric order.
        Map<String, Object> sorted = new TreeMap<>();
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) node).entrySet()) {
            sorted.put((String) entry.getKey(), keyOrdered(entry.getValue()));
        }
        return sorted;
    }
}

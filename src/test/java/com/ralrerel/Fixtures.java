package com.ralrerel;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.melnonia.android.Constants;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** Small databases for the Realtime Database stand-in, and the rows the app's adapters bind. */
final class Fixtures {
    /**
     * The prevcontenttimeid that the last post of each tag gets by default.
     */
    static final long END = -657694619000L;

    /**
     * Shorthand with the app record available and ads on: database(7, 2) gives tag 0 seven posts
     * and tag 1 two.
     */
    static void database(int... posts) throws IOException {
        database("available", true, END, posts);
    }

    /**
     * Tag i of APPTAGS gets posts[i] posts "Post i.j" with timestampid 100 * i + j, each pointing at
     * the next and the last at lastPrev, or at none if it is null. Their keys run against timestampid order.
     */
    static void database(String checkstatus, boolean adsOn, Long lastPrev, int... posts) throws IOException {
        Map<String, Object> byTag = new HashMap<>(), contents = new HashMap<>(), ads = new HashMap<>(), app = new HashMap<>();
        for (int i = 0; i < posts.length; i++) {
            Map<String, Object> tag = new HashMap<>();
            for (int j = 0; j < posts[i]; j++) {
                Map<String, Object> post = new HashMap<>();
                post.put("title", "Post " + i + "." + j);
                post.put("intro", "Intro " + i + "." + j);
                post.put("thumbnail", "thumb" + i + j + ".png");
                post.put("timestampid", 100L * i + j);
                // With posts[0] = 3, post 0.0 points at 1, post 0.1 at 2, and post 0.2 at
                // lastPrev; for tag 1 the ids start at 100.
                post.put("prevcontenttimeid", j + 1 < posts[i] ? Long.valueOf(100L * i + j + 1) : lastPrev);
                // For tag 0, Post 0.0 gets key k09, Post 0.1 gets k08, and so on downwards.
                tag.put("k" + i + (9 - j), post);
                Map<String, Object> content = new HashMap<>(post);
                content.put("content", "<p>Content " + i + "." + j + "</p>");
                // The same key is used under contents, so a post found under its tag can be looked
                // up there with its HTML content added.
                contents.put("k" + i + (9 - j), content);
            }
            byTag.put(Constants.APPTAGS[i], tag);
        }
        for (String name : new String[]{"Mob Banner", "Mob Interstatial", "Mob NativeExpress"}) {
            Map<String, Object> ad = new HashMap<>();
            ad.put("name", name);
            ad.put("adsvalue", "unit " + name);
            ad.put("status", adsOn);
            // Keys come out as ad0, ad1 and ad2 because ads.size() grows by one with each put, and
            // every record gets the same status.
            ads.put("ad" + ads.size(), ad);
        }
        app.put("packagename", "com.ralrerel");
        app.put("checkstatus", checkstatus);
        app.put("ads", ads);
        Map<String, Object> root = new HashMap<>();
        // The app node holds a single record, under key a1.
        root.put("app", Collections.singletonMap("a1", app));
        root.put("contentsbytag", byTag);
        root.put("contents", contents);
        // Each call makes a new file; deleteOnExit removes them all when the JVM ends.
        File file = File.createTempFile("database", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), new Gson().toJson(root).getBytes(StandardCharsets.UTF_8));
        System.setProperty("firebase.database.file", file.getPath());
    }

    /** The row that the list's adapter creates and binds for this position. */
    static View row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // A fresh holder of the position's view type is created and bound, so rows that are off
        // screen can be read too and no on-screen child is reused.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    static String text(View row, int id) {
        // Throws ClassCastException if the id is not a TextView, and NullPointerException if the
        // row has no view with that id.
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}

/*
 * Launches the tags screen on Robolectric with a 360×740 dp screen and prints the texts of the
 * visible view tree, walking it depth first from the window's decor view. Texts outside a
 * RecyclerView print one per line. Inside one, each direct child's texts are gathered and printed
 * on one line, joined with " | ".
 */
package com.ralrerel;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Starts the app as Android would, on Robolectric (its host here), and prints what the tags screen
 * shows, row by row. Run it with: mvn -q test -Dtest=RalrerelStart
 * The database stand-in reads stubs/database.json, or the file named by -Dfirebase.database.file.
 * It asserts nothing, and the normal test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class RalrerelStart {

    @Test
    public void start() {
        RalrerelTagsActivity activity = Robolectric.buildActivity(RalrerelTagsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        print(activity.getWindow().getDecorView(), null);
    }

    /** Prints each shown text on a line of its own, and each list row's texts on one line. */
    private static void print(View view, List<String> row) {
        // A hidden view is skipped along with everything under it, so GONE rows and closed panels
        // print nothing.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            if (row != null) {
                row.add(((TextView) view).getText().toString());
            } else {
                System.out.println(((TextView) view).getText());
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // A RecyclerView starts a fresh list for each child, so the texts nested in one
                // row collect together. Elsewhere the current row list is passed down, and it is
                // null outside any list.
                List<String> texts = group instanceof RecyclerView ? new ArrayList<String>() : row;
                print(group.getChildAt(i), texts);
                // A row with no text prints no empty line.
                if (group instanceof RecyclerView && !texts.isEmpty()) {
                    System.out.println(String.join(" | ", texts));
                }
            }
        }
    }
}

/* Stand-in for the Realtime Database client's reference to a path: see FirebaseDatabase. */
package com.google.firebase.database;

public class DatabaseReference extends Query {

    DatabaseReference(String path) {
        super(path);
    }

    public DatabaseReference child(String pathString) {
        if (pathString == null) {
            throw new NullPointerException("Can't pass null for argument 'pathString' in child()");
        }
        // No check for '.', '#', '$', '[' or ']' in the path, which the SDK rejects with a
        // DatabaseException.
        return new DatabaseReference(path + "/" + pathString);
    }
}

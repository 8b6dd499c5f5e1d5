// Stand-in for Firebase Instance ID: a random token made once and kept in a file in the temp (app cache) directory.
package com.google.firebase.iid;

import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId instance = new FirebaseInstanceId();
    private static String token;

    public static FirebaseInstanceId getInstance() {
        return instance;
    }

    public synchronized String getToken() {
        if (token == null) {
            File file = new File(System.getProperty("java.io.tmpdir"), "instance_id_token");
            try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
                token = reader.readLine();
            } catch (IOException e) {
                // No token kept yet: make one below.
            }
            if (token == null || token.isEmpty()) {
                token = UUID.randomUUID().toString();
                try (Writer writer = new FileWriter(file)) {
                    writer.write(token);
                } catch (IOException e) {
                    Log.w("FirebaseInstanceId", "Token not saved", e);
                }
            }
        }
        return token;
    }
}

package com.dordalor.cloud.avatar;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Reads the file named by the system property "avatars", one JSON object a line as the server
 * sends them, and prints the avatar that each line gives.
 */
@RunWith(RobolectricTestRunner.class)
public class AvatarExample {
    @Test
    public void printAvatars() throws Exception {
        for (String line : Files.readAllLines(Paths.get(System.getProperty("avatars")))) {
            Avatar avatar = Avatar.fromJson(new JSONObject(line));
            System.out.println(avatar == null ? "no avatar: " + line
                    : avatar + " hashCode=" + avatar.hashCode());
        }
    }
}

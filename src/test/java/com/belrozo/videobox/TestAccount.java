package com.belrozo.videobox;

import com.belrozo.videobox.ptapp.PTApp;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Writes the signed-in account that the engine stand-in loads, before the test starts a screen.
 */
public final class TestAccount {
    private TestAccount() {
    }

    public static void write(String json) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), PTApp.ACCOUNT_FILE);
        // Tests write single-quoted JSON. Every ' becomes ", so values cannot contain an
        // apostrophe. Any earlier file is overwritten.
        Files.write(file.toPath(), json.replace('\'', '"').getBytes(StandardCharsets.UTF_8));
    }
}

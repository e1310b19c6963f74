package com.raltaria.shitougameoptimize.host;

import android.test.AndroidTestCase;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;

/**
 * The host: the app on the TV box of Box, driven by the steps of the start command, with what the server receives
 * kept in target/stub-state. After each step it prints the resumed activity and the texts on screen and writes
 * target/host/NN.png.
 * <p>
 * Run: {@code mvn -q test -Dtest=Host -Dhost.steps="BACK DPAD_RIGHT DPAD_CENTER"}; steps are key names
 * (KEYCODE_ without the prefix; HOME goes to the box's launcher), {@code long:KEY} (held down), {@code text:abc}
 * (typed into the focused field), {@code start:Class[,key=value...]} (am start; the class name may leave out the
 * app's package), {@code broadcast:action[,data=uri][,key=value...]} (am broadcast), {@code launch:package} (the
 * launcher brings that app to the front), {@code layout:name} (a panel's layout in a plain screen),
 * {@code query:uri} (content query), {@code fail:host[,n]} (the server answers errors to the host's next n requests) and
 * {@code wait:ms}.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Host extends Box {

    @Test
    public void run() throws Exception {
        File state = new File("target/stub-state");
        for (File folder : new File[] {state, new File("target/host")}) {
            // Files.walk fails on a missing path, and the reverse order deletes each file before
            // the folder that holds it.
            if (folder.exists()) {
                // each run starts with empty state and picture folders
                Files.walk(folder.toPath()).sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
            }
        }
        state(state);
        report("launch " + start().getClass().getSimpleName());
        // Trimming keeps leading spaces from giving an empty first step; with no steps the split
        // yields one empty string, which the check below skips.
        for (String step : System.getProperty("host.steps", "").trim().split("\\s+")) {
            if (!step.isEmpty()) {
                step(step);
            }
        }
    }

    /** The platform's android.test.base, whose classes the jar on the classpath only declares (clean kind 0 uses it). */
    @Implements(AndroidTestCase.class)
    public static class AndroidTestBase {
        /**
         * An empty body in place of the declared-only constructor, so classes extending
         * AndroidTestCase can be created.
         */
        @Implementation
        protected void __constructor__() {
        }
    }
}

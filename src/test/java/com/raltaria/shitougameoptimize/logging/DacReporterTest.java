/*
 * Checks two things about DacReporter against the stub stats host. First, that one report arrives
 * as one decoded JSON line carrying both the fields passed in and the ones the reporter adds.
 * Second, that a report the host refuses is kept in the local DACLocalFactory store and sent after
 * the next report succeeds. Both tests read the host's received reports back from dac.jsonl in the
 * state directory.
 */
package com.raltaria.shitougameoptimize.logging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.os.Build;

import com.raltaria.common.data.account.AccountInfo;
import com.raltaria.common.data.db.game.DACLocalFactory;
import com.raltaria.shitougameoptimize.host.AppProcess;
import com.raltaria.shitougameoptimize.utils.CommonUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Usage reports through DacReporter to the stub stats sink, which decodes them into dac.jsonl. */
@Config(application = Application.class)
public class DacReporterTest extends AppProcess {

    private Application app;

    @Before
    public void start() throws Exception {
        // server() comes from AppProcess and is called first in each test; the second test calls
        // it again to reach failNext.
        server();
        app = RuntimeEnvironment.getApplication();
        // AccountInfo takes its context from this static field, and the first test compares the
        // uuid with AccountInfo.getUuid(), so it is set before any report is built.
        AccountInfo.appContext = app;
    }

    private List<String> received() throws Exception {
        final File file = new File(state(), "dac.jsonl");
        // A missing file gives an empty list instead of an exception, which lets the failure test
        // assert zero received lines.
        return file.exists() ? Files.readAllLines(file.toPath(), StandardCharsets.UTF_8) : List.of();
    }

    @Test
    public void reportArrivesDecodedWithModelAndAppFields() throws Exception {
        // The asserts below read buildQueryString as the model value first, then key/value pairs:
        // model 2, gid 101, gname Racing.
        DacReporter.getInstance(app).report(CommonUtils.buildQueryString("2", "gid", "101", "gname", "Racing"));

        final List<String> lines = received();
        assertEquals(1, lines.size());
        final JSONObject r = new JSONObject(lines.get(0));
        assertEquals("2", r.getString("model"));
        assertEquals("101", r.getString("gid"));
        assertEquals("Racing", r.getString("gname"));
        // The fields from packet to timestamp are not passed in, so the reporter itself adds the
        // package name, uuid, device model, SDK level and time.
        assertEquals(app.getPackageName(), r.getString("packet"));
        assertEquals(AccountInfo.getUuid(), r.getString("uuid"));
        assertEquals(Build.MODEL, r.getString("device"));
        assertEquals(String.valueOf(Build.VERSION.SDK_INT), r.getString("osver"));
        // The timestamp changes from run to run, so the test only checks that it is not the text
        // null.
        assertFalse(r.getString("timestamp").equals("null"));
    }

    @Test
    public void failedReportIsKeptAndSentAfterTheNextSuccess() throws Exception {
        final DACLocalFactory store = new DACLocalFactory(app);
        // With times 1 the failure entry removes itself after one use, so only the first report
        // gets the 503.
        server().failNext("dac.stats.example", "/2.html", 503, 1);
        DacReporter.getInstance(app).report(CommonUtils.buildQueryString("3", "gid", "7"));
        assertEquals(0, received().size());
        // The refused report is not lost: it sits in the store as exactly one row.
        assertEquals(1, store.getAll().size());

        DacReporter.getInstance(app).report(CommonUtils.buildQueryString("4", "gid", "8"));
        final List<String> lines = received();
        assertEquals(2, lines.size());
        // The new report reaches the host first and the kept one right after it; the empty store
        // afterwards shows the kept row is removed once sent.
        assertEquals("4", new JSONObject(lines.get(0)).getString("model"));
        assertEquals("3", new JSONObject(lines.get(1)).getString("model"));
        assertEquals(0, store.getAll().size());
    }
}

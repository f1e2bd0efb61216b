/*
 * Runs the update check against a local HTTP release server that the hydro.github-api property
 * points to. It checks that a newer release is told only to operators, that versions compare
 * numerically part by part, and that a refused connection or a non-200 answer leaves no result.
 */
package de.melvirex.hydro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.melvirex.hydro.update.UpdateChecker;
import de.melvirex.hydro.update.UpdateResult;

import com.sun.net.httpserver.HttpServer;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletionException;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.ReleaseServer;

/**
 * The update check, against the stand-in release server on this machine.
 */
class UpdateCheckTest extends PluginTestBase {

    private HttpServer releases;

    @BeforeEach
    void startReleaseServer() throws Exception {
        // Port 0 lets the system choose a free port; the map gives v1.1.0 as the latest tag of
        // ExampleAuthor/Hydro.
        releases = ReleaseServer.start(0, Map.of("ExampleAuthor/Hydro", "v1.1.0"));
        System.setProperty("hydro.github-api", "http://127.0.0.1:" + releases.getAddress().getPort());
    }

    @AfterEach
    void stopReleaseServer() {
        releases.stop(0);
    }

    @Test
    void newerReleaseIsToldToOperatorsOnly() throws Exception {
        enable();
        // The check completes asynchronously after enable returns, so the test polls for up to 100
        // times 50 ms, that is 5 s.
        for (int i = 0; i < 100 && plugin.getUpdateResult() == null; i++) {
            Thread.sleep(50);
        }

        // Op is set before joining because the join handler reads it at that moment.
        server.player("Alex").setOp(true);
        Player alex = server.join("Alex");
        Player steve = server.join("Steve");
        assertEquals(1, alex.getMessages().size());
        assertTrue(alex.getMessages().get(0).contains("v1.1.0"));
        assertTrue(steve.getMessages().isEmpty());
    }

    @Test
    void versionsAreComparedPartByPart() {
        // The v is dropped, and 1 > 0 in the third part. 10 beats 9 as a number. A missing third
        // part counts as 0, so v1.0 equals 1.0.0. In the last case, 1 < 2 in the second part
        // decides before the 9 is reached.
        assertTrue(new UpdateResult("1.0.0", "v1.0.1", "").isUpdateAvailable());
        assertTrue(new UpdateResult("1.9.0", "1.10", "").isUpdateAvailable());
        assertFalse(new UpdateResult("1.0.0", "v1.0", "").isUpdateAvailable());
        assertFalse(new UpdateResult("1.2.0", "1.1.9", "").isUpdateAvailable());
    }

    @Test
    void failedCheckLogsAWarningAndLeavesNoResult() throws Exception {
        // A thread-safe list, since the warning may be published by the thread completing the
        // check while this thread polls.
        List<String> warnings = new CopyOnWriteArrayList<>();
        Handler handler = new Handler() {
            @Override
            public void publish(LogRecord record) {
                if (record.getLevel() == Level.WARNING) {
                    warnings.add(record.getMessage());
                }
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        };
        Logger.getLogger("Hydro").addHandler(handler);
        // Stopping the server before enabling makes the connection fail.
        releases.stop(0);
        enable();
        for (int i = 0; i < 100 && warnings.isEmpty(); i++) {
            Thread.sleep(50);
        }
        Logger.getLogger("Hydro").removeHandler(handler);

        assertTrue(warnings.get(0).startsWith("Failed to check for updates"));
        assertNull(plugin.getUpdateResult());

        // Any answer but 200 fails the check too
        releases = ReleaseServer.start(0, Map.of());
        System.setProperty("hydro.github-api", "http://127.0.0.1:" + releases.getAddress().getPort());
        // join wraps the check's failure in a CompletionException.
        assertThrows(CompletionException.class, () -> new UpdateChecker(plugin, "ExampleAuthor", "Hydro").checkForUpdates().join());
    }
}

package de.melvirex.hydro.update;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.concurrent.CompletableFuture;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Asks the release server for the latest release of a repository, off the server's main thread.
 */
public class UpdateChecker {

    private final JavaPlugin plugin;
    private final String owner;
    private final String repository;

    public UpdateChecker(JavaPlugin plugin, String owner, String repository) {
        this.plugin = plugin;
        this.owner = owner;
        this.repository = repository;
    }

    /**
     * Fetches the latest release. The system property hydro.github-api replaces the default API address.
     *
     * @return Completes with the result, or exceptionally for any answer but 200 or no connection
     */
    public CompletableFuture<UpdateResult> checkForUpdates() {
        String api = System.getProperty("hydro.github-api", "https://api.github.com");
        HttpRequest request = HttpRequest.newBuilder(URI.create(api + "/repos/" + owner + "/" + repository + "/releases/latest"))
                .header("Accept", "application/vnd.github+json")
                .build();

        return HttpClient.newHttpClient().sendAsync(request, HttpResponse.BodyHandlers.ofString()).thenApply(response -> {
            if (response.statusCode() != 200) {
                throw new IllegalStateException("release server answered " + response.statusCode());
            }
            JsonObject release = JsonParser.parseString(response.body()).getAsJsonObject();
            return new UpdateResult(plugin.getDescription().getVersion(),
                    release.get("tag_name").getAsString(), release.get("html_url").getAsString());
        });
    }
}

package de.melvirex.hydro.update;

/**
 * The outcome of an update check: the running version, the latest release and where to get it.
 */
public class UpdateResult {

    private final String currentVersion;
    private final String latestVersion;
    private final String releaseUrl;

    public UpdateResult(String currentVersion, String latestVersion, String releaseUrl) {
        this.currentVersion = currentVersion;
        this.latestVersion = latestVersion;
        this.releaseUrl = releaseUrl;
    }

    /**
     * Compares the dotted numbers part by part, a leading "v" ignored and a missing part counted as 0.
     *
     * @return true if the latest release is newer than the running version
     */
    public boolean isUpdateAvailable() {
        String[] latest = latestVersion.replaceFirst("^[vV]", "").split("\\.");
        String[] current = currentVersion.replaceFirst("^[vV]", "").split("\\.");
        for (int i = 0; i < Math.max(latest.length, current.length); i++) {
            int compared = Integer.compare(part(latest, i), part(current, i));
            if (compared != 0) {
                return compared > 0;
            }
        }
        return false;
    }

    // The leading digits of a part, so "0-beta" counts as 0
    private static int part(String[] parts, int index) {
        String digits = index < parts.length ? parts[index].replaceAll("\\D.*", "") : "";
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    public String getCurrentVersion() {
        return currentVersion;
    }

    public String getLatestVersion() {
        return latestVersion;
    }

    public String getReleaseUrl() {
        return releaseUrl;
    }
}

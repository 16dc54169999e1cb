package i2i.date.waste_management;

import org.json.JSONObject;
import org.junit.rules.ExternalResource;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Runs the stand-in for the app's servers (stubs/server/standin.py) on port 80 of this machine,
 * where stubs/hosts points the app's host names, with a fresh state folder for each test: as a
 * test's @Rule, from before the test to after it, or from start() to stop().
 */
final class StandIn extends ExternalResource {

    File state;
    private Process process;
    private String[] args;

    StandIn(String... args) {
        this.args = args;
    }

    @Override
    protected void before() throws Exception {
        start();
    }

    @Override
    protected void after() {
        stop();
    }

    StandIn start() throws Exception {
        state = Files.createTempDirectory("standin").toFile();
        List<String> command = new ArrayList<>(Arrays.asList("python3", "stubs/server/standin.py", "--state", state.getPath()));
        command.addAll(Arrays.asList(args));
        process = new ProcessBuilder(command).redirectErrorStream(true)
                .redirectOutput(new File(state, "log.txt")).start();
        for (int i = 0; i < 100 && process.isAlive(); i++) {
            try (Socket ignored = new Socket("127.0.0.1", 80)) {
                return this;
            } catch (IOException e) {
                Thread.sleep(100);
            }
        }
        throw new IllegalStateException("stand-in did not start: " + new String(Files.readAllBytes(new File(state, "log.txt").toPath())));
    }

    /** Restarts on a copy of the seeded data with the first match of each pair's first text replaced by its second. */
    StandIn restartWith(String... pairs) throws Exception {
        stop();
        File data = new File(state, "data.json");
        String seeded = new String(Files.readAllBytes(new File("stubs/server/data.json").toPath()), "UTF-8");
        for (int i = 0; i < pairs.length; i += 2) {
            seeded = seeded.replaceFirst(Pattern.quote(pairs[i]), Matcher.quoteReplacement(pairs[i + 1]));
        }
        Files.write(data.toPath(), seeded.getBytes("UTF-8"));
        args = new String[]{"--data", data.getPath()};
        return start();
    }

    /** What the stand-in has stored from the app (stubs/server/standin.py gives its shape). */
    JSONObject store() throws Exception {
        File file = new File(state, "store.json");
        return new JSONObject(file.exists() ? new String(Files.readAllBytes(file.toPath()), "UTF-8") : "{}");
    }

    void stop() {
        if (process != null) {
            process.destroy();
            try {
                process.waitFor();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}

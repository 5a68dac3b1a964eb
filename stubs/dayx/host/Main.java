// Stand-in for the Minecraft client's main (no real host code): starts a single-player session and reads console lines.
package dayx.host;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

/**
 * Parses --world and --tacz, starts a Session, then runs each stdin line until input ends or the
 * session closes, printing errors and crashes instead of stopping.
 */
public final class Main {
    private Main() {
    }

    /** Options: --world <dir> (default run/world), --tacz (load the TACZ stand-in). Lines come from stdin. */
    public static void main(String[] args) throws Exception {
        Path world = Path.of("run", "world");
        boolean tacz = false;
        for (int i = 0; i < args.length; i++) {
            switch (args[i]) {
                case "--tacz" -> tacz = true;
                case "--world" -> world = Path.of(args[++i]);
                default -> throw new IllegalArgumentException("unknown option " + args[i] + " (use --world <dir>, --tacz)");
            }
        }
        Session session = Session.start(world, tacz);
        System.out.println("Ready: " + Session.PLAYER_NAME + " in " + session.worldDir() + (tacz ? " (with TACZ)" : ""));
        boolean echo = System.console() == null;
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while (!session.isClosed() && (line = in.readLine()) != null) {
            if (echo && !line.isBlank()) System.out.println("> " + line);
            try {
                session.run(line);
            } catch (IllegalArgumentException e) {
                System.out.println(e.getMessage());
            } catch (RuntimeException | Error e) {
                System.out.println("Crash while running \"" + line + "\": " + e);
                e.printStackTrace(System.out);
            }
        }
        session.close();
    }
}

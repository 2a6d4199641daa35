/*
 * The start: runs the game on the stand-in phone and reads commands from standard input, one a
 * line: tap X Y, drag X1 Y1 X2 Y2, back, wait SECONDS, quit (world coordinates, 0,0 bottom left,
 * 360x640). After start-up and after each command it prints the screen, then each intent the app
 * started since the last command and each of the game's music clips that is playing.
 */
package phone;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;

public class PhoneConsole {
    private static final String USAGE = "commands: tap X Y, drag X1 Y1 X2 Y2, back, wait SECONDS, quit";

    public static void main(String[] args) {
        Result result = new JUnitCore().run(Session.class);
        for (Failure failure : result.getFailures()) System.err.println(failure.getTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Session {
        @Test
        public void run() throws Exception {
            Phone phone = Phone.start();
            phone.frame();
            print(phone);
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
            for (String line = in.readLine(); line != null && !phone.finished(); line = in.readLine()) {
                String[] w = line.trim().split("\\s+");
                if (w[0].isEmpty()) continue;
                System.out.println("> " + line.trim());
                try {
                    switch (w[0]) {
                        case "tap": phone.tap(Float.parseFloat(w[1]), Float.parseFloat(w[2])); break;
                        case "drag": phone.drag(Float.parseFloat(w[1]), Float.parseFloat(w[2]), Float.parseFloat(w[3]), Float.parseFloat(w[4])); break;
                        case "back": phone.back(); break;
                        case "wait": phone.waitSeconds(Double.parseDouble(w[1])); break;
                        case "quit": return;
                        default: System.out.println(USAGE); continue;
                    }
                } catch (ArrayIndexOutOfBoundsException | NumberFormatException e) {
                    System.out.println(USAGE);
                    continue;
                }
                print(phone);
            }
        }

        private static void print(Phone phone) {
            System.out.println(phone.describe());
            for (String intent : phone.intents()) System.out.println("intent: " + intent);
            for (String music : phone.playing()) System.out.println("music: " + music);
            System.out.flush();
        }
    }
}

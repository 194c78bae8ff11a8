/*
 * Holds a shared UTF-8 charset and a shared Random instance. Also has a helper that decodes a file
 * stream as UTF-8 and joins its lines into one string.
 */
package app.telephony.monitor;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.Random;

public final class IoUtils {

    public static final Charset UTF8_CHARSET = Charset.forName("UTF-8");

    public static final Random random = new Random();

    public static String readStream(FileInputStream stream) throws IOException {
        final StringBuilder response = new StringBuilder();
        final InputStreamReader inputStreamReader = new InputStreamReader(stream, IoUtils.UTF8_CHARSET);
        final BufferedReader reader = new BufferedReader(inputStreamReader);
        String line;
        // readLine drops line terminators, so lines are joined with no separator, and an empty
        // stream gives an empty string.
        while ((line = reader.readLine()) != null) {
            response.append(line);
        }
        return response.toString();
    }
}

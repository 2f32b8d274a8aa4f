/*
 * Tests LineReader over an in-memory ASCII stream with a 4-byte buffer, so lines and a CR LF pair
 * straddle buffer refills. An unterminated last line must end in EOFException with isEndOfStream
 * set, and a buffer of zero bytes is refused at construction.
 */
package app.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.EOFException;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class LineReaderTest {
    // a buffer of 4 bytes: two lines in the first fill, "abc\r" ends the second fill and its "\n"
    // starts the third, and the last line has no end
    @Test
    public void readsLinesAcrossFillsUntilTheEnd() throws Exception {
        // 14 bytes that fill the buffer as "a\nb\n", "abc\r", "\nxy\n" and "zz"; the split "\r\n"
        // must give one line ending, so no empty line follows "abc", and "zz" is never returned.
        byte[] data = "a\nb\nabc\r\nxy\nzz".getBytes(StandardCharsets.US_ASCII);
        LineReader reader = new LineReader(new ByteArrayInputStream(data), 4, StandardCharsets.US_ASCII);
        assertEquals("a", reader.readLine());
        assertEquals("b", reader.readLine());
        assertEquals("abc", reader.readLine());
        assertEquals("xy", reader.readLine());
        try {
            reader.readLine();
            fail("an unterminated last line ends the stream");
        } catch (EOFException expected) {
            assertTrue(reader.isEndOfStream());
        }
        // a buffer of no bytes could never hold a line
        assertThrows(IllegalArgumentException.class, () -> new LineReader(new ByteArrayInputStream(data), 0, StandardCharsets.US_ASCII));
    }
}

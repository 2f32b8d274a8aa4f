package app.io;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/** The charsets that LineReader accepts. */
public class Charsets {
	public static final Charset DEFAULT = StandardCharsets.US_ASCII;
}

package app.io;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Buffers input from an {@link InputStream} for reading lines.
 *
 * <p>This class is used for buffered reading of lines. For purposes of this class, a line ends
 * with "\n" or "\r\n". Lines are encoded in the specified encoding.
 */
class LineReader implements Closeable {
	/** Buffered data is stored in {@code buffer}. As long as no exception occurs, 0 <= pos <= end
	 	 and the data in the range [pos, end) is buffered for reading. At end of input, if there is
	   an unterminated line, we set end == -1, otherwise end == pos. If the underlying
	   {@code InputStream} throws an {@code IOException}, end may remain as either pos or -1.
	*/
	private byte[] buffer;
	private int pos;
	private int end;
	private final InputStream in;
	private final Charset charset;

	/**
	 * Constructs a new {@code LineReader} with the specified capacity and charset.
   *
	 * @param in the {@code InputStream} to read data from.
	 * @param capacity the capacity of the buffer.
	 * @param charset the charset used to decode data. Only {@link StandardCharsets#US_ASCII}
	 *            is supported.
	 * @throws NullPointerException if {@code in} or {@code charset} is {@code
	 *             null}.
	 * @throws IllegalArgumentException if {@code capacity} is not positive
	 *             or the specified charset is not supported.
	 */
	public LineReader(InputStream in, int capacity, Charset charset) {
		if (in == null || charset == null) {
			// Throwing null raises a NullPointerException, which is the documented result for a
			// null stream or charset.
			throw null;
		}
		if (capacity <= 0) {
		    throw new IllegalArgumentException("capacity <= 0");
		}
		// Only one charset is accepted, so every charset.name() passed to the String constructors
		// below names that charset.
		if (!charset.equals(StandardCharsets.US_ASCII)) {
			throw new IllegalArgumentException("Unsupported encoding");
		}

		this.in = in;
		this.charset = charset;
		buffer = new byte[capacity];
	}

	/**
	 * Constructs a new {@code LineReader} with default capacity.
   *
	 * @param in the {@code InputStream} from which to read data.
	 * @param charset the encoding used to decode the data.
	 * @throws NullPointerException if {@code in} or {@code charset} is {@code
	 *             null}.
	 * @throws IllegalArgumentException if the specified charset is not
	 *             supported.
	 */
	public LineReader(InputStream in, Charset charset) {
		this(in, 8192, charset);
	}

	/**
	 * Reads new input data into the buffer. Call only with pos == end or
	 * end == -1, depending on the desired outcome if the function throws.
	 */
	private void fillBuffer() throws IOException {
		// On end of input this throws before touching pos and end, so the caller's state stays as
		// it was: end == pos after whole lines, or end == -1 after a partial one.
		int result = in.read(buffer, 0, buffer.length);
		if (result == -1) {
			throw new EOFException();
		}
		pos = 0;
		end = result;
	}

	/**
	 * Closes the reader by closing the underlying {@code InputStream} and
	 * marking this reader as closed.
   *
	 * @throws IOException for errors when closing the underlying {@code
	 *             InputStream}.
	 */
	@Override
	public void close() throws IOException {
		synchronized (in) {
			// A null buffer marks the reader closed, so a second close does not close the stream
			// again.
			if (buffer != null) {
				buffer = null;
				in.close();
			}
		}
	}

	/**
	 * Returns true if the stream has reached EOF (i.e. reading a line will result in an
	 * exception).
	 */
	public boolean isEndOfStream() {
		return end == -1;
	}

	/**
	 * Returns the next line in the buffered stream, not including any line-termination
	 * characters.
   *
	 * @return the string containing the contents of the line
	 * @throws IOException for underlying {@code InputStream} errors
	 * @throws EOFException for the end of source stream
	 */
	public String readLine() throws IOException {
		// Locking on the stream keeps readLine and close from running at the same time.
		synchronized (in) {
			// Open check
			if (buffer == null) {
				throw new IOException("LineReader is closed");
			}
			// Read more data if we are at the end of the buffered data.
			// Though it's an error to read after an exception, we will let
			// {@code fillBuffer()} throw again if that happens; thus we
			// need to handle end == -1 as well as end == pos.
			if (pos >= end) {
				fillBuffer();
			}
			// Try to find LF in the buffered data and return the line if successful.
			for (int i = pos; i != end; ++i) {
				if (buffer[i] == '\n') {
					// A CR just before the LF is dropped. The i != pos guard keeps the lookback
					// inside the unread bytes. Example: "ab\r\n" at pos 0 finds LF at 3, gives
					// lineEnd 2, returns "ab" and moves pos to 4.
					int lineEnd = (i != pos && buffer[i - 1] == '\r') ? i - 1 : i;
					String res = new String(buffer, pos, lineEnd - pos, charset.name());
					pos = i + 1;
					return res;
				}
			}

			// Let's anticipate up to 80 characters on top of those already read.
			ByteArrayOutputStream out = new ByteArrayOutputStream(end - pos + 80) {
				@Override
				public String toString() {
					// A CR can be the last byte of one fill while its LF is the first byte of the
					// next, so a trailing CR is stripped here.
					int length = (count > 0 && buf[count - 1] == '\r') ? count - 1 : count;
					try {
						return new String(buf, 0, length, charset.name());
					} catch (UnsupportedEncodingException e) {
						throw new AssertionError(e); // Since we control the charset this will never happen.
					}
				}
			};

			while (true) {
				out.write(buffer, pos, end - pos);
				// Mark unterminated line in case fillBuffer throws EOFException or IOException.
				end = -1;
				fillBuffer();
				// Try to find LF in the buffered data and return the line if successful.
				for (int i = pos; i != end; ++i) {
					if (buffer[i] == '\n') {
						// An LF at pos adds no bytes to out.
						if (i != pos) {
							out.write(buffer, pos, i - pos);
						}
						pos = i + 1;
						return out.toString();
					}
				}
			}
		}
	}
}

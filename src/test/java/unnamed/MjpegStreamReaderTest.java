/*
 * Feeds an in-memory multipart stream to MjpegStreamReader and collects imageBytes each time the
 * reader fires a change event, checking how the parts are cut into frames.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.junit.Test;

public class MjpegStreamReaderTest {

	/**
	 * Byte values stay below 200, so 0xFF appears only in the FF D8 start marker written at index
	 * 0.
	 */
	static byte[] frame(int size, int seed) {
		byte[] jpeg = new byte[size];
		for (int i = 0; i < size; i++) {
			jpeg[i] = (byte)((i * 7 + seed) % 200);
		}
		jpeg[0] = (byte)0xFF;
		jpeg[1] = (byte)0xD8;
		return jpeg;
	}

	static List<byte[]> read(byte[] stream) throws Exception {
		final MjpegStreamReader reader = new MjpegStreamReader(new ByteArrayInputStream(stream), "frame");
		final List<byte[]> frames = new ArrayList<byte[]>();
		reader.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				frames.add(reader.imageBytes);
			}
		});
		// readFrames returns once the byte stream is exhausted, so every frame has been collected
		// by then.
		reader.readFrames();
		return frames;
	}

	@Test
	public void framesAreSplitAtTheBoundaryFromTheJpegStartEvenAcrossBufferGrowth() throws Exception {
		byte[] small = frame(1000, 1);
		byte[] large = frame(20000, 2);
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		stream.write("--frame\r\n".getBytes());
		for (byte[] jpeg : new byte[][] { small, large, small }) {
			stream.write(("Content-Type: image/jpeg\r\nContent-Length: " + jpeg.length + "\r\n\r\n").getBytes());
			stream.write(jpeg);
			stream.write("\r\n--frame\r\n".getBytes());
		}

		List<byte[]> frames = read(stream.toByteArray());

		assertEquals(3, frames.size());
		byte[][] sent = { small, large, small };
		for (int i = 0; i < 3; i++) {
			// each frame runs from the JPEG start marker to the boundary; the bytes before the start are dropped
			assertArrayEquals(sent[i], Arrays.copyOf(frames.get(i), sent[i].length));
			// Each frame also keeps the four bytes \r\n-- before the boundary name, so 1000 bytes
			// give 1004 and 20000 give 20004.
			assertEquals(sent[i].length + "\r\n--".length(), frames.get(i).length);
		}
	}

	@Test
	public void aPartWithoutAJpegStartGivesNoFrame() throws Exception {
		// The part has no FF D8 start, so no change event fires.
		assertEquals(0, read("--frame\r\nContent-Type: text/plain\r\n\r\nhello\r\n--frame\r\n".getBytes()).size());
	}
}

/*
 * Splits a byte stream into JPEG frames. readFrames reads one byte at a time into a growing buffer
 * and, each time the buffer ends with the end marker, extracts a frame and empties the buffer. A
 * frame runs from the first start marker found to just before the end marker and is stored in
 * imageBytes, after which each ChangeListener is notified on the reading thread. setStopped(true)
 * ends the loop and closes the input.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

public final class MjpegStreamReader {

	private static final byte[] jpegStartMarker = { -1, -40 };

	public InputStream input;

	public byte[] endMarker;

	public byte[] imageBytes;

	public byte[] buffer;

	public int count;

	public int capacity;

	public boolean stopped = false;

	public EventListenerList listeners = new EventListenerList();

	public final void setStopped(boolean stopped) {
		this.stopped = stopped;
		if (stopped)
		{
			try {
				this.input.close();
			} catch (IOException ex) {
			}
		}
	}

	public MjpegStreamReader(InputStream input, String endMarker) {
		this.input = input;
		// The marker text is turned into bytes with the platform default charset.
		this.endMarker = endMarker.getBytes();
		this.buffer = new byte[4096];
		this.count = 0;
		this.capacity = 4096;
	}

	public final void readFrames() throws IOException {
		int ch = -1;
		while (((ch = this.input.read()) != -1) && !this.stopped) {
			appendByte(ch);
			if (endsWithEndMarker()) {
				extractFrame();
				this.count = 0;
			}
		}
	}

	private void extractFrame() {
		int offset = 0;
		boolean foundStart = false;
		// Only offsets below count minus the start marker's length are searched; a buffer with no
		// start marker is dropped without notifying listeners.
		for (offset = 0; offset < this.count - jpegStartMarker.length; offset++) {
			if (!regionMatches(this.buffer, offset, jpegStartMarker, 0,
					jpegStartMarker.length))
				continue;
			foundStart = true;
			break;
		}

		if (foundStart) {
			// With count 100, a 10-byte end marker and the start at offset 20, the image is 70
			// bytes, copied from offsets 20 to 89.
			int imageMarkerlen = this.count - this.endMarker.length - offset;
			this.imageBytes = new byte[imageMarkerlen];
			System
					.arraycopy(this.buffer, offset, this.imageBytes, 0,
							imageMarkerlen);

			fireChanged();
		}
	}

	private static boolean regionMatches(byte[] byte1, int offset1,
			byte[] byte2, int offset2, int length) {
		// Out-of-range regions count as no match, so endsWithEndMarker is false while fewer bytes
		// than the marker have been read.
		if ((offset1 >= 0) && (offset2 >= 0)
				&& (offset1 + length <= byte1.length)
				&& (offset2 + length <= byte2.length)) {
			for (int i = 0; i < length; i++) {
				if (byte1[(offset1 + i)] != byte2[(offset2 + i)]) {
					return false;
				}
			}
			return true;
		}

		return false;
	}

	private boolean endsWithEndMarker() {
		return regionMatches(this.buffer, this.count - this.endMarker.length,
				this.endMarker, 0, this.endMarker.length);
	}

	private void appendByte(int ch) {
		// Doubles capacity when full: the 4097th byte grows the buffer from 4096 to 8192.
		if (this.count >= this.capacity) {
			byte[] tmpBuffer = new byte[this.capacity * 2];
			System.arraycopy(this.buffer, 0, tmpBuffer, 0, this.capacity);
			this.buffer = tmpBuffer;
			this.capacity *= 2;
		}
		this.buffer[(this.count++)] = (byte) ch;
	}

	public final void addChangeListener(ChangeListener l) {
		this.listeners.add(ChangeListener.class, l);
	}

	private void fireChanged() {
		Object[] listenerMembers = this.listeners.getListenerList();
		ChangeEvent changeEvent = null;
		// The listener list holds class and listener pairs; walking from the end notifies the most
		// recently added first, all sharing one event.
		for (int i = listenerMembers.length - 2; i >= 0; i -= 2) {
			if (listenerMembers[i] == ChangeListener.class) {
				if (changeEvent == null) {
					changeEvent = new ChangeEvent(this);
				}
				((ChangeListener) listenerMembers[(i + 1)])
						.stateChanged(changeEvent);
			}
		}
	}

}

/*
 * Helper of the stand-ins for phone events that the host lacks (calls, the phone's own media player): a file that the
 * user writes to stands for the device. Every 200 ms the lines added to it since the last look are handed, as
 * numbers, to event(int).
 */
package stubs;

import java.io.File;
import java.io.RandomAccessFile;

public abstract class EventFile implements Runnable {
	private final String path;

	/** Watches the file that the system property names, if it is set. */
	protected EventFile(String property) {
		path = System.getProperty(property);
		if (path != null) {
			Thread t = new Thread(this, path);
			t.setDaemon(true);
			t.start();
		}
	}

	protected abstract void event(int value);

	public void run() {
		long read = new File(path).length();
		while (true) {
			try {
				Thread.sleep(200);
				RandomAccessFile f = new RandomAccessFile(path, "r");
				try {
					f.seek(Math.min(read, f.length()));
					for (String line; (line = f.readLine()) != null;) {
						if (line.trim().length() > 0) {
							event(Integer.parseInt(line.trim()));
						}
					}
					read = f.getFilePointer();
				} finally {
					f.close();
				}
			} catch (java.io.FileNotFoundException e) {
				read = 0;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}

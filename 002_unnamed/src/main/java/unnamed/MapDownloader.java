package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * Downloads one tile at a time on a thread of its own, going on from the bytes held when the
 * request says so (an HTTP Range). Its listeners, and a MapDownloadConsumer for the tile, hear:
 * 5 with a message when it starts, 6 with each chunk, then 1 when the server answered (kind 0,
 * or 10 for no such tile, 11 when the bytes held are no good), 2 when it was stopped and 3 when
 * it failed.
 */
public final class MapDownloader implements Runnable {
	public volatile boolean busy;
	private Dispatcher listeners = new Dispatcher();
	private volatile boolean stopRequested;
	private Request task;

	public final void addListener(MessageHandler listener) {
		listeners.addListener(listener);
	}

	public final synchronized void setTask(Request request) {
		busy = true;
		stopRequested = false;
		task = request;
		new Thread(this).start();
	}

	public final void requestStop() {
		stopRequested = true;
	}

	public final void run() {
		Request request = task;
		Dispatcher receivers = new Dispatcher();
		receivers.addListener(new MapDownloadConsumer((TileKey) request));
		receivers.addListener(listeners);
		DetectResult end = download(request, receivers);
		busy = false;
		receivers.handleMessage(end);
	}

	private DetectResult download(Request request, MessageHandler receivers) {
		HttpConnection conn = null;
		InputStream in = null;
		try {
			receivers.handleMessage(new DetectResult(5, 0, "正在下载地图"));
			conn = (HttpConnection) Connector.open(request.getUrl());
			conn.setRequestProperty("User-Agent", ServerConfig.getPlatform());
			conn.setRequestProperty("X-Online-Host", ServerConfig.getDownloadHost());
			if (request.requestType > 0) {
				conn.setRequestProperty("Range", "bytes=" + request.requestType + "-");
			}
			int code = conn.getResponseCode();
			if (code == HttpConnection.HTTP_NOT_FOUND) {
				return new DetectResult(1, 10, null);
			}
			if (code == 416 || (request.requestType > 0 && code == HttpConnection.HTTP_OK)) {
				return new DetectResult(1, 11, null);
			}
			if (code != HttpConnection.HTTP_OK && code != HttpConnection.HTTP_PARTIAL) {
				return new DetectResult(3, code, null);
			}
			in = conn.openInputStream();
			byte[] buffer = new byte[1024];
			for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
				if (stopRequested) {
					return new DetectResult(2, 0, null);
				}
				receivers.handleMessage(new DetectResult(6, 0, new ByteSpan(buffer, 0, n)));
			}
			return new DetectResult(1, 0, null);
		} catch (IOException e) {
			Log.alertException("MapDownloader " + request.getUrl(), e);
			return new DetectResult(3, 0, e);
		} catch (SecurityException e) {
			return new DetectResult(3, 0, e);
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (conn != null) {
					conn.close();
				}
			} catch (IOException e) {
			}
		}
	}
}

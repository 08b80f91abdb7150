/*
 * Collects the bytes of one tile download. When the downloader reports an outcome, it stores,
 * appends, removes or discards the tile in TileStore under the key it was built with. Data chunks
 * arrive as status 6 messages that carry a ByteSpan.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public final class MapDownloadConsumer implements MessageHandler {
	private TileKey key;
	private ByteArrayOutputStream buffer;

	public MapDownloadConsumer(final TileKey key) {
		this.key = key;
		this.buffer = new ByteArrayOutputStream(4096);
	}

	public final void handleMessage(final DetectResult message) {
		switch (message.status) {
		// With status 1, kind 10 removes the tile, kind 11 discards it, and any other kind stores
		// whatever was received.
		case 1:
			final int code;
			if ((code = message.kind) == 10) {
				this.remove();
				return;
			}
			if (code == 11) {
				this.discard();
				return;
			}
			this.complete();
			return;

		case 2:
		case 3:
			this.complete();
			break;

		case 6:
			write((ByteSpan) message.value);
			return;

		default:
			break;
		}
	}

	private void discard() {
		TileStore.discardTile(this.key.tileX, this.key.tileY, this.key.zoom);
		try {
			this.buffer.close();
		} catch (final IOException e) {
		}
	}

	private void remove() {
		TileStore.removeTile(this.key.tileX, this.key.tileY, this.key.zoom);
	}

	private void complete() {
		try {
			this.buffer.flush();
			byte[] imageData;
			// An empty buffer stores nothing; request type 0 replaces the tile, and any other type
			// appends to it.
			if ((imageData = this.buffer.toByteArray()).length != 0) {
				if (this.key.requestType == 0) {
					TileStore.storeTile(this.key.tileX, this.key.tileY,
							this.key.zoom, imageData);
					return;
				}
				TileStore.appendTile(this.key.tileX, this.key.tileY,
						this.key.zoom, imageData);
				return;
			}
		} catch (final IOException e) {
			Log.alertException(
					"RMSDownloadedMapConsumer.notifyDownloadComplete()", e);
			return;
		} finally {
			try {
				this.buffer.close();
			} catch (final IOException e) {
			}
		}
	}

	private void write(final ByteSpan span) {
		this.buffer.write(span.data, span.offset, span.length);
	}
}

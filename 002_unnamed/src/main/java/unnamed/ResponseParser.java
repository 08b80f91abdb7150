/*
 * Turns a finished HttpWorker's response bytes into answer elements. parseResponse optionally
 * decompresses, reads the element list, stores it with ResultTextCache and hands the decoder, now
 * past the list, to the subclass's onResult. Parse failures are stored in response.error instead
 * of being thrown. onParsed runs last in every case, including when the response already carried
 * an error.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

/**
 * 响应结果解析器
 */
public abstract class ResponseParser {

	/**
	 * 产生此解析的响应结果对象
	 */
	public HttpWorker response;

	/**
	 * 解析响应的结果。<br>
	 * 支持服务器压缩功能,若存在该功能,在调用parse函数前,会自动解压缩
	 */
	public final void parseResponse() {
		byte[] buffer = this.response.response;

		if (this.response.error == null) {
			try {
				// Decompression happens only when SmsBilling.getConfig returns null; otherwise the
				// bytes are parsed as received.
				if (SmsBilling.getConfig() == null) {
					buffer = Decompressor.decompress(buffer, 0);
				}
				ByteDecoder in = parse(buffer);
				onResult(in);
			} catch (IOException e2) {
				IOException e = new IOException("解析IO,"
						+ e2.getMessage());
				this.response.error = e;
			} catch (RuntimeException e2) {
				this.response.error = new Exception("解析出现RT错误，"
						+ e2.getClass().getName() + "," + e2.getMessage()
						+ ",length=" + buffer.length);
			}
		}
		onParsed();
	}

	/**
	 * 当解析完成处理
	 */
	public abstract void onParsed();

	/**
	 * 处理解析结果
	 * 
	 * @param in
	 *            结果资源对象
	 */
	public abstract void onResult(ByteDecoder in) throws IOException;

	/**
	 * 解析byte
	 * 
	 * @param b
	 *            响应数据
	 */
	private ByteDecoder parse(byte[] b) throws IOException {
		ByteDecoder in = new ByteDecoder(0, b);
		Vector items = readElements(in);
		ResultTextCache.setItems(items);
		return in;
	}

	/**
	 * 读取所有的消息元素，未知类型的元素被跳过
	 * 
	 * @return
	 */
	private static Vector readElements(ByteDecoder in) throws IOException {
		// The list starts with a count byte; each element then has a type byte and a length byte
		// ahead of its body.
		int count = in.readByte();
		String encoding = AppInfo.getEncoding();

		Vector items = new Vector(count);
		for (int i = 0; i < count; i++) {
			int type = in.readByte();
			int length = in.readByte();

			int old = in.pos;
			AnswerElement e = null;
			switch (type) {
			case 1:
				e = new TextValue();
				e.handle(in, encoding);
				break;
			case 2:
				e = new ValueItem();
				e.handle(in, encoding);
				break;
			case 5:
				e = new BookingText();
				e.handle(in, encoding);
				break;
			case 7:
				e = new ActionItem();
				e.handle(in, encoding);
				break;
			case 8:
				e = new DateTime();
				e.handle(in, encoding);
				break;
			case 12:
				e = new UpdateOffer();
				e.handle(in, encoding);
				break;
			}
			if (e != null) {
				items.addElement(e);
			}
			
			// 跳过该元素中未读取的字节
			int offset = (in.pos - old);
			// Moving on by length minus the bytes the handler consumed keeps the next element
			// aligned. An unknown type consumes nothing, so its whole body is skipped; for
			// example, type 9 with length 6 skips 6 bytes.
			in.skip(length - offset);
		}
		return items;
	}
}

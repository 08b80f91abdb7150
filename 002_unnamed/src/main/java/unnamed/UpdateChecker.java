/*
 * Runs the update check through one shared instance. checkForUpdate either sends a version query
 * through the HttpWorker that SearchManager starts, opens the page of an update AppInfo already
 * holds, or sends 62 to the MIDlet. While the query runs a progress dialog is shown. onParsed
 * closes it, checks for errors or cancellation, stores each returned record through the matching
 * setter, then opens the update page or sends 62. Status 201 or 202 in handleMessage cancels the
 * search, and dialog commands map to 62 or 70.
 */
package unnamed;

import com.mirora.map.MainMIDlet;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

public final class UpdateChecker extends ResponseParser implements MessageHandler,
		CommandListener {
	private static final UpdateChecker instance = new UpdateChecker();

	private ProgressDialog progressDialog;

	private int timeoutSeconds = 60;

	private MainMIDlet midlet = null;

	private UpdateChecker() {
	};

	public static void checkForUpdate(MainMIDlet midlet) {

		instance.midlet=midlet;
		if (midlet == null) {
			throw new NullPointerException();
		}

		if (AppInfo.shouldQueryVersion()) {
			instance.showProgress();
			sendVersionQuery();
		} else if (AppInfo.hasPendingUpdate()) {
			openUpdatePage();
		} else {
			midlet.handleCommand(62, null);
		}
	}

	private static void openUpdatePage() {
		UpdateOffer cc = AppInfo.getPendingConfig();
		String url = cc.value;
		GotoUrlCommand parseResult = new GotoUrlCommand(url, instance);
		MainMIDlet.showGotoUrl(parseResult);

	}

	private static void sendVersionQuery() {

		// The worker returned by startSearch is kept in the inherited response field and given
		// this instance as its parser.
		instance.response = SearchManager.startSearch();
		Hashtable params =new Hashtable(5);
		AppInfo.addCommonParams(params, true);
		params.put("c", "1");
		params.put("k", "升级");
		ConstantKeyA.create();
		params.put("at", ConstantKeyA.getKey());
		params.put("i", "0");
		params.put("s", "9");
		params.put("w", "1");
		params.put("v", "7");
		params.put("ft", "1");
		instance.response.search(params, instance);

	}

	private void showProgress() {

		progressDialog = new ProgressDialog("提示", "正在检测服务器是否有新版本，请稍候!", timeoutSeconds,
				"取消", this);

		progressDialog.show();
	}

	public final void onParsed() {

		// isSuccessful runs before the results are used because it closes the dialog and blocks
		// any later cancellation.
		final boolean errorOccurred = !isSuccessful();
		if (errorOccurred) {
			midlet.handleCommand(62, null);
			return;
		}
		
		// 处理返回的结果
		processResults();
	
		if (AppInfo.hasPendingUpdate()) {
			openUpdatePage();
		}else{

			midlet.handleCommand(62, null);

		}
	}


	private boolean isSuccessful() {
		boolean successful = true;
		
		final HttpWorker response = SearchManager.getCurrent();
		/** 只要没有异常就视为当作正确返回 */
		Exception exception = response == null ? null : response.error;
		if (exception != null) {
			successful = false;
		} 
		
		// 需要被同步，不论有没有注入成功都要取消进度窗口
		synchronized (SearchManager.getLock()) {
			// 关闭进度窗口
			cancelProgress();
			
			// Inside the lock, a cancel that came first makes the result a failure; otherwise
			// disallowCancel makes a later 201 message return without effect.
			if (SearchManager.isCancelRequested()) {
				successful = false;
			} else {
				SearchManager.disallowCancel();
			}
		}
		
		if (successful) {
			AppInfo.clearStore();
			AppInfo.flushStore();

		}
		
		// clearPending runs on success and on failure alike.
		AppInfo.clearPending();
		
		return successful;
	}

	private void cancelProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	// 逐条处理服务端返回的结果
	private static void processResults() {
		Vector results = ResultTextCache.getItems();
		// Always reads and removes element 0, once per original element, so the vector ends empty;
		// record types not listed are dropped.
		for (int size = results.size(); 0 < size; size--) {
			AnswerElement record = (AnswerElement) results.elementAt(0);
			if (record instanceof TextValue) {
				MainMIDlet.saveHotline(((TextValue) record).value);
			} else if (record instanceof BookingText) {
				MainMIDlet.saveBookingText(((BookingText) record).text);
			} else if (record instanceof ActionItem) {
				SmsBilling.setConfig((ActionItem) record);
			} else if (record instanceof DateTime) {
				AppInfo.setServerTime((DateTime) record);
			} else if (record instanceof UpdateOffer) {
				AppInfo.storeConfig((UpdateOffer) record);
			}
			results.removeElementAt(0);
		}
	}

	public final void onResult(ByteDecoder decoder) throws IOException {
		// not used
	}

	
	public final void handleMessage(DetectResult msg) {
		final int status = msg.status;

		switch (status) {
		case 201:
			synchronized (SearchManager.getLock()) {
				// Once isSuccessful has disallowed cancellation, this status is ignored and result
				// handling goes on.
				if (!SearchManager.isCancellable()) {
					// 如果已不可取消，则取消无效
					return;
				}
				SearchManager.cancel();

				cancelProgress();
			}

			midlet.handleCommand(62, null);
			break;

		case 202:
			// Unlike 201, status 202 calls cancel without the isCancellable check.
			SearchManager.cancel();
			
			synchronized (SearchManager.getLock()) {
				// 关闭进度窗口
				cancelProgress();
			}
			
			midlet.handleCommand(62, null);
			break;		

		}
	}


	public final void commandAction(Command command, Displayable s) {

		// Only the command type is checked, so any CANCEL or OK command that reaches this listener
		// is handled the same way.
		if (command.getCommandType() == Command.CANCEL) {
			midlet.handleCommand(62, null);
		} else if (command.getCommandType() == Command.OK) {
			midlet.handleCommand(70, null);
		}
	}

}

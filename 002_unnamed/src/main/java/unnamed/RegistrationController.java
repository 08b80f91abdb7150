package unnamed;

import com.mirora.map.MainMIDlet;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

/**
 * Gates the app on SMS billing. checkAccess inspects SmsBilling's config and either fetches it
 * from the server, shows a trial or payment notice, or continues with midlet command 66. A server
 * reply ends in onParsed, which stores the parsed items and repeats the decision with server time.
 * SMS send results arrive through handleMessage with status 500. Each notice sets the static state
 * first, and commandAction uses it to pick what confirm does.
 */
public final class RegistrationController extends ResponseParser implements MessageHandler, CommandListener {
	private static final RegistrationController instance = new RegistrationController();
	// which prompt is shown; decides what the confirm command does
	private static int state;
	
	private int timeoutSeconds = 60;
	private ProgressDialog waitDialog;
	private MainMIDlet midlet;
	private boolean firstRun = true;

	/**
	 * Runs during class initialization, as instance is eager, loading saved settings, booking text
	 * and hotline.
	 */
	private RegistrationController() {
		loadSettings();
		MainMIDlet.loadBookingText();
		MainMIDlet.loadHotline();
	}

	public static void setMidlet(MainMIDlet midlet) {
		instance.midlet = midlet;
	}

	/**
	 * An empty record 9 skips loading; an IOException from loading is only logged.
	 */
	private static void loadSettings() {
		byte[] raw = RecordStoreUtil.readRecord(9);
		if (raw.length > 0) {
			byte[] decoded = ByteCodec.decode(raw);
			try {
				SmsBilling.load(decoded);
			} catch (IOException e) {
				Log.debugThrowable("SPController.loadSP()", e);
			}
		}
	}

	/**
	 * Order matters. No config fetches one. A non-zero config with free uses left either fetches
	 * again when trial or consumes a use. An all-zero or paid config continues. Anything else asks
	 * for SMS payment with exit offered.
	 */
	public static void checkAccess() {
		ActionItem p = SmsBilling.getConfig();
		if (p == null) {
			instance.showRegisterWait();
			checkUpdate();
			instance.firstRun = false;
			return;
		}
		if ((!SmsBilling.isAllZero()) && (SmsBilling.hasFreeLeft())) {
			if (p.trial) {
				instance.showRegisterWait();
				checkUpdate();
			} else {
				state = 3;
				String msg = trialMessage();
				MainMIDlet.showDisplayable(new NoticeForm(msg, instance, false));
			}
			return;
		}
		if ((SmsBilling.isAllZero()) || (SmsBilling.isPaid())) {
			instance.midlet.handleCommand(66, null);
			return;
		}
		state = 1;
		MainMIDlet.showDisplayable(new NoticeForm(new StringBuffer()
				.append("为正常使用本软件，您共须缴费")
				.append(p.priceCents / 100.0F)
				.append("元,您还须通过短信渠道发送短信")
				.append(SmsBilling.getCount()).append("条。每条短信收费")
				.append(SmsBilling.getPrice() / 100.0F).append("元。")
				.toString(), instance, true));
	}

	/**
	 * Consumes before counting, so the text gives the uses left after this one.
	 */
	private static String trialMessage() {
		SmsBilling.consume();
		int remain = SmsBilling.getRemaining();
		return remain == 0 ? "已过试用次数，下次进入程序请交费!" : new StringBuffer()
				.append("您还可试用本软件").append(remain).append("次!")
				.toString();
	}

	private static void checkUpdate() {
		instance.response = SearchManager.startSearch();
		Hashtable query = new Hashtable(5);
		Config.create();
		query.put("at", Config.getKey());
		AppInfo.addCommonParams(query, true);
		query.put("v", "8");
		instance.response.search(query, instance);
	}

	/**
	 * Empties the shared list from the front, giving each known item type to its store; other
	 * items are just removed.
	 */
	private static void dispatchPending() {
		Vector pending = ResultTextCache.getItems();
		for (int index = pending.size(); index > 0; index--) {
			AnswerElement item = (AnswerElement) pending.elementAt(0);
			if (item instanceof TextValue) {
				TextValue value = (TextValue) item;
				MainMIDlet.saveHotline(value.value);
			} else if (item instanceof BookingText) {
				BookingText task = (BookingText) item;
				MainMIDlet.saveBookingText(task.text);
			} else if (item instanceof ActionItem) {
				ActionItem config = (ActionItem) item;
				SmsBilling.setConfig(config);
			} else if (item instanceof DateTime) {
				DateTime serverTime = (DateTime) item;
				AppInfo.setServerTime(serverTime);
			}
			pending.removeElementAt(0);
		}
	}

	/**
	 * setFirstServerTime runs only when checkAccess found no config, the one path that clears
	 * firstRun. An all-zero config continues after one second; a true refreshRemaining shows the
	 * days or uses left; otherwise the config's payment text is shown.
	 */
	public final void onParsed() {
		if (!checkSearchResult()) {
			return;
		}
		dispatchPending();
		ActionItem cfg = SmsBilling.getConfig();
		if (cfg == null) {
			instance.midlet.handleCommand(66, null);
			return;
		}
		DateTime now = AppInfo.getCurrentTime();
		if (!firstRun) {
			SmsBilling.setFirstServerTime(now);
		}
		if (SmsBilling.isAllZero()) {
			instance.startDelayedExit();
			return;
		}
		if (SmsBilling.refreshRemaining(now)) {
			state = 3;
			ActionItem current = SmsBilling.getConfig();
			String message = null;
			if (current.trial) {
				message = new StringBuffer().append("您还可试用本软件")
						.append(SmsBilling.getRemaining()).append("天!")
						.toString();
			} else {
				message = trialMessage();
			}
			MainMIDlet.showDisplayable(new NoticeForm(message, this, false));
			return;
		}
		state = 1;
		String text = SmsBilling.getConfigText();
		MainMIDlet.showDisplayable(new NoticeForm(text, this, true));
	}

	private void startDelayedExit() {
		new Thread() {
			public final void run() {
				MainMIDlet.sleep(1000L);
				getMidlet(RegistrationController.this).handleCommand(66, null);
			}
		}.start();
	}

	/**
	 * Shows a retry notice (state 0) on a request error. Under the SearchManager lock the wait
	 * dialog closes and a requested cancel beats the reply; otherwise cancel is disallowed.
	 */
	private boolean checkSearchResult() {
		HttpWorker current = SearchManager.getCurrent();
		Exception error = current == null ? null : current.error;
		boolean proceed = true;
		if (error != null) {
			proceed = false;
			state = 0;
			NoticeForm form = null;
			String message = null;
			if ((error instanceof SecurityException)) {
				message = "程序需要联网，请允许连接网络！";
			} else {
				message = "网络忙，请稍后重试！";
				Log.debugThrowable("SP.checkBeforeFinishSearch",
						error);
			}
			MainMIDlet.showDisplayable(new NoticeForm(message, this, true));
		}
		synchronized (SearchManager.getLock()) {
			cancelWait();
			if (SearchManager.isCancelRequested()) {
				proceed = false;
			} else {
				SearchManager.disallowCancel();
			}
		}
		if (proceed) {
			AppInfo.resetTiming();
			AppInfo.startTiming();
		}
		return proceed;
	}

	public final void onResult(ByteDecoder reader) throws IOException {
	}

	/**
	 * Status 201 continues with command 40, 202 cancels and offers a retry, and 500 carries an SMS
	 * send result.
	 */
	public final void handleMessage(DetectResult msg) {
		switch (msg.status) {
		case 201:
			midlet.handleCommand(40, null);
			break;
		case 202:
			SearchManager.cancel();
			synchronized (SearchManager.getLock()) {
				cancelWait();
				state = 0;
				MainMIDlet.showDisplayable(new NoticeForm("网络忙，请重试！", this,
						true));
			}
			break;
		case 500:
			handleSmsHint(msg);
		}
	}

	/**
	 * Kind 501 shows SmsBilling's tip, as a plain notice when paid (state 2) or with a new SMS
	 * request (state 1); 502 and 503 show fixed texts; any other kind throws.
	 */
	private void handleSmsHint(DetectResult msg) {
		NoticeForm form;
		switch (msg.kind) {
		case 501:
			cancelWait();
			form = null;
			if (SmsBilling.isPaid()) {
				form = new NoticeForm(SmsBilling.getTip(), this, false);
				state = 2;
			} else {
				form = new NoticeForm(SmsBilling.getTip(), this, true);
				state = 1;
			}
			MainMIDlet.showDisplayable(form);
			break;
		case 502:
			cancelWait();
			form = new NoticeForm(
					"为正常使用本软件，必须发送短信注册！如果您的手机无法正常发送短信，请尝试将本程序发送短信的权限设置为允许!",
					this, false);
			state = 5;
			MainMIDlet.showDisplayable(form);
			break;
		case 503:
			cancelWait();
			form = new NoticeForm("发送短信失败，可能信号不好，请稍后再试！",
					this, true);
			state = 1;
			MainMIDlet.showDisplayable(form);
			break;
		default:
			throw new IllegalArgumentException(new StringBuffer()
					.append("错误的ihint=").append(msg.kind)
					.append(" for ID_SEND_SMS").toString());
		}
	}

	private void cancelWait() {
		if (waitDialog != null) {
			waitDialog.dismiss();
			waitDialog = null;
		}
	}

	private void showRegisterWait() {
		waitDialog = new ProgressDialog("提示",
				"正在注册，请稍候!", timeoutSeconds, "退出", this);

		waitDialog.show();
	}

	/**
	 * Type 7 is Command.EXIT and always leads to command 40; other commands act on the state set
	 * when the notice was shown.
	 */
	public final void commandAction(Command command, Displayable disp) {
		if (command.getCommandType() == 7) {
			midlet.handleCommand(40, null);
			return;
		}
		switch (state) {
		case 0:
			checkAccess();
			break;
		case 1:
			SmsBilling.sendSms(this);
			break;
		case 2:
		case 3:
			midlet.handleCommand(66, null);
			break;
		case 4:
		case 5:
			midlet.handleCommand(40, null);
		}
	}

	public static MainMIDlet getMidlet(RegistrationController controller) {
		return controller.midlet;
	}

}

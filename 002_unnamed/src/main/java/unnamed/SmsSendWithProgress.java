/*
 * Wraps an SMS send in a 60-second progress dialog and relays the outcome to the caller's handler.
 * send shows the dialog and starts SmsSendThread; results return through handleMessage. Status 500
 * is passed on unless cancelled, and 202 marks the send cancelled and reports kind 503.
 */
package unnamed;

public final class SmsSendWithProgress implements MessageHandler {
	private MessageHandler listener;
	private ProgressDialog progressDialog;
	private boolean cancelled = false;
	private static final String MESSAGE = "正在发送短信，请稍候!等待时间视当前信号而定！";

	/**
	 * lsr must not be null; each call resets cancelled and replaces the dialog.
	 */
	public final void send(String address, String contents,
			MessageHandler lsr) {
		if (lsr == null) {
			throw new NullPointerException("SMSSendWithProgress.send().lsr不能为null");
		}
		listener = lsr;
		cancelled = false;
		progressDialog = new ProgressDialog("提示", MESSAGE, 60L, null,
				this);

		progressDialog.show();
		SmsSendThread t = new SmsSendThread(this, address, contents,
				this, progressDialog);
		t.start();
	}

	public final void handleMessage(DetectResult m) {
		switch (m.status) {
		case 500:
			// A result arriving after status 202 is dropped, since the listener already got kind
			// 503.
			if (cancelled) {
				return;
			}
			dismissDialog();
			notifySendSms(m);
			break;
		case 202:
			cancelled = true;
			dismissDialog();
			// A send that outlasts the dialog reaches the listener as failed: status 500, kind 503.
			DetectResult hint = new DetectResult(500, 503, null);
			if (listener != null) {
				listener.handleMessage(hint);
			}
			break;
		default:
			return;
		}
	}

	/**
	 * Only kinds 501 to 503 are forwarded; anything else throws.
	 */
	private void notifySendSms(DetectResult m) {
		if (m.status != 500) {
			throw new IllegalStateException(
					"SMSSendWithProgress.notifySendSMS().Message的ID不合法！");
		}
		switch (m.kind) {
		case 501:
		case 502:
		case 503:
			if (listener != null) {
				listener.handleMessage(m);
			}
			break;
		default:
			throw new IllegalArgumentException(
					new StringBuffer().append("不识别的ihint=")
							.append(m.kind).toString());
		}
	}

	private void dismissDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
}

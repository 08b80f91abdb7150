package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

/**
 * The terms the app gets at its registration are a trial of 5 starts (the first one counts), then
 * the payment, whose SMS the phone cannot send.
 */
public class BillingTest {
	@Test
	public void aTrialCountsDownThenAsksForPaymentThatThePhoneCannotSend() throws Exception {
		MapRun.start();
		assertEquals("您还可试用本软件4次!", MapRun.pastRegistration());
		MapRun.await(CityPicker.class);
		NoticeForm form = null;
		for (int start = 2; start <= 5; start++) {
			RegistrationController.checkAccess();
			form = MapRun.await(NoticeForm.class, form);
		}
		assertEquals("已过试用次数，下次进入程序请交费!", MapRun.text(form));
		RegistrationController.checkAccess();
		form = MapRun.await(NoticeForm.class, form);
		assertEquals("为正常使用本软件，您共须缴费5.0元,您还须通过短信渠道发送短信2条。每条短信收费2.5元。", MapRun.text(form));

		MapRun.press("确认");
		assertEquals("发送短信失败，可能信号不好，请稍后再试！", MapRun.text(MapRun.await(NoticeForm.class, form)));
		assertFalse(SmsBilling.isPaid());
		assertEquals(2, SmsBilling.getCount());
	}
}

package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

import com.mirora.map.MainMIDlet;

/** Issue 6: RegistrationController.checkAccess on a trial of starts, then unpaid; the SMS payment cannot go out. */
public class BillingTest {
	@Test
	public void aTrialCountsDownThenAsksForPaymentThatThePhoneCannotSend() throws Exception {
		MapRun.start();
		ActionItem terms = new ActionItem();
		terms.priceCents = 500;
		terms.count = 2;
		terms.price = 250;
		terms.free = 2;
		terms.number = System.getProperty("wireless.messaging.unpaid");
		terms.content = "DT";
		terms.tip = "sent";
		SmsBilling.setConfig(terms);
		RegistrationController.setMidlet(MainMIDlet.getInstance());

		RegistrationController.checkAccess();
		MessageForm2 form = MapRun.await(MessageForm2.class);
		assertEquals("您还可试用本软件1次!", MapRun.text(form));
		RegistrationController.checkAccess();
		form = MapRun.await(MessageForm2.class, form);
		assertEquals("已过试用次数，下次进入程序请交费!", MapRun.text(form));
		RegistrationController.checkAccess();
		form = MapRun.await(MessageForm2.class, form);
		assertEquals("为正常使用本软件，您共须缴费5.0元,您还须通过短信渠道发送短信2条。每条短信收费2.5元。", MapRun.text(form));

		MapRun.press("确认");
		assertEquals("发送短信失败，可能信号不好，请稍后再试！", MapRun.text(MapRun.await(MessageForm2.class, form)));
		assertFalse(SmsBilling.isPaid());
		assertEquals(2, SmsBilling.getCount());
	}
}

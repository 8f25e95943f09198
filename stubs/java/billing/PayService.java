// Stand-in for the payment (billing) service the order screens pay through, which cannot be had (plain): it takes no
// money and reaches no one; every pay request answers that the order is unpaid, and nothing changes that answer.
package billing;

public final class PayService {

	private PayService() {
	}

	/** Asks to pay an order of the given price; answers the order's state after the request: always unpaid. */
	public static String pay(String price) {
		return "未支付";
	}
}

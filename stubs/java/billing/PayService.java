package billing;

/**
 * Stand-in for the payment (billing) service the order screens pay through, which cannot be had.
 * It takes no money and reaches no one: every pay request answers that the order is unpaid.
 * No start, setting or caller of the app changes that answer.
 */
public final class PayService {

	/** The only answer: the order is unpaid. */
	public static final String UNPAID = "未支付";

	private PayService() {
	}

	/**
	 * Asks to pay an order of the given price; answers the order's state after the request,
	 * which is always unpaid.
	 */
	public static String pay(String price) {
		return UNPAID;
	}
}

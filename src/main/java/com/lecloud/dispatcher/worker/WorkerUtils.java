package com.lecloud.dispatcher.worker;

public class WorkerUtils {

	/**
	 * 调整Url，将path参数移到首位。gpc为解析得到的url地址
	 */
	public static String reloadUrl(String gpc) {

		StringBuilder sb = new StringBuilder();

		try {
			// If gpc has no "?", reading urlParts[1] throws; the catch swallows it and gpc is
			// returned unchanged.
			String[] urlParts = gpc.split("\\?");
			String[] params = null;
			if (urlParts[1] != null) {
				params = urlParts[1].split("&");
			}

			boolean mackflag = false;
			// Example: "a=1&path=x&b=2" becomes "path=x&a=1&b=2". With several path= entries, the
			// last one ends up first.
			for (int i = 0; i < params.length; i++) {
				if (params[i].startsWith("path=")) {
					// 把path参数交换到0号位置
					String temp = params[i];
					params[i] = params[0];
					params[0] = temp;
					mackflag = true;
				}
			}
			// The URL is rebuilt only when a path= parameter was found.
			if (mackflag) {

				for (int i = 0; i < params.length; i++) {
					if (i == 0) {
						// 拼接，第一个不用&
					} else {
						sb.append("&");
					}
					sb.append(params[i]);
				}
				gpc = urlParts[0] + "?" + sb.toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return gpc;
	}

}

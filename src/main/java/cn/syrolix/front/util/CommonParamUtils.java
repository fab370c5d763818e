package cn.syrolix.front.util;

	/**
	 * 公共参数
	 *
	 */
	public class CommonParamUtils
	{
		// 字符编码：UTF-8
		public static final String UTF_8 = "utf-8";

		// 版本号
		public static final String version = "version";

		// 字符编码
		public static final String charset = "charset";

		// 商户号
		public static final String merId = "merId";

		// 渠道号
		public static final String rechId = "rechId";

		// 接口号
		public static final String intId = "intId";

		// 商户交易号
		public static final String tradeNo = "tradeNo";

		// 签名
		public static final String signMsg = "signMsg";

		// 密文
		public static final String strDes = "strDes";

	}

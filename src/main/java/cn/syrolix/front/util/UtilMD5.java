/*
 * Returns the lowercase hex MD5 of a string's UTF-8 bytes, or null after logging a failure.
 */
package cn.syrolix.front.util;

import java.math.BigInteger;
import java.security.MessageDigest;

import org.apache.log4j.Logger;

public class UtilMD5 {

	private static final Logger logger = Logger.getLogger(UtilMD5.class);

	/**
	 * MD5 摘要
	 *
	 * @param str 原文（UTF-8）
	 * @return 32 位十六进制摘要，失败时返回 null
	 */
	public static String crypt(String str) {
		try {
			// %032x restores the leading zeros that BigInteger drops, keeping exactly 32
			// characters.
			return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(str.getBytes(CommonParamUtils.UTF_8))));
		} catch (Exception ex) {
			logger.error("MD5失败！", ex);
			return null;
		}
	}
}

/*
 * Encrypts text with DES under a string key and reverses it, carrying ciphertext as Base64; each
 * call builds a fresh Cipher through the helper, and any failure is logged and returned as null.
 */
package cn.syrolix.front.util;

import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import org.apache.log4j.Logger;

public class DESUtil {

	private static final Logger logger = Logger.getLogger(DESUtil.class);

	/**
	 * DES 加密
	 *
	 * @param data 明文
	 * @param key 密钥（取前 8 字节）
	 * @return Base64 密文，失败时返回 null
	 */
	public static String encryptDES(String data, String key) {
		try {
			return Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE, key).doFinal(data.getBytes(CommonParamUtils.UTF_8)));
		} catch (Exception ex) {
			logger.error("DES加密失败！", ex);
			return null;
		}
	}

	/**
	 * DES 解密
	 *
	 * @param data Base64 密文
	 * @param key 密钥（取前 8 字节）
	 * @return 明文，失败时返回 null
	 */
	public static String decryptDES(String data, String key) {
		try {
			return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.getDecoder().decode(data)), CommonParamUtils.UTF_8);
		} catch (Exception ex) {
			logger.error("DES解密失败！", ex);
			return null;
		}
	}

	/**
	 * DESKeySpec uses the first 8 UTF-8 bytes of the key and throws on fewer, so a key such as
	 * "1234" gives null from both callers.
	 */
	private static Cipher cipher(int mode, String key) throws Exception {
		Cipher cipher = Cipher.getInstance("DES");
		cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes(CommonParamUtils.UTF_8))));
		return cipher;
	}
}

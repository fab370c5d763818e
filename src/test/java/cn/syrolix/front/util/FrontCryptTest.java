/*
 * Drives FrontCrypt's sign-and-encrypt and verify-and-decrypt entry points against certificate
 * files on disk, covering refusals, the two demo mains and a round trip through FrontServer. The
 * out helper captures console output so that printed results can be asserted.
 */
package cn.syrolix.front.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

public class FrontCryptTest {

	private static final String PFX = "d:\\cert\\1.pfx", CRT = "d:\\cert\\1.crt", KEY = "12345678";

	private static Map<String, Object> request() {
		Map<String, Object> reqData = new HashMap<String, Object>();
		reqData.put("str", "测试");
		return reqData;
	}

	/**
	 * Swaps System.out for a UTF-8 buffer while run executes and restores it in finally, so a
	 * failing demo never leaves output redirected. The buffer is decoded with the same charset, so
	 * Chinese text compares correctly.
	 */
	private static String out(Runnable run) throws Exception {
		PrintStream old = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		System.setOut(new PrintStream(bytes, true, CommonParamUtils.UTF_8));
		try {
			run.run();
		} finally {
			System.setOut(old);
		}
		return bytes.toString(CommonParamUtils.UTF_8);
	}

	/** 三种签名加密入口，两种验签解密入口（空格还原为 +） */
	@Test
	public void encryptsSignsVerifiesAndDecrypts() {
		// The assertions expect encrypt to succeed with "wrong" as its third argument, while
		// encryptWithKey with "wrong" there must give null.
		for (Map<String, String> enMap : Arrays.asList(
				FrontCrypt.encrypt(request(), PFX, "wrong", KEY, "desstr"),
				FrontCrypt.encrypt("{\"str\":\"测试\"}", PFX, "wrong", KEY, "desstr"),
				FrontCrypt.encryptWithKey(request(), PFX, KEY, KEY, "desstr"))) {
			String strDes = enMap.get(CommonParamUtils.strDes), signMsg = enMap.get(CommonParamUtils.signMsg);
			assertEquals("测试", FrontCrypt.Decrypt(strDes, signMsg, CRT, KEY, "desstr").getString("str"));
			// decryptWithKey receives every + turned into a space, as form decoding would deliver
			// it, and must still recover the data.
			assertEquals("测试", FrontCrypt.decryptWithKey(strDes.replace('+', ' '), signMsg.replace('+', ' '), CRT, KEY, "desstr").getString("str"));
		}
	}

	/** 他方证书或篡改的密文：验签失败返回 null */
	@Test
	public void rejectsOtherCertificateAndAlteredText() {
		Map<String, String> enMap = FrontCrypt.encrypt(request(), PFX, KEY, KEY, "desstr");
		String strDes = enMap.get(CommonParamUtils.strDes), signMsg = enMap.get(CommonParamUtils.signMsg);
		assertNull(FrontCrypt.Decrypt(strDes, signMsg, "d:\\cert\\2.crt", KEY, "desstr"));
		// Changing the first Base64 character alters the ciphertext, and null is expected.
		assertNull(FrontCrypt.decryptWithKey("A" + strDes.substring(1), signMsg, CRT, KEY, "desstr"));
	}

	/** 报文加解密，空格还原为 + */
	@Test
	public void plainDesRoundTrip() {
		String strDes = FrontCrypt.encrypt("abc", KEY);
		// The later assertion that restores spaces only tests something if this ciphertext of
		// "abc" holds a +.
		assertTrue(strDes.contains("+"));
		assertEquals("abc", FrontCrypt.Decrypt(strDes, KEY));
		assertEquals("abc", FrontCrypt.Decrypt(strDes.replace('+', ' '), KEY));
	}

	/** 密钥不足 8 字节或证书密码错误：加密返回 null */
	@Test
	public void failsOnShortKeyOrWrongPassword() {
		assertNull(FrontCrypt.encrypt(request(), PFX, KEY, "1234", "desstr"));
		assertNull(FrontCrypt.encryptWithKey(request(), PFX, "wrong", KEY, "desstr"));
	}

	/** 两个示例程序 */
	@Test
	public void demosPrintDecryptedData() throws Exception {
		assertTrue(out(() -> FrontCrypt.main(null)).contains("{\"str\":\"test crypt!\"}"));
		assertTrue(out(() -> TestCrypt.main(null)).contains("\"detail\":\"测试关键字校验\""));
	}

	/** 经前置服务替身往返 */
	@Test
	public void checkAgainstFrontServer() throws Exception {
		// start binds a fixed port, so stop(0) in finally frees it even when the assertion fails.
		HttpServer server = FrontServer.start();
		try {
			assertTrue(out(() -> new TestCrypt().check()).contains("\"deviceId\":\"17080808\""));
		} finally {
			server.stop(0);
		}
	}
}

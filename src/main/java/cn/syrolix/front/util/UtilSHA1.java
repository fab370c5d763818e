/*
 * Signs text with SHA1withRSA using the private key in a PKCS12 file, and checks such signatures
 * against an X.509 certificate file, with signatures carried as Base64. Both methods reopen their
 * file on every call. Signing failures are logged and give null, and verifying failures are logged
 * and give false.
 */
package cn.syrolix.front.util;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.util.Base64;

import org.apache.log4j.Logger;

public class UtilSHA1 {

	private static final Logger logger = Logger.getLogger(UtilSHA1.class);

	/**
	 * 用 pfx 证书私钥签名（SHA1withRSA）
	 *
	 * @param content 待签名内容
	 * @param pfxPath pfx 证书路径
	 * @param password 证书密码
	 * @return Base64 签名，失败时返回 null
	 */
	public static String signContent(String content, String pfxPath, String password) {
		try (InputStream in = new FileInputStream(pfxPath)) {
			KeyStore store = KeyStore.getInstance("PKCS12");
			store.load(in, password.toCharArray());
			// Only the first alias is used, and the store password also unlocks the key, so a file
			// whose key has its own password fails here and gives null.
			String alias = store.aliases().nextElement();
			Signature signature = Signature.getInstance("SHA1withRSA");
			signature.initSign((PrivateKey) store.getKey(alias, password.toCharArray()));
			signature.update(content.getBytes(CommonParamUtils.UTF_8));
			return Base64.getEncoder().encodeToString(signature.sign());
		} catch (Exception ex) {
			logger.error("签名失败！", ex);
			return null;
		}
	}

	/**
	 * 用 pfx 证书文件签名，同 signContent
	 */
	public static String fileSignMessage(String content, String pfxPath, String password) {
		return signContent(content, pfxPath, password);
	}

	/**
	 * 用 crt 证书公钥验签
	 *
	 * @param content 原文
	 * @param sign Base64 签名
	 * @param certPath crt 证书路径
	 * @return 验签是否通过
	 */
	public static boolean verifySign(String content, String sign, String certPath) {
		try (InputStream in = new FileInputStream(certPath)) {
			Signature signature = Signature.getInstance("SHA1withRSA");
			signature.initVerify(CertificateFactory.getInstance("X.509").generateCertificate(in));
			signature.update(content.getBytes(CommonParamUtils.UTF_8));
			// A sign that is not valid Base64 throws while decoding and gives false, the same
			// result as a mismatched signature.
			return signature.verify(Base64.getDecoder().decode(sign));
		} catch (Exception ex) {
			logger.error("验签失败！", ex);
			return false;
		}
	}
}

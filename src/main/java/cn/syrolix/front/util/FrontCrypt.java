/*
 * Encrypts request data with DES under a shared key and signs a lowercased MD5 digest of the
 * ciphertext. The ciphertext and signature are returned under the strDes and signMsg keys from
 * CommonParamUtils. The reverse path recomputes the same digest, checks the signature against a
 * certificate, and decrypts and parses the JSON only if that check passes. On the encrypt side,
 * every failure is logged and returned as null rather than thrown, so callers must null-check
 * before reading the map.
 */
package cn.syrolix.front.util;

import java.util.HashMap;
import java.util.Map;

import net.sf.json.JSONObject;

import org.apache.log4j.Logger;

public class FrontCrypt {

	private static final Logger logger = Logger.getLogger(FrontCrypt.class);

	/**
	 * 加密
	 *
	 * @param reqData 请求数据
	 * @return 返回参数
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static Map<String,String> encrypt(Map<String,Object> reqData,String certPath,String certPass,String strKey,String signKey){
		// On success the map holds exactly two entries, the ciphertext and the signature.
		Map<String,String> resultMap = new HashMap<String, String>();

		try {
			// json-lib serializes the map to JSON text before encryption, so JSONObject.fromObject
			// on the decrypt side rebuilds the same fields.
			String reqDataDes = DESUtil.encryptDES(JSONObject.fromObject(reqData).toString(),strKey);
			// A null result from the encryptor means failure, and the caller gets null instead of
			// a half-filled map.
			if (reqDataDes == null) {
				logger.info("报文加密失败！");
				return null;
			}
			// The signature covers the MD5 of the ciphertext, not the plaintext, and is
			// lowercased. Decrypt lowercases its recomputed digest the same way, so both sides
			// must keep this step.
			String signMsg = UtilSHA1.fileSignMessage(UtilMD5.crypt(reqDataDes).toLowerCase(),certPath,strKey);
			// An empty signature is treated the same as a missing one.
			if (signMsg == null || "".equals(signMsg)) {
				logger.info("报文加密失败！");
				return null;
			}
			resultMap.put(CommonParamUtils.strDes, reqDataDes);
			resultMap.put(CommonParamUtils.signMsg, signMsg);
			return resultMap;
		} catch (Exception ex) {
			logger.error("签名失败！", ex);
			return null;
		}
	}

	/**
	 * 加密
	 *
	 * @param jsonStr 请求数据
	 * @return 返回参数
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static Map<String,String> encrypt(String jsonStr,String certPath,String certPass,String strKey,String signKey){
		Map<String,String> resultMap = new HashMap<String, String>();

		try {
			// Takes JSON text that is already built, so no map serialization happens here.
			String reqDataDes = DESUtil.encryptDES(jsonStr,strKey);
			if (reqDataDes == null) {
				logger.info("报文加密失败！");
				return null;
			}
			String signMsg = UtilSHA1.fileSignMessage(UtilMD5.crypt(reqDataDes).toLowerCase(),certPath,strKey);
			if (signMsg == null || "".equals(signMsg)) {
				logger.info("报文加密失败！");
				return null;
			}
			resultMap.put(CommonParamUtils.strDes, reqDataDes);
			resultMap.put(CommonParamUtils.signMsg, signMsg);
			return resultMap;
		} catch (Exception ex) {
			logger.error("签名失败！", ex);
			return null;
		}
	}

	/**
	 * 加密
	 *
	 * @param reqData 请求数据
	 * @return 返回参数
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static Map<String,String> encryptWithKey(Map<String,Object> reqData,String certPath,String certPass,String strKey,String signKey){
		Map<String,String> resultMap = new HashMap<String, String>();

		try {
			String reqDataDes = DESUtil.encryptDES(JSONObject.fromObject(reqData).toString(),strKey);
			if (reqDataDes == null) {
				logger.info("报文加密失败！");
				return null;
			}
			// Unlike encrypt, this variant signs through signContent with certPass.
			String signMsg = UtilSHA1.signContent(UtilMD5.crypt(reqDataDes).toLowerCase(),certPath,certPass);
			if (signMsg == null || "".equals(signMsg)) {
				logger.info("报文加密失败！");
				return null;
			}
			resultMap.put(CommonParamUtils.strDes, reqDataDes);
			resultMap.put(CommonParamUtils.signMsg, signMsg);
			return resultMap;
		} catch (Exception ex) {
			logger.error("签名失败！", ex);
			return null;
		}
	}

	/**
	 * 解密
	 *
	 * @param strDes 密文
	 * @param signMsg 签名
	 * @return 验签失败时返回 null
	 */
	@SuppressWarnings("restriction")
	public static JSONObject Decrypt(String strDes,String signMsg,String certPath,String strKey,String signKey){
		JSONObject resdata = null;
		// Turns spaces back into '+', for text whose '+' became a space in transit, for example
		// through URL form decoding. This must run before hashing, because the digest is compared
		// over the repaired text.
		strDes = strDes.replaceAll(" ", "+");
		String reqdataMD5 = UtilMD5.crypt(strDes).toLowerCase();
		// The signature gets the same space repair and is verified against the certificate at
		// certPath.
		boolean verified  = UtilSHA1.verifySign(reqdataMD5, signMsg.replaceAll(" ", "+"), certPath);
		if (verified) {
			System.out.println("验签通过");
			// Decryption runs only after verification passes; a failed check returns null without
			// decrypting.
			resdata = JSONObject.fromObject(DESUtil.decryptDES(strDes, strKey));
		} else {
			System.out.println("验签失败");
			//验签失败
			return null;
		}
		return resdata;
	}
	/**
	 * 解密
	 *
	 * @param strDes 密文
	 * @param signMsg 签名
	 * @return 验签失败时返回 null
	 */
	@SuppressWarnings("restriction")
	public static JSONObject decryptWithKey(String strDes,String signMsg,String certPath,String strKey,String signKey){
		JSONObject resdata = null;
		// Same repair, digest and verification order as Decrypt.
		strDes = strDes.replaceAll(" ", "+");
		String reqdataMD5 = UtilMD5.crypt(strDes).toLowerCase();
		boolean verified  = UtilSHA1.verifySign(reqdataMD5, signMsg.replaceAll(" ", "+"), certPath);
		if (verified) {
			System.out.println("验签通过");
			resdata = JSONObject.fromObject(DESUtil.decryptDES(strDes, strKey));
		} else {
			System.out.println("验签失败");
			//验签失败
			return null;
		}
		return resdata;
	}

	/**
	 * 报文加密
	 *
	 * @param reqData 请求数据
	 * @return 返回参数
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static String encrypt(String reqData,String strKey){
		try {
			// Encryption only, with no signature; a null result or an exception yields null.
			String reqDataDes = DESUtil.encryptDES(reqData,strKey);
			if (reqDataDes == null) {
				logger.info("报文加密失败！");
				return null;
			}
			return reqDataDes;
		} catch (Exception ex) {
			logger.error("签名失败！", ex);
			return null;
		}
	}

	/**
	 * 报文解密
	 *
	 * @param strDes 密文
	 * @return 明文
	 */
	@SuppressWarnings("restriction")
	public static String Decrypt(String strDes,String strKey){
		// No signature check is done here, only the space repair and then DES decryption.
		strDes = strDes.replaceAll(" ", "+");
		return DESUtil.decryptDES(strDes, strKey);
	}
	@SuppressWarnings("rawtypes")
	public static void main(String[] args) {
		String str = "test crypt!";
		Map<String, Object> dataMap = new HashMap<String, Object>();
		dataMap.put("str", str);
		// The round trip signs with a .pfx file and verifies with the matching .crt, and both
		// calls use the same DES key.
		Map<String, String> resultMap = encrypt(dataMap, "d:\\cert\\1.pfx", "12345678", "12345678", "desstr");
		String strDes = resultMap.get(CommonParamUtils.strDes);
		String signMsg = resultMap.get(CommonParamUtils.signMsg);
		JSONObject jiemi = JSONObject.fromObject(decryptWithKey(strDes, signMsg, "d:\\cert\\1.crt", "12345678", "desstr"));
		System.out.println(jiemi);
	}
}

/*
 * Runs manual round trips through FrontCrypt and prints each stage to stdout. checkCert signs with
 * encryptWithKey and immediately verifies and decrypts its own output with Decrypt. check sends a
 * header plus encrypted body as JSON to a local HTTP endpoint through HttpSender. It then verifies
 * and decrypts the reply.
 */
package cn.syrolix.front.util;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import net.sf.json.JSONObject;

public class TestCrypt {
	@SuppressWarnings("rawtypes")
	public static void main(String[] args) {
		TestCrypt test = new TestCrypt();
		test.checkCert();
	}
	@SuppressWarnings({ "rawtypes", "unchecked", "unused" })
	public void checkCert(){
		// The current millisecond time gives each run a distinct trade number.
		String channelserialno = String.valueOf(new Date().getTime());
		String channeltime = "20170714124559";
		Map<String, Object> reqdata = new HashMap<String, Object>();
		Map<String, Object> reqHead = new HashMap<String, Object>();
		reqHead.put(CommonParamUtils.version, "V1.0");
		reqHead.put(CommonParamUtils.charset, "UTF-8");
		reqHead.put(CommonParamUtils.tradeNo, channelserialno);
		reqHead.put(CommonParamUtils.merId, "1");
		reqHead.put(CommonParamUtils.rechId, "111");
		reqHead.put(CommonParamUtils.intId, "1");
		reqdata.put("tradeType", "1");
		reqdata.put("deviceId", "17080808");
		reqdata.put("tradeTime", channeltime);
		reqdata.put("detail", "测试关键字校验");
		System.out.println("充值编码查询==发送前置数据:obj=" + reqdata);
		// Signs with the .pfx file and its password. Decrypt below must receive the same DES key,
		// or the decrypted text will not parse back into these fields.
		Map<String, String> enMap = FrontCrypt.encryptWithKey(reqdata, "d:\\cert\\1.pfx", "12345678", "YOUR_DES_KEY_HERE", "desstr");
		String strDes = enMap.get(CommonParamUtils.strDes);
		String signMsg = enMap.get(CommonParamUtils.signMsg);
		// Verification uses the certificate paired with the signing file. Decrypt returns null if
		// the signature does not match.
		JSONObject jiemi = JSONObject.fromObject(FrontCrypt.Decrypt(strDes, signMsg, "d:\\cert\\1.crt", "YOUR_DES_KEY_HERE", "desstr"));
		System.out.println("充值编码查询==前置返回数据:returnHttpResult=" + jiemi);
	}
	@SuppressWarnings({ "rawtypes", "unchecked", "unused" })
	public void check(){
		String channelserialno = String.valueOf(new Date().getTime());
		String channeltime = "20170714124559";
		Map<String, Object> reqdata = new HashMap<String, Object>();
		Map<String, Object> reqHead = new HashMap<String, Object>();
		reqHead.put(CommonParamUtils.version, "V1.0");
		reqHead.put(CommonParamUtils.charset, "UTF-8");
		reqHead.put(CommonParamUtils.tradeNo, channelserialno);
		reqHead.put(CommonParamUtils.merId, "1");
		reqHead.put(CommonParamUtils.rechId, "111");
		reqHead.put(CommonParamUtils.intId, "1");
		reqdata.put("tradeType", "1");
		reqdata.put("deviceId", "17080808");
		reqdata.put("tradeTime", channeltime);
		reqdata.put("detail", "测试关键字校验");
		String URL = "http://localhost:8080/sltas_api_front/interface/findRechargeCode";
		reqHead.put("url", URL);
		// The body is encrypted with encrypt, which signs through fileSignMessage rather than
		// signContent.
		Map<String, String> enMap = FrontCrypt.encrypt(reqdata, "d:\\cert\\1.pfx", "12345768", "12345678", "desstr");
		// Ciphertext and signature are added beside the plain header fields, so a single JSON
		// object carries both.
		reqHead.put(CommonParamUtils.strDes, enMap.get(CommonParamUtils.strDes));
		reqHead.put(CommonParamUtils.signMsg, enMap.get(CommonParamUtils.signMsg));
		JSONObject obj = JSONObject.fromObject(reqHead);
		System.out.println("充值编码查询==发送前置数据:obj=" + obj);
		// The reply is expected to carry its own strDes and signMsg fields.
		JSONObject returnHttpResult = HttpSender.sendAndReciveJSON(URL, obj.toString());
		System.out.println("充值编码查询==前置返回数据:returnHttpResult=" + returnHttpResult);
		// optString returns an empty string rather than null when a field is absent.
		String strDes = returnHttpResult.optString(CommonParamUtils.strDes);
		String signMsg = returnHttpResult.optString(CommonParamUtils.signMsg);
		// The reply is checked against a certificate other than the one checkCert uses.
		JSONObject jiemi = JSONObject.fromObject(FrontCrypt.Decrypt(strDes, signMsg, "d:\\cert\\2.crt", "12345678", "desstr"));
		System.out.println(jiemi);
	}
}

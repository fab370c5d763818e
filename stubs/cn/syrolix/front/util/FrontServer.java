/*
 * Answers one POST path by verifying and decrypting the request with FrontCrypt.Decrypt, then
 * re-encrypting and signing that data. A failed check returns an empty JSON object.
 */
package cn.syrolix.front.util;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.stream.Collectors;

import net.sf.json.JSONObject;

import com.sun.net.httpserver.HttpServer;

/**
 * 前置服务替身（stand-in for the front server）：localhost:8080 上的查询接口。
 * 用商户证书 d:\cert\1.crt 验签、密钥 12345678 解密请求，再把解密的请求数据
 * 用同一密钥加密、前置证书 d:\cert\2.pfx 签名后返回；验签失败时返回不含 strDes 的报文。
 */
public class FrontServer {

	public static final String PATH = "/sltas_api_front/interface/findRechargeCode";

	public static void main(String[] args) throws Exception {
		start();
		System.out.println("前置服务替身已启动：http://localhost:8080" + PATH);
	}

	public static HttpServer start() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 8080), 0);
		server.createContext(PATH, exchange -> {
			String body = new BufferedReader(new InputStreamReader(exchange.getRequestBody(), CommonParamUtils.UTF_8))
					.lines().collect(Collectors.joining("\n"));
			JSONObject req = JSONObject.fromObject(body);
			JSONObject data = FrontCrypt.Decrypt(req.optString(CommonParamUtils.strDes), req.optString(CommonParamUtils.signMsg),
					"d:\\cert\\1.crt", "12345678", "desstr");
			JSONObject answer = new JSONObject();
			if (data != null) {
				answer.putAll(FrontCrypt.encrypt(data.toString(), "d:\\cert\\2.pfx", "12345678", "12345678", "desstr"));
			}
			byte[] bytes = answer.toString().getBytes(CommonParamUtils.UTF_8);
			exchange.sendResponseHeaders(200, bytes.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
		});
		server.start();
		return server;
	}
}

/*
 * Posts a JSON string to a URL and parses the whole reply body as one JSON object; an I/O failure,
 * an HTTP error status or unparseable JSON is logged and gives null.
 */
package cn.syrolix.front.util;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.stream.Collectors;

import net.sf.json.JSONObject;

import org.apache.log4j.Logger;

public class HttpSender {

	private static final Logger logger = Logger.getLogger(HttpSender.class);

	/**
	 * POST 发送 JSON 报文
	 *
	 * @param url 地址
	 * @param json 请求报文
	 * @return 返回报文，失败时返回 null
	 */
	public static JSONObject sendAndReciveJSON(String url, String json) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/json;charset=utf-8");
			// The body is written and closed before getInputStream, which sends the request and
			// waits for the response.
			try (OutputStream out = conn.getOutputStream()) {
				out.write(json.getBytes(CommonParamUtils.UTF_8));
			}
			try (BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream(), CommonParamUtils.UTF_8))) {
				// The reply is read until the stream ends, so a server that never closes the body
				// blocks this call.
				return JSONObject.fromObject(in.lines().collect(Collectors.joining("\n")));
			}
		} catch (Exception ex) {
			logger.error("发送失败！", ex);
			return null;
		}
	}
}

#!/usr/bin/env bash
# 替身证书：为示例和测试生成 d:\cert\1.pfx/1.crt（商户）和 d:\cert\2.pfx/2.crt（前置），已有的跳过。
set -e
cd "$(dirname "$0")/.."
for n in 1 2; do
	pfx="d:\\cert\\$n.pfx"
	[ -f "$pfx" ] || keytool -genkeypair -alias "$n" -keyalg RSA -keysize 2048 -storetype PKCS12 -keystore "$pfx" \
		-storepass 12345678 -dname "CN=stand-in $n" -validity 3650
	[ -f "d:\\cert\\$n.crt" ] || keytool -exportcert -alias "$n" -keystore "$pfx" -storepass 12345678 -file "d:\\cert\\$n.crt"
done

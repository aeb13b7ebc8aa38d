#!/bin/sh
# Makes stubs/backend.p12: a self-signed certificate for every host name in
# stubs/hosts (plus localhost and 127.0.0.1), valid 20 years. The same file is
# the stand-in backend's keystore and the test JVM's trust store.
# Test use only: never copy it into the app's assets.
set -e
cd "$(dirname "$0")"
rm -f backend.p12
keytool -genkeypair -noprompt \
  -keystore backend.p12 -storetype PKCS12 -storepass changeit -keypass changeit \
  -alias backend -keyalg RSA -keysize 2048 -sigalg SHA256withRSA -validity 7300 \
  -dname "CN=api.shop.example, OU=Test stand-in, O=Test, C=US" \
  -ext "SAN=dns:localhost,ip:127.0.0.1,dns:api.shop.example,dns:test.shop.example,dns:h5.shop.example,dns:oss.shop.example,dns:mirror.shop.example,dns:merchant.shop.example,dns:member.shop.example,dns:tmember.shop.example,dns:api.takeout.example,dns:waimais.company.example,dns:member.company.example,dns:waimais.api-host.example,dns:member.api-host.example,dns:6857fc9member.api-host.example,dns:merchant.api-host.example,dns:tmerchant.api-host.example,dns:oss.api-host.example,dns:www.coupon-host.example" \
  -ext "BC=ca:true" \
  -ext "KU=digitalSignature,keyEncipherment,keyCertSign" \
  -ext "EKU=serverAuth"

#!/usr/bin/env bash
set -e
npm ci
mvn -q dependency:copy-dependencies -DoutputDirectory=target/dep
cd target
cap=../node_modules/@capacitor/android/capacitor/src/main
cp=$(echo dep/*.jar | tr " " :)
mkdir -p aar res gen classes/com/android/tools
for a in dep/*.aar; do
    n=aar/$(basename $a .aar)
    unzip -qo $a -d $n
    cp+=:$n/classes.jar
    [ -d $n/res ] && aapt2 compile --dir $n/res -o res/$(basename $n).zip
    p+=:$(grep -o 'package="[^"]*' $n/AndroidManifest.xml | cut -d'"' -f2)
done
aapt2 compile --dir $cap/res -o res/capacitor.zip
aapt2 compile --dir ../src/main/res -o res/app.zip
aapt2 link -o app.ap_ -I dep/android-all-*.jar --manifest ../src/main/AndroidManifest.xml \
    res/*.zip -A ../src/main/assets -A $cap/assets --java gen --custom-package com.getcapacitor.android --extra-packages ${p:1}
echo android_resource_apk=$PWD/app.ap_ > classes/com/android/tools/test_config.properties
javac -d classes -cp "$cp" $(find ../src $cap/java gen -name '*.java')
java -cp "classes:$cp" org.junit.runner.JUnitCore dz.atlas.electronics.MainActivityTest

#!/bin/bash
# Unpacks the AAR dependencies, puts their classes on the class path (test-only ones on the
# test class path), and generates the R classes and the resource table with aapt.
set -e
target=$1
res=()
for aar in "$target"/aar/main/*.aar "$target"/aar/test/*.aar; do
  name=$(basename "$aar" .aar)
  out="$target/classes"
  case "$aar" in */test/*) [ -f "$target/aar/main/$name.aar" ] && continue; out="$target/test-classes" ;; esac
  dir="$target/aar/unpacked/$name"
  rm -rf "$dir"; mkdir -p "$dir" "$out"; unzip -q -o "$aar" -d "$dir"
  if [ -d "$dir/res" ] && [ -n "$(ls "$dir/res")" ]; then res+=(-S "$dir/res"); fi
  if [ -f "$dir/classes.jar" ]; then unzip -q -o "$dir/classes.jar" -d "$out" -x 'META-INF/*' || [ $? -eq 11 ]; fi
done
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  --extra-packages android.support.v7.appcompat:android.support.design:android.support.v7.recyclerview:android.support.constraint:android.support.compat:android.support.coordinatorlayout:android.support.transition:android.support.v7.cardview:com.bumptech.glide:com.yanzhenjie.permission:com.facebook:com.facebook.core \
  -I /usr/share/android-framework-res/framework-res.apk -J "$target/generated-sources/r" -F "$target/resources.ap_"

/*
 * Reads this app's version name and code from PackageManager and decides whether a server-supplied
 * version string is newer. needUpdate relies on compareVersion. compareVersion compares
 * dot-separated numeric segments from left to right, then checks any extra segments of the longer
 * string.
 */
package com.alberix.huilaidian.nagent.util

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager

object VersionUtils {

    fun getVersion(ctx: Context): String {
        // 获取packagemanager的实例
        val packageManager = ctx.packageManager
        // getPackageName()是你当前类的包名，0代表是获取版本信息
        var packInfo: PackageInfo? = null
        try {
            // Flags 0 requests no extra package data. If the package name is not found, the stack
            // trace is printed and "1.0.0" is returned.
            packInfo = packageManager.getPackageInfo(ctx.packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        return if (packInfo != null) {
            packInfo.versionName
        } else {
            "1.0.0"
        }
    }

    fun getVersionCode(ctx: Context): Int {
        // 获取packagemanager的实例
        val packageManager = ctx.packageManager
        // getPackageName()是你当前类的包名，0代表是获取版本信息
        var packInfo: PackageInfo? = null
        try {
            packInfo = packageManager.getPackageInfo(ctx.packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        return if (packInfo != null) {
            // Falls back to 0 when the package lookup fails.
            packInfo.versionCode
        } else {
            0
        }
    }




    /**
     * 需要更新
     */
    fun needUpdate(version: String?, nowVersion: String): Boolean {
        // A null or empty version never asks for an update. Otherwise the result is true only when
        // nowVersion is smaller. For example, nowVersion "1.2" and version "1.10" give 2 − 10 < 0,
        // so the result is true.
        return version != null
                && version != ""
                && compareVersion(nowVersion, version) < 0
    }

    /**
     * 比较版本号的大小,前者大则返回一个正数,后者大返回一个负数,相等则返回0
     * @param version1 旧版本
     * @param version2 新版本
     */
    fun compareVersion(version1: String, version2: String): Int {
        if (version1 == version2) {
            return 0
        }
        // Trailing empty segments are dropped, so "1.2." becomes [1, 2]. Any non-numeric segment
        // makes Integer.parseInt throw NumberFormatException.
        val version1Array = version1.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        val version2Array = version2.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

        val minLen = Math.min(version1Array.size, version2Array.size)
        var diff = 0

        var i: Int
        i = 0
        while (i < minLen) {
            // Stops at the first differing segment. Only its sign matters, and it is mapped to 1
            // or −1 below.
            diff = Integer.parseInt(version1Array[i]) - Integer.parseInt(version2Array[i])
            if (diff != 0) {
                break
            }
            i++
        }
        if (diff == 0) {
            // 如果位数不一致
            // version1=1.1.1
            // version2=1.1.1.1 // 返回小于0
            i = minLen
            while (i < version1Array.size) {
                if (Integer.parseInt(version1Array[i]) > 0) {
                    return 1
                }
                i++
            }

            // version1=1.1.1
            // version2=1.1.1.0// 返回0
            i = minLen
            while (i < version2Array.size) {
                if (Integer.parseInt(version2Array[i]) > 0) {
                    return -1
                }
                i++
            }
            return 0
        } else {
            return if (diff > 0) {
                1
            } else -1
        }
    }
}

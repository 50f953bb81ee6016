/*
 * Reuses SnsWXEntryActivity's WeChat response handling, unchanged, under the WXEntryActivity class
 * name.
 */
package com.zalnolia.ceair.wxapi;

public class WXEntryActivity extends SnsWXEntryActivity {
}

/*
 * Empty subclass; all callback behaviour comes from the inherited WXCallbackActivity.
 */
package com.lorbenix.animation.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {}

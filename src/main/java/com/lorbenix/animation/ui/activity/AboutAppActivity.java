package com.lorbenix.animation.ui.activity;

/**
 * 类描述：关于应用类
 */
public class AboutAppActivity extends BaseActivity {

}

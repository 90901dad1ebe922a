package com.melteren.watermeter.life.activity;

/**
 * The life tab's web page: the same screen as the root WebActivity (extras "object" and "url").
 */
public class WebActivity extends com.melteren.watermeter.WebActivity {
}

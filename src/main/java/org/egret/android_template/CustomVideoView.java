/*
 * A VideoView with nothing added. Its one constructor takes an AttributeSet, which is the
 * constructor layout inflation calls.
 */
package org.egret.android_template;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * Video view of the intro video below API 26, inflated from xxjgame_activity_main.
 */
public class CustomVideoView extends VideoView {

    public CustomVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

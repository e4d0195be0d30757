/*
 * A Button with just the inflation constructor, so XML layouts can create it from attributes.
 */
package com.gun0912.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The promotion button that layouts inflate.
 */
public class AdButton extends Button {

    public AdButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}

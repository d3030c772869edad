// Stand-in for SVGAPlayer's animation view (com.opensource.svgaplayer.SVGAImageView): a plain
// ImageView; the animation calls do nothing.
package com.opensource.svgaplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SVGAImageView extends ImageView {

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoops(int loops) {
    }

    public void startAnimation() {
    }
}

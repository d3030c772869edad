// Stand-in for PAG's animation view (org.libpag.PAGImageView), a native renderer that cannot run
// here: a plain view that draws nothing.
package org.libpag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class PAGImageView extends View {

    public PAGImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean setPath(String path) {
        return true;
    }

    public void setRepeatCount(int repeatCount) {
    }

    public void play() {
    }
}

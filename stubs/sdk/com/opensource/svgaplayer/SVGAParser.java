// Stand-in for SVGAPlayer's parser (com.opensource.svgaplayer.SVGAParser). The SVGA format is not
// decoded here: every decode reports onError on the main thread, so callers show their fallback.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.net.URL;

public class SVGAParser {

    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    public interface PlayCallback {
    }

    public SVGAParser(Context context) {
    }

    public void decodeFromURL(URL url, final ParseCompletion callback, PlayCallback playCallback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onError();
            }
        });
    }
}

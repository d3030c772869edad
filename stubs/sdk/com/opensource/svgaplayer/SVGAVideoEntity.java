// Stand-in for SVGAPlayer's parsed animation (com.opensource.svgaplayer.SVGAVideoEntity).
package com.opensource.svgaplayer;

public class SVGAVideoEntity {
}

/*
 * Scrambles a string for transport and restores it. getVideoMinfo Base64-encodes the input and
 * swaps each character at a multiple of a random step (index 0 included) for a random letter or
 * digit. It appends the removed characters, then writes markers: the step at index 1, the digit
 * count of the removed total at index 2, and the total itself starting at step*2+2.
 * revertVideoMinfo reads those markers back, puts the originals in place and decodes the Base64,
 * so both methods must keep the same marker layout. Null input, or input shorter than 9
 * characters, passes through either method unchanged.
 */
package com.garsavik.sdk.a.core.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class QzkkUtil {

    /**
     * Filler alphabet of 62 letters and digits, drawn from uniformly by getRandomChar.
     */
    public static String azAZ09 = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

    public static String urlPre = "http://shotvideo.example";

    /**
     * 客户端请求服务器的视频加密<br/>
     * 先做base64编码，按随机间隔把字符替换为随机字符，被替换的字符追加到末尾；<br/>
     * 第一个字符后插入间隔和替换个数的位数，间隔*2位置写入替换个数<br/>
     * 
     * @param videoMinfo
     * @return
     */
    public static String getVideoMinfo(String videoMinfo) {
        if (videoMinfo != null && videoMinfo.length() >= 9) {
            String str = EncodeUtil.encodeBase64(videoMinfo);// base64加密

            StringBuffer sb = new StringBuffer();
            StringBuffer sb1 = new StringBuffer();

            // The step runs from 2 to min(7, n/2-2)+1, where n is the Base64 length. The
            // 9-character minimum gives n >= 12, so the bound passed to nextInt is at least 4. The
            // step is never above 8, so it always fits in the single digit that revertVideoMinfo
            // reads.
            int cutNums = new Random().nextInt(Math.min(7, str.length() / 2 - 2)) + 2;// 间隔
            int count = 0;
            for (int i = 0; i < str.length(); i++) {
                char c = str.charAt(i);
                // Example: for Base64 ABCDEFGHIJKL with step 3, A, D, G and J move to the tail and
                // random fillers take indices 0, 3, 6 and 9, so count is 4.
                if (i % cutNums == 0) {
                    sb1.append(c);
                    sb.append(getRandomChar());// 随机取一个字符
                    count++;
                } else {
                    sb.append(c);
                }
            }
            str = sb.toString() + sb1.toString();

            sb = new StringBuffer();
            for (int i = 0; i < str.length(); i++) {
                char c = str.charAt(i);
                // Index step*2 is a multiple of the step, so it always holds a filler, and
                // overwriting it with count's digits loses nothing; in the example, index 6
                // becomes 4.
                if (i == cutNums * 2) {
                    sb.append(count);
                } else {
                    sb.append(c);
                }
                // Inserting the step and count's digit length after the first character shifts
                // count to start at step*2+2. With fillers x, y, z, w the example yields
                // x31BCyEF4HIwKLADGJ.
                if (i == 0) {
                    String countStr = String.valueOf(count);// 删减的个数
                    sb.append(cutNums);// 间隔
                    sb.append(countStr.length());// 截取的长度
                }
            }

            return sb.toString();
        } else {
            return videoMinfo;
        }
    }

    /**
     * 客户端解析服务器的视频加密
     * 
     * @param videoMinfo
     * @return
     */
    public static String revertVideoMinfo(String videoMinfo) {
        if (videoMinfo != null && videoMinfo.length() >= 9) {
            if (videoMinfo == null) {
                return null;
            }

            if (videoMinfo.length() < 2) {
                return null;
            }

            StringBuffer sb = new StringBuffer();
            StringBuffer sb1 = new StringBuffer();

            List<Integer> keyIndex = new ArrayList<Integer>();
            int mm = 0;
            int cutNums = 0;
            boolean isFirst = true;
            // Indices 1 and 2 are dropped and count's digits are removed. The first of those digit
            // positions gets a placeholder 't' in place of the overwritten filler, which restores
            // the scrambled text's original length. Index 0 is a filler and is kept as it is.
            for (int i = 0; i < videoMinfo.length(); i++) {
                char c = videoMinfo.charAt(i);
                if (i == 1) {// 间隔
                    // Parses a single digit; a non-digit character here throws
                    // NumberFormatException.
                    cutNums = Integer.parseInt(String.valueOf(c));
                } else if (i == 2) {// 截取的长度
                    int ccLen = Integer.parseInt(String.valueOf(c));

                    String countStr;
                    StringBuffer sb3 = new StringBuffer();
                    // Reads ahead to the count digits so that the later loop iterations recognize
                    // them through keyIndex; in the example, position 8 holds 4, so mm is 4.
                    for (int j = 0; j < ccLen; j++) {
                        // 开始截取位置 = cutNums *2 + 2
                        keyIndex.add(cutNums * 2 + 2 + j);
                        sb3.append(videoMinfo.charAt(cutNums * 2 + 2 + j));
                    }
                    countStr = sb3.toString();
                    mm = Integer.parseInt(countStr);// 删减的个数
                } else {
                    if (keyIndex.contains(i)) {
                        if (isFirst) {
                            sb.append('t');
                            isFirst = false;
                        }
                    } else {
                        sb.append(c);
                    }
                }
            }

            videoMinfo = sb.toString();
            // The last mm characters are the removed originals, and the rest is the text with
            // fillers. For the example this gives xBCyEFtHIwKL and ADGJ.
            String str = videoMinfo.substring(0, videoMinfo.length() - mm);// 插符串
            String str2 = videoMinfo.substring(videoMinfo.length() - mm);// 删减串

            int page = 0;
            for (int i = 0; i < str.length(); i++) {
                // str is a prefix of videoMinfo, so this reads the same character as str would.
                char c = videoMinfo.charAt(i);
                // Each multiple of the step, including 0 and the 't' slot, takes the next removed
                // original in order, which gives back ABCDEFGHIJKL in the example.
                if (i % cutNums == 0 && page < str2.length()) {// 整除情况加入删除串数据
                    sb1.append(str2.charAt(page));
                    page++;
                } else {
                    sb1.append(c);
                }
            }

            return EncodeUtil.decodeBase64(sb1.toString());// base64解密
        } else {
            return videoMinfo;
        }
    }

    private static char getRandomChar() {
        int rand = new Random().nextInt(azAZ09.length());
        return azAZ09.charAt(rand);
    }

    /**
     * Prints a sample path, its scrambled form and the restored text, then restores a fixed
     * scrambled sample and prints it.
     */
    public static void main(String[] args) {
        String url = "/video/2016/20161214/VIDEO_1084181345_1084181345_0.mp4";
        System.out.println(url);
        String videoMinfo = QzkkUtil.getVideoMinfo(url);
        System.out.println(videoMinfo);
        String revertVideoMinfo = QzkkUtil.revertVideoMinfo(videoMinfo);
        System.out.println(revertVideoMinfo);

        videoMinfo = "p22HP054Dbvh3boP3n2hW0leyT1HXW2BmLvDSl2MWulmyey2DS2vzVwPT2xDjQ0o1qJqEpPczAwBD8xcDDzODbfGTa4EDV4cTbwXFTw1mMwSAH=aRcoLNbRaRb4MRLNb9aRb8MELIMYMELZRVXEOQOEMBMANEMMM8L1N=";
        revertVideoMinfo = QzkkUtil.revertVideoMinfo(videoMinfo);
        System.out.println(revertVideoMinfo);
    }
}

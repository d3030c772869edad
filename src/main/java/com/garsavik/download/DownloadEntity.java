/*
 * Immutable request for one download, read by DownloadUtils.addDownload: dir and fileName are
 * joined into the file path, and extra is stored with the record as a Gson JSON tree.
 */
package com.garsavik.download;

/**
 * 一条下载：key 唯一标识（同 key 只下一份），文件存到 dir/fileName，category 分组，extra 随记录保存
 */
public class DownloadEntity {
    final String key;
    final String url;
    final String dir;
    final String fileName;
    final String category;
    final Object extra;

    public DownloadEntity(String key, String url, String dir, String fileName, String category, Object extra) {
        this.key = key;
        this.url = url;
        this.dir = dir;
        this.fileName = fileName;
        this.category = category;
        this.extra = extra;
    }
}

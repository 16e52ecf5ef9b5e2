package com.fenrenia.oaps;

/**
 * Settings handed to BaseDownloadManager. The store currently defines none.
 */
public class DownloadConfig {
}

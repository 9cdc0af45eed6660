package com.selsarex.utils;

/**
 * Display options for ImageLoader. The callers only use the defaults.
 */
public class ImageLoaderOptions {
}

package com.welvonia.member.utils.imageload;

import android.content.Context;

import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.engine.cache.ExternalPreferredCacheDiskCacheFactory;

/**
 * 外部磁盘缓存工厂：缓存放在外部缓存目录，外部存储不可用时放在内部缓存目录
 */
class ExternalDiskCacheFactory implements DiskCache.Factory {
  private final Context context;

  public ExternalDiskCacheFactory(Context context) {
    this.context = context.getApplicationContext();
  }

  @Override
  public DiskCache build() {
    return new ExternalPreferredCacheDiskCacheFactory(context).build();
  }
}

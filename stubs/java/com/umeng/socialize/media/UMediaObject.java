// Plain stand-in for the Umeng Social SDK (com.umeng.socialize): the common type of the media
// (image, video) a share can carry.
package com.umeng.socialize.media;

public interface UMediaObject {
}

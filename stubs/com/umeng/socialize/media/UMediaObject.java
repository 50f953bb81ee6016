// Stand-in for the Umeng social SDK (no registry serves it): a media object type, only named by callers.
package com.umeng.socialize.media;

public interface UMediaObject {
}

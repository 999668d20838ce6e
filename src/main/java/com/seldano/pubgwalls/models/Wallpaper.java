package com.seldano.pubgwalls.models;

import java.io.Serializable;

/**
 * One wallpaper as the API and the favorites table hold it. "upload" entries keep a path on the
 * server in image_upload; "url" entries keep an absolute address in image_url. Both stay "" when
 * unused, as the slider reads both.
 */
public class Wallpaper implements Serializable {
    public String image_id = "";
    public String image_name = "";
    public String image_upload = "";
    public String image_url = "";
    public String type = "";
    public String resolution = "";
    public String size = "";
    public String mime = "";
    public long views = 0;
    public long downloads = 0;
    public String featured = "";
    public String tags = "";
    public String category_id = "";
    public String category_name = "";
}

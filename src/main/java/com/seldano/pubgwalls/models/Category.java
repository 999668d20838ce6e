package com.seldano.pubgwalls.models;

import java.io.Serializable;

/**
 * One category as the API and tbl_category hold it.
 */
public class Category implements Serializable {
    public String category_id = "";
    public String category_name = "";
    public String category_image = "";
    public int total_wallpaper = 0;
}

package com.seldano.pubgwalls.callbacks;

import com.seldano.pubgwalls.models.Wallpaper;

import java.util.ArrayList;
import java.util.List;

/**
 * Body of the wallpaper list API responses, shaped as CallbackCategory.
 */
public class CallbackWallpaper {
    public String status = "";
    public int count = -1;
    public List<Wallpaper> posts = new ArrayList<>();
}

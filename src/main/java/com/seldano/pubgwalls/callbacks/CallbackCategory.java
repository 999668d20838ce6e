/*
 * Holds a decoded category response; the fragment counts it as successful only when status is
 * "ok".
 */
package com.seldano.pubgwalls.callbacks;

import com.seldano.pubgwalls.models.Category;

import java.util.ArrayList;
import java.util.List;

public class CallbackCategory {
    public String status = "";
    public int count = -1;
    public List<Category> categories = new ArrayList<>();
}

package com.daldania.digital.screen.work.picture;

import java.util.ArrayList;
import java.util.List;

/**
 * A folder of device pictures; checked marks the folder being shown.
 */
public class LocalMediaFolder {

    private boolean checked;
    /**
     * Final and filled through getImages, which hands out this live list; it is never null.
     */
    private final List<LocalMedia> images = new ArrayList<>();

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public List<LocalMedia> getImages() {
        return images;
    }
}

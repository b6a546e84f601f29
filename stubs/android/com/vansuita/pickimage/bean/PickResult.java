// Stand-in for the image picker library (com.vansuita.pickimage.bean.PickResult): the picked image,
// as the path of a file in the app's cache directory. Not the real library.
package com.vansuita.pickimage.bean;

public final class PickResult {
    private final String path;

    public PickResult(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}

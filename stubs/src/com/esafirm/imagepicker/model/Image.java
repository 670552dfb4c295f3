// Stand-in for the image picker's Image (com.esafirm.imagepicker, not served): one chosen image,
// read back into a file whose path the project decodes.
package com.esafirm.imagepicker.model;

public class Image {
    private final long id;
    private final String name;
    private final String path;

    public Image(long id, String name, String path) {
        this.id = id;
        this.name = name;
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}

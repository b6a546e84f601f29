// Stand-in for the image picker library (com.vansuita.pickimage.enums.EPickType). Not the real library.
package com.vansuita.pickimage.enums;

public enum EPickType {
    GALLERY, CAMERA
}

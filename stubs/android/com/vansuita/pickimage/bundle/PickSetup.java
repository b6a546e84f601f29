// Stand-in for the image picker library (com.vansuita.pickimage.bundle.PickSetup).
// Not the real library: the picking is done by the system's own chooser, so only the title and the
// pick types are used; flip, system dialog and button orientation are kept but change nothing.
package com.vansuita.pickimage.bundle;

import com.vansuita.pickimage.enums.EPickType;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

public class PickSetup implements Serializable {
    private static final long serialVersionUID = 1L;

    private String title = "";
    private List<EPickType> pickTypes = Arrays.asList(EPickType.GALLERY, EPickType.CAMERA);
    private boolean flip;
    private boolean systemDialog;
    private int buttonOrientation;

    public PickSetup setTitle(String title) {
        this.title = title;
        return this;
    }

    public PickSetup setPickTypes(EPickType... pickTypes) {
        this.pickTypes = Arrays.asList(pickTypes);
        return this;
    }

    public PickSetup setFlip(boolean flip) {
        this.flip = flip;
        return this;
    }

    public PickSetup setSystemDialog(boolean systemDialog) {
        this.systemDialog = systemDialog;
        return this;
    }

    public PickSetup setButtonOrientationInt(int buttonOrientation) {
        this.buttonOrientation = buttonOrientation;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public List<EPickType> getPickTypes() {
        return pickTypes;
    }
}
